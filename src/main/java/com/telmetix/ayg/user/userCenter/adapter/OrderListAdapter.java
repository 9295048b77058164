/*
 * Binds one order per row: shop name, a status label picked from the orderState code, creation
 * time, shop logo, total item count and actual price. Each row also holds a nested vertical list
 * of the order's goods, drawn by recyclerAdapter1. Refund and evaluate buttons start hidden and
 * are shown only for certain states, and only when the list type given at construction is not
 * "all". Their taps are forwarded through BaseQuickAdapter's child-click mechanism rather than
 * handled here.
 */
package com.telmetix.ayg.user.userCenter.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.OrderBean;
import com.telmetix.ayg.utils.GlideLoadUtils;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderBean.Data.OrdertList, BaseViewHolder> {
    /**
     * Scratch sum shared by all binds; it is reset to 0 before each order is counted.
     */
    private int totalNum = 0;
    /**
     * Holds only the nested adapter of the most recently bound row.
     */
    private recyclerAdapter1 adapter;
    /**
     * List filter name, which must be non-null for the checks in convert; "all" keeps the refund
     * and evaluate buttons hidden.
     */
    private String type;

    public OrderListAdapter(int layoutResId, @Nullable List<OrderBean.Data.OrdertList> data, String typ) {
        super(layoutResId, data);
        this.type = typ;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.Data.OrdertList item) {
        helper.setText(R.id.shop_name, item.shopName);
        TextView order_state = helper.getView(R.id.order_state);
        TextView tuikuan = helper.getView(R.id.tuikuan);
        TextView evaluate = helper.getView(R.id.evaluate);
        // Both buttons are hidden first because a recycled row may still show them from an earlier
        // order; the branches below only turn them on.
        tuikuan.setVisibility(View.GONE);
        evaluate.setVisibility(View.GONE);
        TextView bugTime = helper.getView(R.id.buy_time);
        TextView buy_count = helper.getView(R.id.buy_count);
        TextView total_money = helper.getView(R.id.total_money);
        ImageView shop_img = helper.getView(R.id.shop_img);
        // Taps on these two views are delivered to the OnItemChildClickListener set on this
        // adapter by its owner.
        helper.addOnClickListener(R.id.tuikuan).addOnClickListener(R.id.evaluate);
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        // orderState must be non-null. Code "0" is labelled as awaiting payment, and a code
        // matching no branch leaves the label as the recycled row last showed it.
        if (item.orderState.equals("0")){
            order_state.setText("待支付");
        }else if (item.orderState.equals("2")){
            order_state.setText("商家待备货");
        }else if (item.orderState.equals("3")){
            order_state.setText("商家已备货");
        }else if (item.orderState.equals("4")){
            order_state.setText("待取货");
        }else if (item.orderState.equals("5")){
            order_state.setText("配送中");
        }else if (item.orderState.equals("6")){
            order_state.setText("已送达");
        }else if (item.orderState.equals("7")){
            order_state.setText("已完成");
            // Evaluate appears only for completed orders whose own type is "0", and only outside
            // the "all" list.
            if (item.type.equals("0")&&!type.equals("all")){
                evaluate.setVisibility(View.VISIBLE);
            }
        }else if (item.orderState.equals("8")){
            order_state.setText("已取消");
        }else if (item.orderState.equals("9")){
            // States 9, 10, 12, 13 and 14 show the refund button unless the list type is "all".
            order_state.setText("退款中");
            if (!type.equals("all")){
                tuikuan.setVisibility(View.VISIBLE);
            }
        }else if (item.orderState.equals("10")){
            order_state.setText("已退款成功");
            if (!type.equals("all")){
                tuikuan.setVisibility(View.VISIBLE);
            }
        }else if (item.orderState.equals("11")){
            order_state.setText("售后中");
        }else if (item.orderState.equals("12")){
            order_state.setText("已售后完成");
            if (!type.equals("all")){
                tuikuan.setVisibility(View.VISIBLE);
            }
        }else if (item.orderState.equals("13")){
            order_state.setText("退款待审批");
            if (!type.equals("all")){
                tuikuan.setVisibility(View.VISIBLE);
            }
        }else if (item.orderState.equals("14")){
            order_state.setText("退款已拒绝");
            if (!type.equals("all")){
                tuikuan.setVisibility(View.VISIBLE);
            }
        }else if (item.orderState.equals("15")){
            order_state.setText("售后待审批");
        }else if (item.orderState.equals("16")){
            order_state.setText("售后已拒绝");
        }

        bugTime.setText(item.createTimeStr);
        GlideLoadUtils.getInstance().glideLoad(mContext,item.shopLogo,shop_img, R.mipmap.def_shop);
        // Adds up the quantity of each goods line; for example, lines with num 2 and 3 give
        // "共5件商品". A null items list would throw here.
        totalNum = 0;
        for (int i = 0; i < item.items.size(); i++) {
            totalNum = totalNum + item.items.get(i).num;
        }
        buy_count.setText("共" + totalNum + "" + "件商品");
        total_money.setText("¥" + item.actualPrice);
        // A fresh layout manager and nested adapter are made on every bind, so the inner list
        // shows only this order's items.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new recyclerAdapter1(item.items, mContext);
        //设置adapter
        recyclerView.setAdapter(adapter);
    }
}
