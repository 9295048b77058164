/*
 * Binds each topic row by setting topic_name to the topic's name wrapped in hash signs through
 * BaseQuickAdapter's helper, e.g. a name travel appears as #travel#.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.TopicBean;

import java.util.List;

public class TopicAdapter extends BaseQuickAdapter<TopicBean.Data, BaseViewHolder> {

    public TopicAdapter(int layoutResId, @Nullable List<TopicBean.Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBean.Data item) {
        helper.setText(R.id.topic_name,"#"+item.name+"#");
    }
}
