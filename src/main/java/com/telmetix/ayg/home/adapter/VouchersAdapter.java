/*
 * Binds selectable voucher rows from VoucherM list entries, showing the amount after a yuan sign,
 * a fixed type label, the spend threshold, the name and the validity dates. Taps on the whole
 * voucher_lay go through BaseQuickAdapter's child-click listener. The stored Context is used only
 * to resolve colors. The isSelect flag decides the row's background and text colors.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.VoucherM;
import com.telmetix.ayg.utils.DateUtil;

import java.util.List;

public class VouchersAdapter extends BaseQuickAdapter<VoucherM.DataBean.ListBean, BaseViewHolder> {
    private Context mContext;

    public VouchersAdapter(Context context, int layoutResId, @Nullable List<VoucherM.DataBean.ListBean> data) {
        super (layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VoucherM.DataBean.ListBean item) {
        helper.setText (R.id.tv_money, "¥" + item.getAmount ());//金额
        helper.setText (R.id.voucher_type,"满减券");
        helper.setText (R.id.tv_manjian, "满" + item.getReductionAmount () + "元可用");//满减
        // A null name is written as an empty string so a recycled row never keeps the previous
        // voucher's name.
        if (item.getName () != null) {
            helper.setText (R.id.tv_apply, item.getName ());//通用区域
        }else {
            helper.setText (R.id.tv_apply, "");//通用区域
        }

        helper.setText (R.id.tv_time, DateUtil.toDate2 (item.getStartTime ()) + "-" + DateUtil.toDate2 (item.getEndTime ()));//时间
        helper.addOnClickListener (R.id.voucher_lay);
        // Putting the literal first keeps a null isSelect from throwing; only "0" gives the
        // youhuiquan2 background with dimgrey text, and any other value, null included, gives
        // youhuiquan with hotpink text. Both branches set all three properties, so recycled rows
        // carry nothing over.
        if ("0".equals (item.getIsSelect ())) {
            helper.setBackgroundRes (R.id.voucher_lay, R.mipmap.youhuiquan2);
            helper.setTextColor (R.id.tv_money,mContext.getResources ().getColor (R.color.dimgrey));//金额
            helper.setTextColor (R.id.tv_apply,mContext.getResources ().getColor (R.color.dimgrey));//通用区域
        } else {
            helper.setBackgroundRes (R.id.voucher_lay, R.mipmap.youhuiquan);
            helper.setTextColor (R.id.tv_money,mContext.getResources ().getColor (R.color.hotpink));//金额
            helper.setTextColor (R.id.tv_apply,mContext.getResources ().getColor (R.color.hotpink));//通用区域
        }

    }
}
