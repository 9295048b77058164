/*
 * Binds each cart-goods entry of a TotalOrderEditBean order into an order-form row;
 * BaseQuickAdapter calls convert for each shown item with a recycled holder. A unit price is
 * picked by a fixed priority (isFine, then isDiscount, then the plain price), with member pricing
 * inside each case. The price and line total are written, the specs are joined into one label, and
 * the goods image is loaded. Taps on ll_item are only registered here and reach whatever
 * child-click listener the owner sets on the adapter.
 */
package com.telmetix.ayg.home.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.TotalOrderEditBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;

import java.util.List;

/**
 * 生成订单界面的适配器
 */

public class OrderGoodsAdapter2 extends BaseQuickAdapter<TotalOrderEditBean.DataBean.ListBean.CartGoodsBean, BaseViewHolder> {

    public OrderGoodsAdapter2(int layoutResId, @Nullable List<TotalOrderEditBean.DataBean.ListBean.CartGoodsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TotalOrderEditBean.DataBean.ListBean.CartGoodsBean item) {
        helper.setText(R.id.shop_describe, item.getGoodsName());
        helper.setText(R.id.shop_num, "x" + item.getNum());
        helper.addOnClickListener(R.id.ll_item);
        // The strike-through flag is OR-ed in on every bind and never cleared, so
        // original_goods_price is always struck; the branches below only decide whether it shows.
        TextView viewById = helper.getView(R.id.original_goods_price);
        TextPaint paint = viewById.getPaint();
        paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView colorSize = helper.getView(R.id.color_size);

            // An isFine of "1" wins over any isDiscount value. Members ("1") get memberPrice and
            // everyone else gets fineDiscountPrice. Using "1".equals treats a null flag as not set
            // instead of throwing.
            if ("1".equals(item.getIsFine())) {
                helper.getView(R.id.original_goods_price).setVisibility(View.VISIBLE);
                if ("1".equals(item.getMember())) {
                    helper.setText(R.id.shop_price, "¥" + item.getMemberPrice());
                    helper.setText(R.id.original_goods_price, "¥" + item.getGoodsPrice());
                    // The line total is unit price times quantity, passed through
                    // NumberUtils.getTwoDecimal: memberPrice 12.5 with num 3 gives 37.5 before
                    // formatting.
                    helper.setText(R.id.item_total_price, "¥" + NumberUtils.getTwoDecimal(item.getMemberPrice() * item.getNum()));
                } else {
                    helper.setText(R.id.shop_price, "¥" + item.getFineDiscountPrice());
                    helper.setText(R.id.original_goods_price, "¥" + item.getGoodsPrice());
                    helper.setText(R.id.item_total_price, "¥" + NumberUtils.getTwoDecimal(item.getFineDiscountPrice() * item.getNum()));
                }
            } else if (item.getIsDiscount() == 1) {
                if ("1".equals(item.getMember())) {
                    helper.getView(R.id.original_goods_price).setVisibility(View.VISIBLE);
                    helper.setText(R.id.shop_price, "¥" + item.getMemberPrice());
                    helper.setText(R.id.original_goods_price, "¥" + item.getGoodsPrice());
                    helper.setText(R.id.item_total_price, "¥" + NumberUtils.getTwoDecimal(item.getMemberPrice() * item.getNum()));
                } else {
                    helper.getView(R.id.original_goods_price).setVisibility(View.VISIBLE);
                    helper.setText(R.id.shop_price, "¥" + item.getDiscountPrice());
                    helper.setText(R.id.original_goods_price, "¥" + item.getGoodsPrice());
                    helper.setText(R.id.item_total_price, "¥" + NumberUtils.getTwoDecimal(item.getDiscountPrice() * item.getNum()));
                }
            } else if (item.getIsDiscount() == 0) {
                if ("1".equals(item.getMember())) {
                    helper.setText(R.id.shop_price, "¥" + item.getMemberPrice());
                    helper.getView(R.id.original_goods_price).setVisibility(View.VISIBLE);
                    helper.setText(R.id.original_goods_price, "¥" + item.getGoodsPrice());
                    helper.setText(R.id.item_total_price, "¥" + NumberUtils.getTwoDecimal(item.getMemberPrice() * item.getNum()));
                } else {
                    // Only this plain, non-member case hides the original price, because the shown
                    // price already is goodsPrice.
                    helper.setText(R.id.shop_price, "¥" + item.getGoodsPrice());
                    helper.getView(R.id.original_goods_price).setVisibility(View.GONE);
                    helper.setText(R.id.item_total_price, "¥" + NumberUtils.getTwoDecimal(item.getGoodsPrice() * item.getNum()));
                }
            }
            // A null specs list uses INVISIBLE, so the label keeps its layout space.
            if (item.getSpecs() == null) {
                helper.getView(R.id.color_size).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.color_size).setVisibility(View.VISIBLE);
                String s = "";
                // Each spec is followed by a space and the last space is cut: [Red, XL] gives "Red
                // XL " and then "Red XL". An empty list leaves s empty, so no text is set and the
                // visible label keeps its previous text.
                for (int j = 0; j < item.getSpecs().size(); j++) {
                    s += item.getSpecs().get(j) + " ";
                }
                if (s.length() > 0) {
                    s = s.substring(0, s.length() - 1);
                    colorSize.setText(s);
                }
            }
        GlideLoadUtils.getInstance().loadImageCrop(mContext,item.getGoodsImage(),(ImageView)helper.getView(R.id.goods_icon),R.mipmap.shangpin);
    }
}
