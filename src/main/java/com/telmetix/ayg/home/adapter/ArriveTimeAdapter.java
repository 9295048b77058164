/*
 * Binds each delivery time-slot string into the tv_time view of its row.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;

import java.util.List;

/**
 * 送达时间列表：每行一个时间段
 */
public class ArriveTimeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The list may be null; the base adapter is given it unchanged.
     */
    public ArriveTimeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_time, item);
    }
}
