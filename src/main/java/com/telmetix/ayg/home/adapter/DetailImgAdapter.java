/*
 * Lists product detail images one per row. Each item is an image url that convert loads with Glide
 * into iv_pic.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;

import java.util.List;

/**
 * 商品详情图：每行一张通栏图片
 */
public class DetailImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DetailImgAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivPic = helper.getView(R.id.iv_pic);
        // Glide's into cancels any load still pending on this recycled ImageView before starting
        // this url.
        Glide.with(mContext).load(item).into(ivPic);
    }
}
