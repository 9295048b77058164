/*
 * Lets a signed-in user link an Alipay account. The screen shows the stored phone number, requests
 * an SMS code for that number, and then submits the code together with the typed account. Both
 * requests share one callback and are told apart by the request code passed to WearApi: 1 for the
 * SMS code and 2 for binding. Requesting a code starts a 60-second timer that locks the button. A
 * failed code request or destroying the activity stops that timer, and a successful bind closes
 * the screen.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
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
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定支付宝
 */
public class BindAliActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.get_sms_code)
    TextView getSmsCode;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.et_zhifubao)
    EditText etZhifubao;
    @BindView(R.id.confirm_bind)
    TextView confirmBind;
    @BindView(R.id.tv_sms_code)
    TextView tvSmsCode;
    /**
     * Holds the countdown started by the latest code request. It stays null until the first
     * request, which is why onDestroy and onFail check it before cancelling.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Read once in setListener from StorageUtil. The token is sent with the bind request and the
     * phone number with the SMS request.
     */
    private String tokenId;
    private String phoneNumber;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_bind_ali);
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("支付宝绑定");
        tokenId = StorageUtil.getTokenId(BindAliActivity.this);
        phoneNumber = StorageUtil.getValue(BindAliActivity.this, "phoneNumber");
        phone.setText(phoneNumber);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected Context getActivityContext() {
        return BindAliActivity.this;
    }

    @Override
    protected void onDestroy() {
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_left,  R.id.get_sms_code, R.id.confirm_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.get_sms_code:
                // Checks the displayed text, which setListener filled from the stored phone
                // number, so an empty stored number stops the request here.
                if (phone.getText().toString().equals("")) {
                    ToastManager.show("手机号不能为空");
                    return;
                }
                WearApi.getCommonSmsCode(1, phoneNumber, callBack);
                etSmsCode.requestFocus();
                // The timer starts as soon as the request is sent, not when it succeeds. Each tap
                // makes a new timer and stores it in the field, and the first tick makes the
                // button unclickable until onFinish.
                myCountDownTimer = new MyCountDownTimer(60000,1000);
                myCountDownTimer.start();
                break;
            case R.id.confirm_bind:
                String input_sms_code = etSmsCode.getText().toString();
                String input_zhifubao = etZhifubao.getText().toString();
                if (input_sms_code.equals("")) {
                    ToastManager.show("验证码不能为空");
                    return;
                }

                if (input_zhifubao.equals("")) {
                    ToastManager.show("支付宝账号不能为空");
                    return;
                }

                // Request code 2 routes the server reply to the bind branch of callBack.
                WearApi.bindAlipay(2, tokenId, input_sms_code, input_zhifubao, callBack);
                break;
        }
    }

    //验证码倒计时
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Each tick greys the button and disables it, so taps during the countdown are
            // ignored.
            getSmsCode.setBackgroundResource(R.drawable.register_login_button_yanzhengma_shape_nophone);
            getSmsCode.setClickable(false);
            // Integer division drops the fraction, so 45300 ms left shows as 45s.
            getSmsCode.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Only the text and clickability are restored here; the background set during ticks is
            // left as it is.
            getSmsCode.setText("重新获取");
            getSmsCode.setClickable(true);
        }

    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onSuccess(int what, Response<String> result) {
            // Replies are JSON with result and message fields, and the message is shown whatever
            // result says.
            switch (what) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (status.equals("success")) {
                            ToastManager.show(message);
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        String message = jsonObject.getString("message");

                        if (status.equals("success")) {
                            ToastManager.show(message);
                            // Only a successful bind closes the screen; a failure leaves the
                            // inputs filled so the user can retry.
                            BindAliActivity.this.finish();
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {
            ToastManager.show("网络异常，请稍后重试");
            // For a failed SMS request the countdown is cancelled and onFinish is called directly,
            // because CountDownTimer.cancel does not run onFinish; the button becomes tappable
            // again at once.
            if (what == 1 && myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
        }
    };
}
