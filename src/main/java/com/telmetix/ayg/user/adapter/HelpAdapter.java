/*
 * Binds help entries to list rows, showing only each entry's title.
 */
package com.telmetix.ayg.user.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.HelpBean;

import java.util.List;

public class HelpAdapter extends BaseQuickAdapter<HelpBean.Data.HelpList, BaseViewHolder> {
    public HelpAdapter(int layoutResId, @Nullable List<HelpBean.Data.HelpList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HelpBean.Data.HelpList item) {
        // No other field of the help entry is used. The row layout is whichever resource id the
        // caller passed to the constructor.
        helper.setText(R.id.tv_title,item.title);
    }
}
