/*
 * Shows a caption taken from the arguments above a PayPwdView, and registers itself as that view's
 * input callback. When the six digits are in, it closes itself and passes the password to the
 * callback that setPaySuccessCallBack stored. With no callback set, the dialog just closes.
 */
package com.telmetix.ayg.user.userCenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmetix.ayg.R;
import com.telmetix.ayg.widget.PayPwdView;

/**
 * 输入支付密码：显示 "extra_content"（如 "提现12.5元"），输满 6 位后关闭并回调输入的密码
 */
public class PayFragment extends DialogFragment implements PayPwdView.InputCallBack {

    /**
     * Kept only in this field and not in the arguments, so the caller sets it on each instance it
     * shows.
     */
    private PayPwdView.InputCallBack inputCallBack;

    public void setPaySuccessCallBack(PayPwdView.InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        TextView tvContent = view.findViewById(R.id.tv_content);
        // Without arguments the caption keeps whatever text the layout gives it.
        if (getArguments() != null) {
            tvContent.setText(getArguments().getString("extra_content"));
        }
        PayPwdView payPwdView = view.findViewById(R.id.pay_pwd_view);
        payPwdView.setInputCallBack(this);
        return view;
    }

    @Override
    public void onInputFinish(String result) {
        // The dialog is dismissed before the caller hears the result, so the callback can open the
        // next screen or dialog freely.
        dismiss();
        if (inputCallBack != null) {
            inputCallBack.onInputFinish(result);
        }
    }
}
