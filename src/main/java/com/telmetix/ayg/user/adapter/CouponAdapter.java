/*
 * Renders coupon rows whose extra styling depends on a list mode fixed at construction. In
 * "normal" mode the give button shows only for coupons that are unused and not yet received. In
 * "gived" mode the row background is picked from the coupon type. Taps on use and give are
 * forwarded to the screen as child clicks.
 */
package com.telmetix.ayg.user.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.CouponBean;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponBean.Data.CouponList, BaseViewHolder> {
    /**
     * List mode, compared against "normal" and "gived"; any other value applies neither branch.
     */
    private String type;

    public CouponAdapter(int layoutResId, @Nullable List<CouponBean.Data.CouponList> data, String type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean.Data.CouponList item) {

        helper.setText(R.id.shop_name, item.shopName);

        //优惠券名称
        helper.setText(R.id.coupon_type, item.name);

        //金额
        helper.setText(R.id.coupon_num, item.amount + "");

        //备注
        helper.setText(R.id.tv_remark, item.remark);

        //有效期
        helper.setText(R.id.validity, item.startTimeStr + "-" + item.endTimeStr);

        //点击使用
        helper.addOnClickListener(R.id.to_use);

        //点击赠送
        helper.addOnClickListener(R.id.tv_give);

        TextView toGive = helper.getView(R.id.tv_give);

        RelativeLayout rlBac = helper.getView(R.id.rl_bac);

        if ("normal".equals(type)) {
            //未使用的优惠券是否需要显示去赠送
            if ("0".equals(item.state) && "0".equals(item.isGet)) {
                toGive.setVisibility(View.VISIBLE);
            } else {
                toGive.setVisibility(View.GONE);
            }
        }

        if ("gived".equals(type)) {
            //优惠券背景图
            if ("0".equals(item.type)) {
                rlBac.setBackgroundResource(R.mipmap.coupon_unused);
            } else if ("1".equals(item.type)) {
                rlBac.setBackgroundResource(R.mipmap.youhui2);
            } else if ("2".equals(item.type)) {
                rlBac.setBackgroundResource(R.mipmap.youhui4);
            }

        }
        TextView view = helper.getView(R.id.shop_name);
        // Fake bold is applied through the paint on every bind, so the shop name stays bold in
        // recycled rows too.
        view.getPaint().setFakeBoldText(true);

    }
}
