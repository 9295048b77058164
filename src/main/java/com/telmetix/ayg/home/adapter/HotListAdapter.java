/*
 * Binds banner hot goods: the name, the discounted price with ¥, the original price as a bare
 * number struck through, a discount label and the image loaded with Glide.
 */
package com.telmetix.ayg.home.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.BannerBean;

import java.util.List;

public class HotListAdapter extends BaseQuickAdapter<BannerBean.Data.HotGoods, BaseViewHolder> {


    public HotListAdapter(int layoutResId, @Nullable List<BannerBean.Data.HotGoods> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerBean.Data.HotGoods item) {
        helper.setText(R.id.good_describe, item.name);
        helper.setText(R.id.goods_price, "¥" + item.discountPrice);
        // Unlike goods_price, the original price gets no ¥ prefix; concatenating with "" turns the
        // number into text.
        helper.setText(R.id.original_goods_price, item.price + "");
        // discount is a fraction of ten, rounded to one decimal: 0.8 shows "8.0折优惠", because a
        // double prints with its decimal part.
        helper.setText(R.id.discount, Math.round(item.discount * 100.0) / 10.0 + "折优惠");

        TextView view1 = helper.getView(R.id.original_goods_price);
        // OR adds the strike-through and keeps the paint's existing flags.
        view1.getPaint().setFlags(view1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(mContext).load(item.image).into((ImageView) helper.getView(R.id.goods_img));
    }
}
