/*
 * On every resume, asks the server whether a payment password exists and labels the row 设置支付密码 or
 * 修改支付密码 from the answer. The answer is stored in ifSetPwd. Tapping the row then either opens
 * SetPwdDialog, asking the server again when the dialog closes, or opens ChangePasswordActivity.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.dialog.SetPwdDialog;
import com.telmetix.ayg.utils.StorageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码：未设置（"0"）时用 SetPwdDialog 设置，已设置（"1"）时进入修改密码
 */
public class PayPasswordActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_pay_pwd)
    TextView tvPayPwd;

    /**
     * Read in setListener and sent with every check, so it must be set before onResume first runs.
     */
    private String tokenId;
    /**
     * null until the first reply of CHECK_SET_PAY_PWD.
     */
    private String ifSetPwd;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_pay_password);
    }

    @Override
    protected Context getActivityContext() {
        return PayPasswordActivity.this;
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("支付密码");
        tokenId = StorageUtil.getTokenId(PayPasswordActivity.this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking again here updates the label when the user comes back from
        // ChangePasswordActivity or from any other screen.
        WearApi.checkSetPayPwd(1, tokenId, callBack);
    }

    @OnClick({R.id.iv_left, R.id.tv_pay_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_pay_pwd:
                // Only the exact strings 0 and 1 open anything; while ifSetPwd is still null or
                // holds another value, a tap does nothing.
                if ("0".equals(ifSetPwd)) {
                    SetPwdDialog setPwdDialog = new SetPwdDialog(PayPasswordActivity.this);
                    setPwdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // The check runs on every dismissal, whether or not a password was
                            // set, so the label and ifSetPwd follow the server.
                            WearApi.checkSetPayPwd(1, tokenId, callBack);
                        }
                    });
                    setPwdDialog.show();
                } else if ("1".equals(ifSetPwd)) {
                    startActivity(new Intent(PayPasswordActivity.this, ChangePasswordActivity.class));
                }
                break;
        }
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            if (what == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(result.body());
                    // Replies without success are ignored and keep the previous answer; the
                    // reply's data field is read as a string such as 1.
                    if (jsonObject.getString("result").equals("success")) {
                        ifSetPwd = jsonObject.getString("data");
                        // Any value other than 1, including 0, gives the 设置支付密码 label.
                        tvPayPwd.setText("1".equals(ifSetPwd) ? "修改支付密码" : "设置支付密码");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };
}
