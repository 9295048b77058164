/*
 * Fills each banner page by loading its image address into the page's ImageView with Glide.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * 轮播图适配器：每页一张图片，model 是图片地址
 */
public class BGABannerAdapter implements BGABanner.Adapter<ImageView, String> {

    /**
     * Kept for Glide.with, which ties each load to this context.
     */
    private Context mContext;

    public BGABannerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        Glide.with(mContext).load(model).into(itemView);
    }
}
