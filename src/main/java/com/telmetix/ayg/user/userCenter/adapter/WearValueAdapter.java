/*
 * Lists wear-value records, one row each, showing the record's remark, its creation time formatted
 * by DateUtil.toDate and its amount with a plus sign.
 */
package com.telmetix.ayg.user.userCenter.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.WearBean;
import com.telmetix.ayg.utils.DateUtil;

import java.util.List;

public class WearValueAdapter extends BaseQuickAdapter<WearBean.Data.PageInfo.MyList, BaseViewHolder> {
    public WearValueAdapter(int layoutResId, @Nullable List<WearBean.Data.PageInfo.MyList> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WearBean.Data.PageInfo.MyList item) {
        helper.setText(R.id.wear_name,item.remark);
        helper.setText(R.id.wear_time, DateUtil.toDate(item.createTime));
        // Always shown as a gain; for example, amount 15 displays "+15".
        helper.setText(R.id.wear_value,"+"+item.amount);
    }
}
