/*
 * Binds order goods rows: name, quantity as x<num>, a struck-through original price, unit price,
 * line total, spec text and an icon. The unit price is memberPrice for members, otherwise
 * fineDiscountPrice when isFine is "1", then discountPrice when isDiscount is 1, and goodsPrice
 * when isDiscount is 0. The line total multiplies that unit price by num and passes the product
 * through NumberUtils.getTwoDecimal.
 */
package com.telmetix.ayg.home.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.OrderEditBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;

import java.util.List;

public class OrderGoodsAdapter extends BaseQuickAdapter<OrderEditBean.Data.Goods, BaseViewHolder> {
    public OrderGoodsAdapter(int layoutResId, @Nullable List<OrderEditBean.Data.Goods> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderEditBean.Data.Goods item) {
        helper.setText(R.id.shop_describe, item.goodsName);
        helper.setText(R.id.shop_num, "x" + item.num);
        TextView originalGoodPrice = helper.getView(R.id.original_goods_price);
        // OR-ing in STRIKE_THRU_TEXT_FLAG adds the line-through while keeping the paint's other
        // flags.
        originalGoodPrice.getPaint().setFlags(originalGoodPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        TextView colorSize = helper.getView(R.id.color_size);

        // Example: a non-member with isFine "1", fineDiscountPrice 12.5 and num 3 sees ¥12.5 and a
        // total from 12.5 × 3 = 37.5.
        if ("1".equals(item.isFine)) {
            helper.getView(R.id.original_goods_price).setVisibility(View.VISIBLE);
            if ("1".equals(item.member)) {//会员
                helper.setText(R.id.shop_price, "¥" + item.memberPrice);
                helper.setText(R.id.original_goods_price, "¥" + item.goodsPrice);
                helper.setText(R.id.item_total_price, "¥" + NumberUtils.getTwoDecimal(item.memberPrice*item.num));
            } else {
                helper.setText(R.id.shop_price, "¥" + item.fineDiscountPrice);
                helper.setText(R.id.original_goods_price, "¥" + item.goodsPrice);
                helper.setText(R.id.item_total_price, "¥" + NumberUtils.getTwoDecimal(item.fineDiscountPrice*item.num));
            }
        } else if (item.isDiscount == 1) {//折扣商品
            if ("1".equals(item.member)) {//会员
                helper.getView(R.id.original_goods_price).setVisibility(View.VISIBLE);
                helper.setText(R.id.shop_price, "¥" + item.memberPrice);
                helper.setText(R.id.original_goods_price, "¥" + item.goodsPrice);
                helper.setText(R.id.item_total_price, "¥" + NumberUtils.getTwoDecimal(item.memberPrice*item.num));
            } else {
                helper.getView(R.id.original_goods_price).setVisibility(View.VISIBLE);
                helper.setText(R.id.shop_price, "¥" + item.discountPrice);
                helper.setText(R.id.original_goods_price, "¥" + item.goodsPrice);
                helper.setText(R.id.item_total_price, "¥" + NumberUtils.getTwoDecimal(item.discountPrice*item.num));
            }
        } else if (item.isDiscount == 0) {//普通商品
            if ("1".equals(item.member)) {//会员
                helper.setText(R.id.shop_price, "¥" + item.memberPrice);
                helper.getView(R.id.original_goods_price).setVisibility(View.VISIBLE);
                helper.setText(R.id.original_goods_price, "¥" + item.goodsPrice);
                helper.setText(R.id.item_total_price, "¥" + NumberUtils.getTwoDecimal(item.memberPrice*item.num));
            } else {
                helper.setText(R.id.shop_price, "¥" + item.goodsPrice);
                // Only a non-member ordinary item hides the original price, because it would equal
                // the unit price.
                helper.getView(R.id.original_goods_price).setVisibility(View.GONE);
                helper.setText(R.id.item_total_price, "¥" + NumberUtils.getTwoDecimal(item.goodsPrice*item.num));
            }
        }

        // Specs are joined with single spaces and the trailing space is trimmed, e.g. ["red",
        // "XL"] gives "red XL". An empty list clears the text, and null hides the view while
        // keeping its space.
        if (item.specs == null) {
            helper.getView(R.id.color_size).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.color_size).setVisibility(View.VISIBLE);
            String specText = "";
            for (int i = 0; i < item.specs.size(); i++) {
                String spec = item.specs.get(i);
                String separator = " ";
                specText += spec + separator;
            }

            if (specText.length() > 0) {
                specText = specText.substring(0, specText.length() - 1);
                colorSize.setText(specText);
            } else {
                colorSize.setText("");
            }
        }

        // The icon is loaded through GlideLoadUtils with R.mipmap.shangpin passed as the last
        // argument.
        GlideLoadUtils.getInstance().loadImageCrop(mContext,item.goodsImage, (ImageView)helper.getView(R.id.goods_icon),R.mipmap.shangpin);


    }
}
