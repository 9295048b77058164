/*
 * Binds a mobile number to an account that arrived via third-party login, using the openId,
 * authCode, nickname, picture and sex passed in the starting Intent. The user first requests an
 * SMS code (request 1), which starts a 60-second countdown on the code button. The user then
 * submits phone and code together (request 2) as one JSON body. Both replies go through the shared
 * callBack, switched on the request number. A successful bind stores the returned data string as
 * "token" and opens MainActivity.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.MainActivity;
import com.telmetix.ayg.utils.CheckUtil;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 绑定手机号
 */
public class BindActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.get_sms_code)
    TextView getSmsCode;
    @BindView(R.id.et_smsCode)
    EditText etSmsCode;
    @BindView(R.id.quick_bind)
    TextView quickBind;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    /**
     * Text of the phone and code fields, captured when a button is pressed and not kept in sync
     * with later typing.
     */
    private String input_phone, input_smsCode;
    private MyCountDownTimer myCountDownTimer;
    /**
     * Third-party login values copied from the Intent in setListener and sent unchanged with the
     * bind request; any extra that was not passed is null.
     */
    private String openId, nickname, picture, sex, authCode;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_bind);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        ivLeft.setVisibility(View.VISIBLE);
        toolbarTitle.setText("绑定手机号");
        openId = getIntent().getStringExtra("openId");
        authCode = getIntent().getStringExtra("authCode");
        nickname = getIntent().getStringExtra("nickname");
        picture = getIntent().getStringExtra("picture");
        sex = getIntent().getStringExtra("sex");
    }

    @OnClick({R.id.iv_left, R.id.quick_bind, R.id.get_sms_code, R.id.tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.quick_bind:
                input_phone = etPhone.getText().toString();
                input_smsCode = etSmsCode.getText().toString();
                // Checks run in order: empty phone, empty code, then phone format via
                // CheckUtil.isMobile. The first failure shows a toast and nothing is sent.
                if (input_phone.equals("")) {
                    ToastManager.show("请输入手机号");
                    return;
                }
                if (input_smsCode.equals("")) {
                    ToastManager.show("请输入验证码");
                    return;
                }
                if (CheckUtil.isMobile(input_phone)) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("authCode", authCode);
                    param.put("code", input_smsCode);
                    param.put("mobile", input_phone);
                    param.put("nickname", nickname);
                    param.put("openId", openId);
                    param.put("picture", picture);
                    param.put("sex", sex);
                    // The map becomes the request body, so these keys are the field names the bind
                    // request carries.
                    JSONObject jsonObject = new JSONObject(param);
                    WearApi.thirdLoginBindPhone(2, this, jsonObject, callBack);
                } else {
                    ToastManager.show("您输入的手机号格式不正确");
                }
                break;
            case R.id.get_sms_code:
                input_phone = etPhone.getText().toString();
                if (input_phone.equals("")) {
                    ToastManager.show("请输入手机号");
                    return;
                }
                if (CheckUtil.isMobile(input_phone)) {
                    // The countdown starts as soon as the request is sent, before any reply
                    // arrives. If the request fails, onFail below stops the countdown and restores
                    // the button.
                    WearApi.getBindSmsCode(1, input_phone, callBack);
                    etSmsCode.requestFocus();
                    // 60000 ms in total with a 1000 ms tick, so the button counts down in whole
                    // seconds.
                    myCountDownTimer = new MyCountDownTimer(60000, 1000);
                    myCountDownTimer.start();
                } else {
                    ToastManager.show("您输入的手机号格式不正确");
                }
                break;
            case R.id.tv_agreement:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks don't touch the views of a destroyed activity.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    //定义一个倒计时的内部类
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Each tick greys the button, makes it unclickable and shows the seconds left by integer
         * division; for example, 42500 ms left shows "42s". The phone watcher is detached so that
         * typing cannot make the button clickable during the countdown.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            //去除输入监听
            etPhone.removeTextChangedListener(mTextWatcher);
            getSmsCode.setBackgroundResource(R.drawable.register_login_button_yanzhengma_shape_nophone);
            getSmsCode.setClickable(false);
            getSmsCode.setText((millisUntilFinished / 1000) + "s");
        }

        //计时完毕的方法
        @Override
        public void onFinish() {
            // The watcher is attached again only here, so the phone-length check applies only
            // after a countdown has ended.
            getSmsCode.setText("重新获取");
            etPhone.addTextChangedListener(mTextWatcher);
            getSmsCode.setClickable(true);
        }
    }

    /**
     * Gates the code button on phone length: exactly 11 characters makes it enabled and clickable,
     * and any other length greys it and blocks clicks. The length comes from the text saved in
     * onTextChanged, which runs before afterTextChanged.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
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

    private CallBack callBack = new CallBack() {
        @Override
        public void onFail(int what, Response<String> result) {
            ToastManager.show("网络异常，请稍后重试");
            // cancel() alone does not call onFinish, so onFinish is called by hand to reset the
            // button at once when the SMS request fails. A failed bind request only shows the
            // toast.
            if (what == 1 && myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
        }

        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1:
                    try {
                        final JSONObject jsonObject = new JSONObject(result.body());
                        String s = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (s.equals("success")) {
                            // Only a toast here, because the countdown already started when the
                            // request went out.
                            ToastManager.show("验证码已发送");
                        } else if (s.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        final JSONObject jsonObject = new JSONObject(result.body());
                        String s = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (s.equals("success")) {
                            ToastManager.show(message);
                            // On success the data field holds the token, which is saved under
                            // "token" before MainActivity is started. This activity is not
                            // finished here.
                            String token = jsonObject.getString("data");
                            StorageUtil.setKeyValue(BindActivity.this, "token", token);
                            startActivity(new Intent(BindActivity.this, MainActivity.class));
                        } else if (s.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
        }
    };

}
