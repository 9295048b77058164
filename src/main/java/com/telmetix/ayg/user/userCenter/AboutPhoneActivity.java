/*
 * Screen for changing the bound phone number: it shows the current number from the intent extra
 * "phone", sends an SMS code to a new number, then submits that number together with the code.
 * Both requests share one callback and are told apart by the request code what, 1 for the SMS code
 * and 2 for the update. A 60-second timer keeps the resend button unclickable while a code is
 * pending. After a successful update the new number is saved under "phoneNumber" and the screen
 * closes.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.utils.CheckUtil;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号："phone" 为当前手机号；更换时验证码发到新手机号
 */
public class AboutPhoneActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.get_sms_code)
    TextView getSmsCode;

    private String tokenId;
    private MyCountDownTimer myCountDownTimer;
    private String newPhone;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_about_phone);
    }

    @Override
    protected Context getActivityContext() {
        return AboutPhoneActivity.this;
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("更换手机号");
        // The token is read once here and reused for the update request, without being read again
        // while the screen is open.
        tokenId = StorageUtil.getTokenId(AboutPhoneActivity.this);
        tvPhone.setText("当前绑定手机号：" + getIntent().getStringExtra("phone"));
    }

    @Override
    protected void processLogic() {

    }

    @OnClick({R.id.iv_left, R.id.get_sms_code, R.id.confirm})
    public void onViewClicked(View view) {
        String phone = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.get_sms_code:
                if (!checkPhone(phone)) {
                    return;
                }
                // Request code 1 marks the SMS request, so onFail can reset the timer for this
                // request alone.
                WearApi.getCommonSmsCode(1, phone, callBack);
                etSmsCode.requestFocus();
                // The timer runs 60000 ms with 1000 ms ticks, and the button stays unclickable
                // from the ticks until onFinish.
                myCountDownTimer = new MyCountDownTimer(60000, 1000);
                myCountDownTimer.start();
                break;
            case R.id.confirm:
                String smsCode = etSmsCode.getText().toString().trim();
                if (!checkPhone(phone)) {
                    return;
                }
                // The phone is checked before the code, so an empty phone is reported first.
                if ("".equals(smsCode)) {
                    ToastManager.show("请输入验证码");
                    return;
                }
                // Saved before the request because the callback only receives the response, and it
                // needs the number that was submitted in order to store it.
                newPhone = phone;
                // Request code 2 marks the update, and only this code leads to saving and closing
                // in onSuccess.
                WearApi.updateMobile(2, tokenId, phone, smsCode, callBack);
                break;
        }
    }

    /**
     * Shows a toast and returns false for an empty or badly formed number, and the callers stop on
     * false.
     */
    private boolean checkPhone(String phone) {
        if ("".equals(phone)) {
            ToastManager.show("请输入新手机号");
            return false;
        }
        if (!CheckUtil.isMobile(phone)) {
            ToastManager.show("手机号格式不正确");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until the first SMS request, so screens closed before any code was sent skip this;
        // cancelling stops later ticks from touching the views after destroy.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    //验证码倒计时
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            getSmsCode.setClickable(false);
            // Integer division drops the fraction, so 59999 ms left shows as 59s.
            getSmsCode.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            getSmsCode.setText("重新获取");
            // Also called directly from onFail to reset the button at once.
            getSmsCode.setClickable(true);
        }
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                // The body is read as JSON with the keys result and message; a missing key throws
                // JSONException, which is only printed, so no toast appears.
                JSONObject jsonObject = new JSONObject(result.body());
                String status = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                ToastManager.show(message);
                // The message is shown for both requests and for any status, and only a successful
                // update saves newPhone and closes.
                if (what == 2 && status.equals("success")) {
                    StorageUtil.setKeyValue(AboutPhoneActivity.this, "phoneNumber", newPhone);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {
            ToastManager.show("网络异常，请稍后重试");
            // Only a failed SMS request resets the timer, so a failed update leaves any running
            // countdown alone.
            if (what == 1 && myCountDownTimer != null) {
                myCountDownTimer.cancel();
                // Calling cancel does not trigger onFinish, so it is called here to restore the
                // button text and clickability.
                myCountDownTimer.onFinish();
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };
}
