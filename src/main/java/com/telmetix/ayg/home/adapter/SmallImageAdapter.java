/*
 * Shows a strip of thumbnail URLs; tapping one marks it selected, rebinds all rows so only that
 * row shows its ll_bac highlight, and loads the same image into the large RoundImageView passed in
 * the constructor.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.GlideApp;
import com.telmetix.ayg.R;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.widget.RoundImageView;

import java.util.List;

public class SmallImageAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

/**
 * -5 matches no adapter position, so no thumbnail is selected until one is tapped.
 */
private int selectedPosition=-5;
private RoundImageView imgView;
    public SmallImageAdapter(int layoutResId, @Nullable List<String> data,RoundImageView imgView) {
        super(layoutResId, data);
        this.imgView=imgView;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        // The position is captured at bind time and used by this row's click listener.
        final int position=helper.getAdapterPosition();
        helper.itemView.setSelected(selectedPosition == position);

        if (selectedPosition == position){
            helper.getView(R.id.ll_bac).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.ll_bac).setVisibility(View.GONE);
        }
        GlideApp.with(mContext)
                .load(item)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.item_small_pic));

        helper.getView(R.id.item_small_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Rebinding every row is what clears the highlight from the previously selected
                // thumbnail.
                SmallImageAdapter.this.notifyDataSetChanged();
                GlideLoadUtils.getInstance().loadImageCrop(mContext,item,imgView,0);

            }
        });
    }
}
