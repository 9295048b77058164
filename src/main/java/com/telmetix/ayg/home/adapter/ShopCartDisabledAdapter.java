/*
 * Binds cart items that are no longer valid: name, quantity, spec text, a price pair and an image,
 * with the selection checkbox hidden and a 失效 tag shown. Only the delete button is registered for
 * child clicks, so the host handles removal through the adapter's child click listener. The
 * displayed price is chosen first by the fine-discount flag and then by the discount flag, and in
 * every case a member price overrides it.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.GlideApp;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.ShopCartDisabledBean;

import java.util.List;

public class ShopCartDisabledAdapter extends BaseQuickAdapter<ShopCartDisabledBean.Data, BaseViewHolder> {
    public ShopCartDisabledAdapter(int layoutResId, @Nullable List<ShopCartDisabledBean.Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCartDisabledBean.Data item) {

        helper.setText(R.id.goods_title, item.goodsName)
                .setText(R.id.goods_num, "" + item.num);

        TextView goodsColor = helper.getView(R.id.goods_color);
        // INVISIBLE, not GONE, keeps the checkbox's space so these rows line up with rows that can
        // be selected.
        helper.getView(R.id.cb_child).setVisibility(View.INVISIBLE);
        helper.getView(R.id.tv_img_tag).setVisibility(View.VISIBLE);
        TextView tv_img_tag = helper.getView(R.id.tv_img_tag);

        helper.addOnClickListener(R.id.child_delete);


        tv_img_tag.setText("失效");


        //如果没有规格，就隐藏掉多余的空格
        if (item.specs == null) {

            // INVISIBLE keeps the spec line's height, so rows with and without specs keep the same
            // layout.
            helper.getView(R.id.goods_color).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.goods_color).setVisibility(View.VISIBLE);
            String attrs = "";
            // Specs are joined by single spaces, and the trailing space is cut. For example, ["红",
            // "XL"] gives "规格:红 XL". An empty list clears the text.
            for (int i = 0; i < item.specs.size(); i++) {
                attrs = attrs + item.specs.get(i) + " ";

            }
            if (attrs.length() > 0) {
                attrs = attrs.substring(0, attrs.length() - 1);
                goodsColor.setText("规格:" + attrs);//规格属性
            } else {
                goodsColor.setText("");
            }

        }

        //如果是精品折扣
        if ("1".equals(item.isFine)) {
            //判断是否会员
            if ("1".equals(item.member)) {
                // For members, memberPrice wins in all three branches and goodsPrice is shown as
                // the original price.
                helper.setText(R.id.goods_price, "¥" + item.memberPrice);
                helper.setText(R.id.original_goods_price, "¥" + item.goodsPrice);
                helper.getView(R.id.original_goods_price).setVisibility(View.VISIBLE);

            } else {

                helper.setText(R.id.goods_price, "¥" + item.fineDiscountPrice);
                helper.setText(R.id.original_goods_price, "¥" + item.goodsPrice);
                helper.getView(R.id.original_goods_price).setVisibility(View.VISIBLE);

            }
            //如果是折扣
        } else if ("1".equals(item.isDiscount)) {
            //判断是否会员
            if ("1".equals(item.member)) {
                helper.setText(R.id.goods_price, "¥" + item.memberPrice);
                helper.setText(R.id.original_goods_price, "¥" + item.goodsPrice);
                helper.getView(R.id.original_goods_price).setVisibility(View.VISIBLE);
            } else {
                helper.setText(R.id.goods_price, "¥" + item.discountPrice);
                helper.setText(R.id.original_goods_price, "¥" + item.goodsPrice);
                helper.getView(R.id.original_goods_price).setVisibility(View.VISIBLE);

            }
        } else {
            //判断是否会员
            if ("1".equals(item.member)) {
                helper.setText(R.id.goods_price, "¥" + item.memberPrice);
                helper.setText(R.id.original_goods_price, "¥" + item.goodsPrice);
                helper.getView(R.id.original_goods_price).setVisibility(View.VISIBLE);

            } else {
                // With no discount and no membership, both fields would show goodsPrice, so the
                // original price is hidden.
                helper.setText(R.id.goods_price, "¥" + item.goodsPrice);
                helper.setText(R.id.original_goods_price, "¥" + item.goodsPrice);
                helper.getView(R.id.original_goods_price).setVisibility(View.GONE);

            }
        }


        // The image is loaded on every bind with center cropping into the row's thumbnail view.
        GlideApp.with(mContext)
                .load(item.goodsImage)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.item_chlid_image));


    }
}
