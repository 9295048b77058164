/*
 * Shows the fragment_record layout as a static page. The BaseFragment hooks for listeners and data
 * are left empty, so it sends no requests and holds no state.
 */
package com.telmetix.ayg.user.userCenter.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmetix.ayg.R;
import com.telmetix.ayg.base.BaseFragment;

public class IncomeFragment extends BaseFragment{

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_record, container,false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
