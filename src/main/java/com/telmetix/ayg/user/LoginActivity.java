/*
 * Signs a user in either with a phone number and SMS code or through WeChat by way of the UMeng
 * social SDK. Every request shares one CallBack and is told apart by its what code: 1 sends the
 * SMS code, 2 logs in by phone, 3 fetches the user profile, and 4 asks whether the WeChat account
 * exists. Both login paths end in saveToken, which stores the token and then asks for the profile.
 * Only when the profile arrives does the activity store userId and adminId, bind the push account
 * and close. A first-time WeChat user goes to BindActivity instead.
 */
package com.telmetix.ayg.user;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.push.PushUtil;
import com.telmetix.ayg.user.userCenter.BindActivity;
import com.telmetix.ayg.utils.CheckUtil;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 登录：手机号 + 短信验证码，或微信登录（首次微信登录去绑定手机号）
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.get_sms_code)
    TextView getSmsCode;
    @BindView(R.id.et_smsCode)
    EditText etSmsCode;

    /**
     * Last values read from the inputs; they are reread on each click, not kept in sync with
     * typing.
     */
    private String input_phone, input_smsCode;
    /**
     * A new timer is made on each code request and only the latest is kept, which is the one
     * onDestroy and onFail cancel.
     */
    private MyCountDownTimer myCountDownTimer;
    /** 微信登录得到的资料，首次登录时交给 BindActivity */
    private String openId, nickname, picture, sex, authCode;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_login);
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
        // Shows the back arrow, whose click finishes the activity.
        ivLeft.setVisibility(View.VISIBLE);
        toolbarTitle.setText("登录");
    }

    @OnClick({R.id.iv_left, R.id.login, R.id.get_sms_code, R.id.iv_weixin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.login:
                // Both fields are read at click time; an empty phone is reported before an empty
                // code, and only then is the format checked.
                input_phone = etPhone.getText().toString();
                input_smsCode = etSmsCode.getText().toString();
                // Only an exactly empty string is caught here; input made of spaces goes on to
                // CheckUtil.isMobile.
                if (input_phone.equals("")) {
                    ToastManager.show("请输入手机号");
                    return;
                }
                if (input_smsCode.equals("")) {
                    ToastManager.show("请输入验证码");
                    return;
                }
                if (CheckUtil.isMobile(input_phone)) {
                    // what 2 marks the phone login; on success the returned token goes to
                    // saveToken.
                    WearApi.login(2, this, input_phone, input_smsCode, callBack);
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
                    // what 1; the countdown starts at once rather than on success, and onFail for
                    // what 1 undoes it.
                    WearApi.getCommonSmsCode(1, input_phone, callBack);
                    etSmsCode.requestFocus();
                    // 60000 ms with 1000 ms ticks: the button counts down about one second at a
                    // time for a minute, then becomes clickable again.
                    myCountDownTimer = new MyCountDownTimer(60000, 1000);
                    myCountDownTimer.start();
                } else {
                    ToastManager.show("您输入的手机号格式不正确");
                }
                break;
            case R.id.iv_weixin:
                // Asks for the WeChat user's profile, which arrives in authListener.onComplete.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            default:
                break;
        }
    }

    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The WeChat data is kept in fields because BindActivity needs it later, after the
            // what 4 reply.
            openId = data.get("openid");
            nickname = data.get("name");
            picture = data.get("iconurl");
            // Only the literal value 女 (female) maps to "1"; any other value, including null,
            // becomes "0", since equals is called on the constant.
            sex = "女".equals(data.get("gender")) ? "1" : "0";
            authCode = data.get("accessToken");
            // what 4 asks the server whether this openid is already registered.
            WearApi.thirdLoginIsFirst(4, openId, callBack);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastManager.show(t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastManager.show("已取消登录");
        }
    };

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick, not only at the start, keeps the button locked for the
            // whole count.
            getSmsCode.setClickable(false);
            // Whole seconds left, truncated: 5999 ms shows 5s.
            getSmsCode.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Restores the button so a new code can be requested.
            getSmsCode.setText("重新获取");
            getSmsCode.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it does not keep updating views of a destroyed activity.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    /** 存 token，再取用户资料得到 userId（店铺账号还有 adminId） */
    private void saveToken(String token) {
        // The token is saved before the profile request, so it stays stored even if that request
        // fails.
        StorageUtil.setKeyValue(this, "token", token);
        // what 3; its reply completes the login.
        WearApi.userInfo(3, token, callBack);
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onFail(int what, Response<String> result) {
            // Every failure shows the same toast, whichever request failed.
            ToastManager.show("网络异常，请稍后重试");
            // Only a failed SMS request resets the countdown; onFinish is called by hand because
            // cancel does not call it, and without it the button would stay locked.
            if (what == 1 && myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
        }

        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                // The body must be JSON with result and message keys; a missing key throws
                // JSONException, which is only printed, so the user sees nothing.
                JSONObject jsonObject = new JSONObject(result.body());
                String s = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                // Any result other than "success" shows the server message and stops, whichever
                // request it answers.
                if (!s.equals("success")) {
                    ToastManager.show(message);
                    return;
                }
                switch (what) {
                    case 1:
                        ToastManager.show("验证码已发送");
                        break;
                    case 2:
                        // Shows the server's login message, then turns the token in data into a
                        // profile request.
                        ToastManager.show(message);
                        saveToken(jsonObject.getString("data"));
                        break;
                    case 3:
                        JSONObject user = jsonObject.getJSONObject("data");
                        // The id is stored as a String, so 42 becomes "42".
                        String userId = "" + user.getInt("id");
                        StorageUtil.setKeyValue(LoginActivity.this, "userId", userId);
                        // 只有店铺账号有 adminId（不为 0）
                        int adminId = user.optInt("adminId");
                        // optInt gives 0 when adminId is absent, so a plain user stores an empty
                        // string while a shop account with adminId 7 stores "7".
                        StorageUtil.setKeyValue(LoginActivity.this, "adminId", adminId == 0 ? "" : "" + adminId);
                        // Pushes are bound to the user id only after it has been stored.
                        PushUtil.bindAccount(userId);
                        // The screen closes here, not after what 2, so it stays open until userId
                        // is known.
                        finish();
                        break;
                    case 4:
                        JSONObject data = jsonObject.getJSONObject("data");
                        // isExist "1" means the WeChat account is known, so it takes the same
                        // token path as phone login.
                        if ("1".equals(data.getString("isExist"))) {
                            saveToken(data.getString("token"));
                        } else {
                            // 首次微信登录：绑定手机号
                            Intent intent = new Intent(LoginActivity.this, BindActivity.class);
                            // Passes on the WeChat data gathered in onComplete; this activity
                            // finishes, so binding continues in BindActivity.
                            intent.putExtra("openId", openId);
                            intent.putExtra("authCode", authCode);
                            intent.putExtra("nickname", nickname);
                            intent.putExtra("picture", picture);
                            intent.putExtra("sex", sex);
                            startActivity(intent);
                            finish();
                        }
                        break;
                }
            } catch (JSONException e) {
                // Parse errors are only printed; no toast is shown and the activity stays open.
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish(int what) {
        }
    };
}
