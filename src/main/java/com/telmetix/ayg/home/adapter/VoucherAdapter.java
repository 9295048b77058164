/*
 * Fills each voucher row from a VoucherBean.Data with its amount, spend threshold, name and a
 * start-end range converted with DateUtil.toDate2. The tv_voucher button is registered through
 * BaseQuickAdapter's child-click mechanism, so its taps reach whatever item-child listener the
 * owner sets. The item's type picks between two button states.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.VoucherBean;
import com.telmetix.ayg.utils.DateUtil;

import java.util.List;

/**
 * 优惠券
 */

public class VoucherAdapter extends BaseQuickAdapter<VoucherBean.Data, BaseViewHolder> {

    public VoucherAdapter(int layoutResId, @Nullable List<VoucherBean.Data> data) {
        super (layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoucherBean.Data item) {
        // Prefixing an empty string turns the amount into a String before it reaches setText.
        helper.setText (R.id.tv_money, ""+item.amount);//金额
        helper.setText (R.id.tv_manjian,"满" +item.reductionAmount+"元可用");//满减
        helper.setText (R.id.tv_apply,item.name);//通用区域
        helper.setText (R.id.tv_time, DateUtil.toDate2 (item.startTime)+"-"+ DateUtil.toDate2 (item.endTime));//时间
        helper.addOnClickListener(R.id.tv_voucher);
        TextView tvVoucher = helper.getView(R.id.tv_voucher);
        // Type "1" hides the button and shows the iv_linqu image, while type "0" shows the "领券"
        // button and hides the image; any other value changes neither view, so a recycled row
        // keeps the state of the item it showed before.
        if (item.type.equals( "1" )){
            tvVoucher.setText( "已领取" );
            tvVoucher.setVisibility( View.GONE );
            helper.getView( R.id.iv_linqu ).setVisibility( View.VISIBLE );
            tvVoucher.setBackgroundResource( R.drawable.button_shape16 );
        }else if (item.type.equals( "0" )){
            tvVoucher.setText( "领券" );
            tvVoucher.setVisibility( View.VISIBLE );
            helper.getView( R.id.iv_linqu ).setVisibility( View.GONE );
            tvVoucher.setBackgroundResource( R.drawable.button_shape02 );
        }
    }
}
