/*
 * Shows one purchased item inside an order detail: name, quantity, price, spec text and cropped
 * image. Tapping the row opens the product page. The price shown depends on the order kind passed
 * at construction. "0" shows the plain goods price, and "1" shows the member price next to the
 * struck-through original price.
 */
package com.telmetix.ayg.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmetix.ayg.R;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.user.bean.OrderDetailBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 订单详情物品
 */
public class OrderDetailViewHolder extends BaseViewHolder<OrderDetailBean.Data.Items> {
    private ImageView goods_icon;
    private TextView shop_describe;
    private TextView shop_price;
    private TextView original_price;
    private TextView shop_num;
    private TextView color_size;
    private TextView item_total_price;
    private RelativeLayout rl_item;


    private Context context;
    private String type;//type0普通,1会员
    private String payType;

    public OrderDetailViewHolder(ViewGroup itemView, Context context, String type, String payType) {
        super(itemView, R.layout.item_order_goods);
        this.context = context;
        goods_icon = $(R.id.goods_icon);
        shop_describe = $(R.id.shop_describe);
        shop_price = $(R.id.shop_price);
        original_price = $(R.id.original_price);
        shop_num = $(R.id.shop_num);
        color_size = $(R.id.color_size);
        item_total_price = $(R.id.item_total_price);
        rl_item = $(R.id.rl_item);
        this.type = type;
        this.payType=payType;

        // Strike-through is added to the existing paint flags. It is set once here
        // because each holder keeps its own view.
        original_price.getPaint().setFlags(original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }

    @Override
    public void setData(OrderDetailBean.Data.Items data) {
        super.setData(data);
        shop_describe.setText(data.goodsName);
        // Quantity is prefixed with "x", so 2 shows "x2".
        shop_num.setText("x" + data.num);


        // Any type other than "0" or "1" leaves both price views untouched, so they keep earlier
        // content.
        if ("0".equals(type)) {//普通
            original_price.setVisibility(View.GONE);
            shop_price.setText("¥" + data.goodsPrice);
        } else if ("1".equals(type)) {//会员
            original_price.setVisibility(View.VISIBLE);
            shop_price.setText("¥" + data.memberPrice);
            original_price.setText("¥" + data.originalGoodsPrice);
        }


        // The item total is filled in, but the view is then hidden on every bind.
        item_total_price.setText("¥" + data.totalPrice);
        item_total_price.setVisibility(View.GONE);


        String color_size1 = data.specInfo;
        // specInfo is dereferenced whenever it is not "", so it must be non-null. An empty value
        // hides the row. Otherwise commas become spaces, so "Red,XL" shows "Red XL".
        if (!"".equals(color_size1)) {
            color_size.setVisibility(View.VISIBLE);
            color_size.setText(color_size1.replace(",", " "));
        } else {
            color_size.setVisibility(View.GONE);
        }

        GlideLoadUtils.getInstance().loadImageCrop(context, data.goodsImage, goods_icon, R.mipmap.shangpin);

        // Each bind sets a new listener that replaces the previous one, so a recycled row opens
        // the product it currently shows. The id extra is a string built from goodsId.
        rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodsActivity.class);
                intent.putExtra("id",data.goodsId+"");
                context.startActivity(intent);
            }
        });
    }
}
