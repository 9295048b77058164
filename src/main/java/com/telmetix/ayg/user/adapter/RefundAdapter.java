/*
 * Lists the steps of a refund's progress log. Each step shows its name, remark and formatted
 * creation time next to a running step number.
 */
package com.telmetix.ayg.user.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.RefundDetailBean;
import com.telmetix.ayg.utils.DateUtil;

import java.util.List;

public class RefundAdapter extends BaseQuickAdapter<RefundDetailBean.Data.Logs, BaseViewHolder> {

    private List<RefundDetailBean.Data.Logs> data;

    public RefundAdapter(int layoutResId, @Nullable List<RefundDetailBean.Data.Logs> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundDetailBean.Data.Logs item) {
        helper.setText(R.id.show_title, item.name);

        helper.setText(R.id.show_detail, item.remark);

        helper.setText(R.id.show_time, DateUtil.toDate(item.createTime));

        // The number comes from the holder's adapter position, which counts any header views held
        // by the base adapter. With no headers, the first log shows "1" and the second shows "2".
        int position = helper.getAdapterPosition();

        helper.setText(R.id.number, (position + 1) + "");
    }
}
