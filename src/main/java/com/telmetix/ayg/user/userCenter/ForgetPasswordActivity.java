/*
 * Resets the user's password with an SMS code sent to the phone number kept in storage, which
 * fills a read-only field. Asking for a code sends request 1 and starts a 60-second countdown that
 * locks the code button. Confirming checks the inputs in a fixed order, hashes the new password
 * with MD5 and sends request 2. The shared callBack shows the server's message for both requests
 * and closes the screen after a successful reset. When the code request fails, it stops the
 * countdown early so the button can be used again.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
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

public class ForgetPasswordActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.v_tag)
    View vTag;
    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.et_smsCode)
    EditText etSmsCode;
    @BindView(R.id.get_sms_code)
    TextView getSmsCode;

    @BindView(R.id.new_pwd)
    EditText newPwd;
    @BindView(R.id.re_new_pwd)
    EditText reNewPwd;
    @BindView(R.id.confirm)
    TextView confirm;


    private MyCountDownTimer myCountDownTimer;
    private String tokenId;



    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("忘记密码");
        String phone = StorageUtil.getValue(this, "phone");
        phoneNumber.setText(phone);
        // The field is made non-focusable so the stored number cannot be edited. The value still
        // goes through the empty and format checks when it is used.
        phoneNumber.setCursorVisible(false);
        phoneNumber.setFocusable(false);
        phoneNumber.setFocusableInTouchMode(false);
        tokenId = StorageUtil.getTokenId(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_forget_password);

    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops later ticks from touching this screen's views after it is
        // destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_left, R.id.confirm, R.id.get_sms_code})
    public void onViewClicked(View view) {
        // All four inputs are read and trimmed before the switch, on every click, including back.
        String inputPhone = phoneNumber.getText().toString().trim();
        String inputNewPwd = newPwd.getText().toString().trim();
        String inputReNewPwd = reNewPwd.getText().toString().trim();
        String inputEtSmsCode = etSmsCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.get_sms_code:
                if ("".equals(inputPhone)) {
                    ToastManager.show("手机号不能为空");
                    return;
                }
                if (CheckUtil.isMobile(inputPhone)) {
                    WearApi.forgetCode(1, tokenId, inputPhone, callBack);
                    etSmsCode.requestFocus();
                    // The countdown starts as soon as the request is sent, not when the reply
                    // arrives. It ticks each second and shows the whole seconds left, so 30000 ms
                    // remaining shows 30s.
                    myCountDownTimer = new MyCountDownTimer(60000, 1000);
                    myCountDownTimer.start();
                } else {
                    ToastManager.show("您输入的手机号格式不正确");
                }

                break;
            case R.id.confirm:
                // Checks run in this order and stop at the first failure, each with its own toast:
                // phone present, phone format, code present, new password present, repeat present,
                // both numeric as CheckUtil requires, then both equal.
                if ("".equals(inputPhone)) {
                    ToastManager.show("手机号不能为空");
                    return;
                }
                if (!CheckUtil.isMobile(inputPhone)) {
                    ToastManager.show("您输入的手机号格式不正确");
                    return;
                }
                if ("".equals(inputEtSmsCode)) {
                    ToastManager.show("请输入验证码");
                    return;
                }
                if ("".equals(inputNewPwd)) {
                    ToastManager.show("请输入密码");
                    return;
                }

                if ("".equals(inputReNewPwd)) {
                    ToastManager.show("请再次输入密码");
                    return;
                }
                if (!CheckUtil.isNumberPassword(inputNewPwd) || !CheckUtil.isNumberPassword(inputReNewPwd)) {
                    ToastManager.show("请输入6位数字密码");
                    return;
                }
                if (!inputNewPwd.equals(inputReNewPwd)) {
                    ToastManager.show("两次输入密码不一致，请重输");
                    return;
                }
                // Only the MD5 digest of the new password is sent, never the plain text.
                String md5_32 = Md5Util.getInstance().md5_32(inputNewPwd);

                WearApi.forgetPayPwd(2, tokenId, inputPhone, inputEtSmsCode, md5_32, callBack);


                break;
        }
    }
    /**
     * Each tick detaches the phone watcher, then locks the button with the greyed background and
     * the seconds left. onFinish re-attaches the watcher and unlocks the button. onFail also calls
     * onFinish directly after cancel, so the button is restored at once.
     */
    private class MyCountDownTimer extends CountDownTimer{

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            phoneNumber.removeTextChangedListener(mTextWatcher);
            getSmsCode.setBackgroundResource(R.drawable.register_login_button_yanzhengma_shape_nophone);
            getSmsCode.setClickable(false);
            getSmsCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {

            getSmsCode.setText("重新获取");
            phoneNumber.addTextChangedListener(mTextWatcher);
            getSmsCode.setClickable(true);
        }
    }
    /**
     * Both replies are handled the same way: the message is shown for success or failed, and any
     * other status shows nothing. A body that is not JSON, or has no result or message key, only
     * prints the exception.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String resultStatus = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (resultStatus.equals("success")) {
                            ToastManager.show(message);
                        } else if (resultStatus.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String resultStatus = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (resultStatus.equals("success")) {
                            ToastManager.show(message);
                            // Only a successful reset closes the screen; a failed one leaves the
                            // inputs in place for another try.
                            finish();
                        } else if (resultStatus.equals("failed")) {
                            ToastManager.show(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                // Case 2 has no break and falls into default, which only breaks.
                default:
                    break;
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {
            ToastManager.show("网络异常，请稍后重试");
            // Only a failed code request resets the countdown: cancel stops the ticks, and
            // onFinish restores the button and the watcher.
            if (what == 1 && myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
        }

        @Override
        public void onFinish(int what) {
        }
    };
    /**
     * Unlocks the code button only when the phone field holds exactly 11 characters; otherwise it
     * greys and locks the button. temp is set in onTextChanged, which runs before afterTextChanged
     * for the same edit. The watcher is attached only by the countdown's onFinish.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() == 11) {
                getSmsCode.setEnabled(true);
                getSmsCode.setClickable(true);
            } else {
                getSmsCode.setBackgroundResource(R.drawable.register_login_button_yanzhengma_shape_nophone);
                getSmsCode.setClickable(false);
            }

        }
    };
}
