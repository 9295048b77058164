/*
 * Adapts a list of ShopCenterBean.Data items to rows inflated from the given layout through
 * BaseQuickAdapter; convert sets no views, so each row shows only what its layout defines.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.home.bean.ShopCenterBean;

import java.util.List;

public class ShopCenterAdapter extends BaseQuickAdapter<ShopCenterBean.Data,BaseViewHolder>{
    public ShopCenterAdapter(int layoutResId, @Nullable List<ShopCenterBean.Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCenterBean.Data item) {

    }
}
