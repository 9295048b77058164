/*
 * Binds hot goods: the name, the shop name prefixed with "来自", the ¥ discounted and original
 * prices, and the image loaded with Glide. Taps on quickBuy go to the adapter's child-click
 * listener, where the caller gets the row position. Unlike the other goods adapters, this one does
 * not strike through the original price.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.HotGoodsBean;

import java.util.List;

public class HotGoodsAdapter extends BaseQuickAdapter<HotGoodsBean.Data.HotGoodList, BaseViewHolder> {


    public HotGoodsAdapter(int layoutResId, @Nullable List<HotGoodsBean.Data.HotGoodList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotGoodsBean.Data.HotGoodList item) {
        helper.setText(R.id.cloth_name, item.goodsName);
        helper.setText(R.id.cloth_from, "来自" + item.shopName);
        helper.setText(R.id.cloth_price_now, "¥" + item.discountPrice);
        helper.setText(R.id.cloth_price_original, "¥" + item.price);
        helper.addOnClickListener(R.id.quickBuy);
        Glide.with(mContext).load(item.goodsImage).into((ImageView) helper.getView(R.id.cloth_img));
    }
}
