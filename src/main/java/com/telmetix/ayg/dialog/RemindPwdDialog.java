/*
 * Reminds the user to set a payment password; its single button closes the dialog and then opens
 * PayPasswordActivity from the context the dialog was built with.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.userCenter.PayPasswordActivity;

/**
 * 设置支付密码提醒弹窗
 */
public class RemindPwdDialog extends BaseDialog<RemindPwdDialog> {
    private Context context;
    private TextView to_set_pwd;
    private PriorityListener listener;

    public RemindPwdDialog(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.set_pay_pwd_dialog, null);
        to_set_pwd=(TextView)inflate.findViewById(R.id.to_set_pwd);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        to_set_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, then the new screen is started. The context is
                // used directly without FLAG_ACTIVITY_NEW_TASK, so it needs to be an Activity.
                dismiss();
                context.startActivity(new Intent(context, PayPasswordActivity.class));
            }
        });
    }
    public interface PriorityListener {
        void refreshPriorityUI();
    }
}
