/*
 * Changes the signed-in user's password. It checks the three typed fields in a fixed order, passes
 * the old and new passwords through Md5Util, and sends both results with the stored token to
 * WearApi.updatePwd. The reply arrives in callBack under request code 1, which shows the server
 * message and closes the screen on success. The toolbar's right-hand text opens
 * ForgetPasswordActivity instead.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.ams.common.util.Md5Util;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.utils.CheckUtil;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.old_pwd)
    EditText oldPwd;
    @BindView(R.id.new_pwd)
    EditText newPwd;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.re_new_pwd)
    EditText reNewPwd;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("修改密码");
        // The right-hand toolbar text is shown here as the entry to the forgot-password screen
        // handled in onViewClicked.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("忘记密码");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected Context getActivityContext() {
        return ChangePasswordActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handlers to this activity after the base onCreate
        // has returned.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_left, R.id.confirm, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.confirm:
                // The token is read on each tap rather than kept in a field.
                String tokenId = StorageUtil.getTokenId(ChangePasswordActivity.this);
                // Inputs are trimmed, so a field holding only spaces counts as empty, and leading
                // or trailing spaces never reach Md5Util.
                String oldPassword = oldPwd.getText().toString().trim();
                String newPassword = newPwd.getText().toString().trim();
                String reNewPassword = reNewPwd.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty old, empty new, empty
                // repeat, new equal to old, then CheckUtil on old and new, and last the match of
                // new and repeat. For example, old 123456 with new 123456 stops at the fourth
                // check before CheckUtil runs.
                if ("".equals(oldPassword)) {
                    ToastManager.show("旧密码不能为空");
                    return;
                } else if ("".equals(newPassword)) {
                    ToastManager.show("新密码不能为空");
                    return;
                } else if ("".equals(reNewPassword)) {
                    ToastManager.show("新密码不能为空");
                    return;
                } else if (oldPassword.equals(newPassword)) {
                    ToastManager.show("新老密码一样，请重新设置");
                    return;
                } else if (CheckUtil.isNumberPassword(oldPassword) && CheckUtil.isNumberPassword(newPassword)) {

                    // The repeat field is compared only after both passwords pass CheckUtil, so a
                    // mismatch alongside a rejected password shows the CheckUtil message instead.
                    if (newPassword.equals(reNewPassword)){
                        String md5OldPwd = Md5Util.getInstance().md5_32(oldPassword);
                        String md5NewPwd = Md5Util.getInstance().md5_32(newPassword);
                        // Request code 1 ties the reply to the single branch in callBack.
                        WearApi.updatePwd(1,tokenId,md5OldPwd,md5NewPwd,callBack);
                    }else {
                        ToastManager.show("两次密码输入不一致，请重新设置");
                        return;
                    }
                } else {
                    ToastManager.show("请输入6位数字密码");
                    return;
                }
                break;
            case R.id.tv_right:
                startActivity(new Intent(ChangePasswordActivity.this,ForgetPasswordActivity.class));
                break;
        }
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what){
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // Only result values success and failed produce a toast. Any other value
                        // shows nothing and keeps the screen open, and a reply missing either
                        // field is dropped in the catch.
                        if (status.equals("success")){
                            ToastManager.show(message);
                            // Closing on success returns the user to the previous screen.
                            ChangePasswordActivity.this.finish();
                        }else if (status.equals("failed")){
                            ToastManager.show( message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Network failures produce no message and leave the form as it is.
        @Override
        public void onFail(int what, Response<String> result) {

        }
    };
}
