/*
 * Only inflates the fragment_record layout; it sets no listeners and loads no data, so both
 * BaseFragment hooks stay empty.
 */
package com.telmetix.ayg.user.userCenter.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmetix.ayg.R;
import com.telmetix.ayg.base.BaseFragment;

public class ExpenseFragment extends BaseFragment {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_record, container, false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
