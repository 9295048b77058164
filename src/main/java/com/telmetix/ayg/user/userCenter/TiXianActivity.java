/*
 * Screen for withdrawing a distribution balance to a linked Alipay account. One shared CallBack
 * routes every server reply by its request code: 1 unbinds the account, 2 loads the withdrawable
 * total, 3 sends an SMS code, 4 submits the withdrawal and 5 loads the linked account. Setup
 * requests the total once, while each resume requests the account again, and that reply switches
 * between the account row and the bind row. The click handler checks the form against the cached
 * total and account before submitting, and a 60-second timer locks the SMS button between
 * requests.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TiXianActivity extends BaseActivity {

    /**
     * Session token read in setListener and sent with every request made from this screen.
     */
    private String tokenId;
    /**
     * Handles all replies. Each case reads the body's result and message keys. A JSONException
     * from a missing key or a non-JSON body is only printed, so the screen stays as it was.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            JSONObject jsonObject = null;
            switch (what) {
                case 1: {
                    try {
                        jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show(message);
                            // After a successful unbind the account is fetched again, so the case
                            // 5 reply switches the visible row back to the bind prompt.
                            WearApi.getAliPayAcount(5, tokenId, callBack);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2:

                    try {
                        jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            // Cached so that the confirm check and the withdraw-all button use the
                            // server total. It stays 0.0 until this reply arrives, so before then
                            // any positive amount is rejected as too large.
                            canTixianMoney = jsonObject.getDouble("data");
                            tixianMoney.setText("可提现金额¥" + canTixianMoney);
                        } else {
                            ToastManager.show(message);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show(message);
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show(message);
                            // Closes the screen only on success. On failure the screen stays open
                            // so the user can correct the input.
                            finish();
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        JSONObject aobject = new JSONObject(result.body());
                        String re = aobject.getString("result");
                        String msg = aobject.getString("message");
                        if (re.equals("success")) {
                            // optString yields an empty string when data is absent, and both this
                            // branch and the confirm check treat that as no linked account.
                            zhifubaoAcount = aobject.optString("data");
                            if (!"".equals(zhifubaoAcount)) {
                                rlAli.setVisibility(View.VISIBLE);
                                rlBind.setVisibility(View.GONE);
                                aliNumber.setText("支付宝账号:" + zhifubaoAcount);
                            } else {
                                rlBind.setVisibility(View.VISIBLE);
                                rlAli.setVisibility(View.GONE);
                            }
                        } else {
                            ToastManager.show(msg);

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
            // Only the SMS request stops the countdown on failure. Calling onFinish directly
            // re-enables the button and shows the retry text, because cancel alone does not invoke
            // it.
            if (what == 3 && myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
        }

        @Override
        public void onFinish(int what) {
        }
    };
    /**
     * Created anew on each SMS request, and cancelled both in onDestroy and when the SMS request
     * fails.
     */
    private MyCountDownTimer myCountDownTimer;
    private String phoneNumber;
    private double canTixianMoney;
    /**
     * Linked account from the last case 5 reply. It is null before that reply and empty when no
     * account is linked.
     */
    private String zhifubaoAcount;
    private String aliAccount;
    private static final int REQUEST_CODE = 0x01;

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("分销金提现");
        phoneNumber = StorageUtil.getValue(this, "phoneNumber");
        tokenId = StorageUtil.getTokenId(this);
        // The withdrawable total is requested once here under code 2; the account request is left
        // to onResume.
        WearApi.getTotalFenxiao(2, tokenId, callBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
         // Runs on every resume, including the return from BindAliActivity, so a newly bound
         // account appears without restarting the screen.
         WearApi.getAliPayAcount(5, tokenId, callBack);

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_ti_xian);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @BindView(R.id.bind)
    TextView bind;
    @BindView(R.id.ali_number)
    TextView aliNumber;
    @BindView(R.id.jiebang)
    TextView jiebang;
    @BindView(R.id.rl_ali)
    RelativeLayout rlAli;
    @BindView(R.id.rl_bind)
    RelativeLayout rlBind;
    @BindView(R.id.tixian_all)
    TextView tixianAll;
    @BindView(R.id.tixian_money)
    TextView tixianMoney;
    @BindView(R.id.confirm_tixian)
    TextView confirmTixian;
    @BindView(R.id.get_sms_code)
    TextView getSmsCode;

    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.real_name)
    EditText real_name;
    @BindView(R.id.et_smsCode)
    EditText etSmsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields from the content view, so it must run after the
        // layout exists and before any bound field is used.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer keeps its ticks from touching views after the activity is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.confirm_tixian, R.id.get_sms_code, R.id.iv_left, R.id.tixian_all, R.id.jiebang, R.id.rl_bind})
    public void onViewClicked(View view) {

        String mMoney;
        switch (view.getId()) {
            case R.id.confirm_tixian:
                // Checks run in order, and the first failure shows a toast and returns, so each
                // tap shows at most one message.
                mMoney = money.getText().toString();


                if ("".equals(zhifubaoAcount)) {
                    ToastManager.show("请绑定支付宝");
                    return;
                }
                if ("".equals(mMoney)) {
                    ToastManager.show("请输入提现金额");
                    return;
                }


                double amount;
                try {
                    amount = Double.parseDouble(mMoney);
                } catch (NumberFormatException e) {
                    ToastManager.show("请输入提现金额");
                    return;
                }
                // Compares against the cached total; for example, 100.5 against a total of 100.0
                // is rejected here.
                if (amount > canTixianMoney) {
                    ToastManager.show("输入金额超出提现总额");
                    return;
                }
                // only amounts with a decimal point can have too many decimal places
                if (mMoney.contains(".") && (mMoney.length() - mMoney.indexOf(".") - 1) > 2) {
                    ToastManager.show("提现金额最多保留两位小数");
                    return;
                }

                String realName = real_name.getText().toString().trim();
                if ("".equals(realName)) {
                    ToastManager.show("真实姓名不能为空");
                    return;
                }
                String input_smscode = etSmsCode.getText().toString();
                if (input_smscode.equals("")) {
                    ToastManager.show("验证码不能为空");
                    return;
                }


                // Sent under code 4, whose reply closes the screen on success.
                WearApi.tixianFenxiao(4, tokenId, Double.parseDouble(mMoney), realName, input_smscode, callBack);


                break;
            case R.id.get_sms_code:
                // The countdown starts at once without waiting for the reply, so the button stays
                // locked while the request is in flight.
                WearApi.getCommonSmsCode(3, phoneNumber, callBack);
                etSmsCode.requestFocus();
                // Runs 60 s in 1 s steps. onTick shows whole seconds left through integer
                // division, so 42999 ms displays 42s.
                myCountDownTimer = new MyCountDownTimer(60000, 1000);
                myCountDownTimer.start();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.tixian_all:
                // Uses the double's string form, so a total of 128.0 keeps its trailing .0, which
                // still passes the two-decimal check.
                money.setText(canTixianMoney + "");
                break;
            case R.id.jiebang:
                final NormalDialog dialog = new NormalDialog(this);
                dialog.isTitleShow(false)
                        .bgColor(Color.parseColor("#ffffff"))
                        .cornerRadius(5)
                        .content("确定解除绑定吗")
                        .contentGravity(Gravity.CENTER)
                        .contentTextColor(Color.parseColor("#99000000"))
                        .dividerColor(Color.parseColor("#55000000"))
                        .btnTextSize(14f, 14f)
                        .btnTextColor(Color.parseColor("#99000000"), Color.parseColor("#CCEA4F05"))
                        .widthScale(0.85f)
                        .show();
                // The first button only closes the dialog. The second closes it and sends the
                // unbind request under code 1.
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                WearApi.unBindAlipay(1, tokenId, callBack);
                            }
                        }
                );
                break;
            case R.id.rl_bind:


                // Binding happens on another screen; onResume refreshes the account when the user
                // comes back.
                Intent intent = new Intent(this, BindAliActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Greys out and locks the SMS button while counting down, then unlocks it with retry text when
     * time runs out.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getSmsCode.setBackgroundResource(R.drawable.register_login_button_yanzhengma_shape_nophone);
            // Set on every tick so further taps do not start another timer or request during the
            // countdown.
            getSmsCode.setClickable(false);
            getSmsCode.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            getSmsCode.setText("重新获取");
            getSmsCode.setClickable(true);

        }
    }
}
