/*
 * Binds each entry of the qq list to a row, writing only its qq field into the row's title text
 * view.
 */
package com.telmetix.ayg.user.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.QQListBean;

import java.util.List;

public class QQListAdapter extends BaseQuickAdapter<QQListBean.Data, BaseViewHolder> {
    public QQListAdapter(int layoutResId, @Nullable List<QQListBean.Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QQListBean.Data item) {
        helper.setText(R.id.tv_title,item.qq);
    }
}
