/*
 * Binds one first-level category as a tile, showing its name and its picture, center-cropped, with
 * sort_brand as the placeholder image.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmetix.ayg.GlideApp;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.CategoryBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ContentBDetailViewHolder extends BaseViewHolder<CategoryBean.Data.FirstList> {

    private Context context;
    private ImageView item_iv_img;
    private TextView item_title_name;
    private allCheck mCallBack;

    public ContentBDetailViewHolder(ViewGroup itemView, Context context) {
        super(itemView, R.layout.item_content_b);
        this.context = context;
        item_iv_img = $(R.id.item_iv_img);
        item_title_name = $(R.id.item_title_name);
    }

    @Override
    public void setData(CategoryBean.Data.FirstList data) {
        super.setData(data);
        item_title_name.setText(data.name);
        // Glide loads data.picture into the tile, showing R.mipmap.sort_brand until the image
        // arrives.
        GlideApp.with(context).load(data.picture).placeholder(R.mipmap.sort_brand).centerCrop().into(item_iv_img);
    }

    /**
     * Stores the listener. Within this class, nothing calls it.
     */
    public void setCallBack(allCheck callBack) {
        this.mCallBack = callBack;
    }

    public interface allCheck {
        public void OnItemClickListener(CategoryBean.Data.FirstList.SecondList secondList);
    }

}
