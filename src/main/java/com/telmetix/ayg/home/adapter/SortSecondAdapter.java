/*
 * Shows the subcategories of a second-level category page, each with its name and a picture loaded
 * by Glide, with a default background drawn until the picture loads.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.GlideApp;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.CategorySecondPageBean;

import java.util.List;

public class SortSecondAdapter extends BaseQuickAdapter<CategorySecondPageBean.Data.CategoryVOList, BaseViewHolder> {

    public SortSecondAdapter(int layoutResId, @Nullable List<CategorySecondPageBean.Data.CategoryVOList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CategorySecondPageBean.Data.CategoryVOList item) {
        helper.setText(R.id.goods_name,item.name);
        // The picture field is loaded as given.
        GlideApp.with(mContext).load(item.picture).placeholder(R.drawable.default_background).into((ImageView) helper.getView(R.id.goods_img));
    }


}
