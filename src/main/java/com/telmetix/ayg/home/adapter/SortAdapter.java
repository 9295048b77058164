/*
 * Shows category navigation entries, each with its name and a picture loaded by Glide, with a
 * default background drawn until the picture arrives.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.GlideApp;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.BannerBean;

import java.util.List;

public class SortAdapter extends BaseQuickAdapter<BannerBean.Data.Nav,BaseViewHolder> {

    public SortAdapter(int layoutResId, @Nullable List<BannerBean.Data.Nav> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerBean.Data.Nav item) {
        helper.setText(R.id.goods_name, item.name);
        GlideApp.with(mContext).load(item.picUrl).placeholder(R.drawable.default_background).into((ImageView) helper.getView(R.id.goods_img));
    }
}
