/*
 * Lists account transactions with time, remark and a signed amount. Each one is labelled as income
 * or expense based on its type field.
 */
package com.telmetix.ayg.user.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.TransactionRecordBean;
import com.telmetix.ayg.utils.DateUtil;

import java.util.List;

public class TransactionRecordAdapter extends BaseQuickAdapter<TransactionRecordBean.Data.RecordList, BaseViewHolder> {
    public TransactionRecordAdapter(int layoutResId, @Nullable List<TransactionRecordBean.Data.RecordList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransactionRecordBean.Data.RecordList item) {
        //时间
        helper.setText(R.id.time, DateUtil.toDate(item.createTime));
        // num_price first gets the formatted time. The branches below overwrite it with the amount
        // for the two known types.
        helper.setText(R.id.num_price, DateUtil.toDate(item.createTime));
        helper.setText(R.id.state, item.remark);

        //收入还是支出
        //inflow--收入  outflow-支出
        String type = item.type;
        // Only inflow amounts get an explicit "+", so 20 shows "+20". Outflow amounts are shown as
        // stored, so any minus sign comes from the data itself.
        if ("inflow".equals(type)) {
            //收入
            helper.setText(R.id.type, "收入");
            helper.setText(R.id.num_price, "+" + item.amount);
        } else if ("outflow".equals(type)) {
            //支出
            helper.setText(R.id.type,"支出");
            helper.setText(R.id.num_price, item.amount + "");
        }
    }
}
