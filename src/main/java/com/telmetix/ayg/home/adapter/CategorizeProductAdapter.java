/*
 * Feeds a ViewPager with one ContentAFragment per top-level category. Each fragment receives its
 * category as a serializable "info" argument.
 */
package com.telmetix.ayg.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telmetix.ayg.home.bean.CategoryBean;
import com.telmetix.ayg.home.fragment.ContentAFragment;

import java.util.ArrayList;

/**
 * 分类页 ViewPager：每个一级分类一页 ContentAFragment，分类以 "info" 传入
 */
public class CategorizeProductAdapter extends FragmentPagerAdapter {

    private ArrayList<CategoryBean.Data> dataList;

    public CategorizeProductAdapter(FragmentManager fm, ArrayList<CategoryBean.Data> dataList) {
        super(fm);
        this.dataList = dataList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold
        // that page's fragment. A fresh fragment and argument bundle are therefore built on each
        // call.
        ContentAFragment fragment = new ContentAFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", dataList.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
