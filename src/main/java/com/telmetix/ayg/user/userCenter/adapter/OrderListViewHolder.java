/*
 * EasyRecyclerView view holder for an order row, built on the item_order_all layout. The
 * constructor looks up every view once, and setData fills them for each order much as
 * OrderListAdapter does. Here, however, the awaiting-payment label uses code "1" and the price
 * shown is totalPrice. Taps on the refund and evaluate images go to the allCheck callback, which
 * the owner must supply through setCallBack before any tap, or the click throws.
 */
package com.telmetix.ayg.user.userCenter.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.OrderBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class OrderListViewHolder extends BaseViewHolder<OrderBean.Data.OrdertList> {
    private Context context;
    /**
     * Set only through setCallBack and null until then.
     */
    private allCheck mCallBack;
    private int totalNum = 0;
    private TextView shop_name, order_state, buy_time, buy_count, total_money;
    private ImageView shop_img, tuikuan, evaluate;

    private EasyRecyclerView recyclerview;
    private recyclerAdapter1 adapter;
    /**
     * List filter, which must be non-null; "all" keeps the refund and evaluate buttons hidden.
     */
    private String type;

    public OrderListViewHolder(ViewGroup parent, Context context, String typ) {
        super(parent, R.layout.item_order_all);
        this.context = context;
        shop_name = $(R.id.shop_name);
        order_state = $(R.id.order_state);
        buy_time = $(R.id.buy_time);
        recyclerview = $(R.id.recyclerview);
        buy_count = $(R.id.buy_count);
        total_money = $(R.id.total_money);
        shop_img = $(R.id.shop_img);
        tuikuan = $(R.id.tuikuan);
        evaluate = $(R.id.evaluate);
        this.type = typ;
    }

    public void setCallBack(allCheck callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Lets the owning screen handle a refund tap with the whole order, and an evaluate tap with
     * only the order id.
     */
    public interface allCheck {
        void OnItemClickListener(OrderBean.Data.OrdertList item);

        void JumpEvaluate(int id);
    }

    @Override
    public void setData(final OrderBean.Data.OrdertList data) {
        // Lets the base class record the bound data before the views are filled.
        super.setData(data);
        shop_name.setText(data.shopName);
        // Visibility is reset because holders are reused across orders; the branches below only
        // make the buttons visible.
        tuikuan.setVisibility(View.GONE);
        evaluate.setVisibility(View.GONE);
        // orderState must be non-null, and a code matching no branch leaves the previous label in
        // place.
        if (data.orderState.equals("1")) {
            order_state.setText("待支付");
        } else if (data.orderState.equals("2")) {
            order_state.setText("商家待备货");
        } else if (data.orderState.equals("3")) {
            order_state.setText("商家已备货");
        } else if (data.orderState.equals("4")) {
            order_state.setText("待取货");
        } else if (data.orderState.equals("5")) {
            order_state.setText("配送中");
        } else if (data.orderState.equals("6")) {
            order_state.setText("已送达");
        } else if (data.orderState.equals("7")) {
            order_state.setText("已完成");
            // Evaluate appears only for completed orders with type "0", and only outside the "all"
            // list.
            if (data.type.equals("0") && !type.equals("all")) {
                evaluate.setVisibility(View.VISIBLE);
            }
        } else if (data.orderState.equals("8")) {
            order_state.setText("已取消");
        } else if (data.orderState.equals("9")) {
            order_state.setText("退款中");
            if (!type.equals("all")) {
                tuikuan.setVisibility(View.VISIBLE);
            }
        } else if (data.orderState.equals("10")) {
            order_state.setText("已退款成功");
            if (!type.equals("all")) {
                tuikuan.setVisibility(View.VISIBLE);
            }
        } else if (data.orderState.equals("11")) {
            order_state.setText("售后中");
        } else if (data.orderState.equals("12")) {
            order_state.setText("已售后完成");
            if (!type.equals("all")) {
                tuikuan.setVisibility(View.VISIBLE);
            }
        } else if (data.orderState.equals("13")) {
            order_state.setText("退款待审批");
            if (!type.equals("all")) {
                tuikuan.setVisibility(View.VISIBLE);
            }
        } else if (data.orderState.equals("14")) {
            order_state.setText("退款已拒绝");
            if (!type.equals("all")) {
                tuikuan.setVisibility(View.VISIBLE);
            }
        } else if (data.orderState.equals("15")) {
            order_state.setText("售后待审批");
        } else if (data.orderState.equals("16")) {
            order_state.setText("售后已拒绝");
        }
        buy_time.setText(data.createTimeStr);
        // Sums the quantity of each goods line; for example, 1 + 4 gives "共5件商品".
        totalNum = 0;
        for (int i = 0; i < data.items.size(); i++) {
            totalNum = totalNum + data.items.get(i).num;
        }
        buy_count.setText("共" + totalNum + "" + "件商品");
        total_money.setText("¥" + data.totalPrice);
        // A new layout manager and nested adapter are made per bind, so the inner list reflects
        // this order only.
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        adapter = new recyclerAdapter1(data.items, context);
        //设置adapter
        recyclerview.setAdapter(adapter);
        GlideLoadUtils.getInstance().loadImageCrop(context, data.shopLogo, shop_img, R.mipmap.def_shop);
        // Listeners are replaced on every bind, so each one captures the current order rather than
        // one from an earlier use of this holder.
        tuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.OnItemClickListener(data);
            }
        });
        evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.JumpEvaluate(data.id);
            }
        });
    }
}
