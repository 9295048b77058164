/*
 * Shows a list of image strings, each loaded with Glide into the iamge view beside a delete icon.
 * Taps on the image and on the delete icon both go to the adapter's child-click listener, which
 * gives the row position. setOnItemClick stores an OnItemClick callback in itemClick.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

    private OnItemClick itemClick;

    public void setOnItemClick(OnItemClick onItemClick){
        itemClick = onItemClick;
    }

    public ImageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Starts with no items; rows appear once data is supplied through the base adapter.
     */
    public ImageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates unchanged to the base adapter's view-type logic.
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView delete = helper.getView(R.id.delete);
        ImageView iamge = helper.getView(R.id.iamge);
        int position = helper.getPosition();
        helper.addOnClickListener(R.id.delete);
        ImageView iv = helper.getView(R.id.iamge);
        helper.addOnClickListener(R.id.iamge);

        // The string goes straight to Glide, which takes a URL or a file path.
        Glide.with(mContext).load(item).into(iv);

    }


    public interface OnItemClick{
        void onItem(View v, int position);
    }

}
