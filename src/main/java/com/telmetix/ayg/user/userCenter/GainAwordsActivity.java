/*
 * Withdraws the user's available balance to a bound Alipay account. WearApi requests are tagged
 * with an integer code, and one shared callBack switches on that code to fill totalMoney,
 * zhifubaoAcount and ifSetPwd and to update the views. The confirm button checks the form against
 * those fields. It then shows a reminder dialog when no payment password is set, or opens
 * PayFragment, whose onInputFinish callback hashes the entered password and submits the
 * withdrawal. Requesting an SMS code starts a 60-second countdown that keeps the send button
 * unclickable until the countdown ends or the request fails.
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

import com.alibaba.sdk.android.ams.common.util.Md5Util;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.dialog.RemindPwdDialog;
import com.telmetix.ayg.user.bean.CardBeanM;
import com.telmetix.ayg.user.userCenter.fragment.PayFragment;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.PayPwdView;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GainAwordsActivity extends BaseActivity implements PayPwdView.InputCallBack {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.total_money)
    TextView total_money;
    @BindView(R.id.all_gain_btn)
    TextView all_gain_btn;
    @BindView(R.id.gain_num_et)
    EditText gain_num_et;
    @BindView(R.id.et_smsCode)
    EditText etSmsCode;
    @BindView(R.id.get_sms_code)
    TextView getSmsCode;
    @BindView(R.id.confirm_gain_btn)
    TextView confirm_gain_btn;
    @BindView(R.id.rl_ali)
    RelativeLayout rlAli;
    @BindView(R.id.rl_ali_binded)
    RelativeLayout rlAliBinded;
    @BindView(R.id.jiebang)
    TextView jiebang;
    @BindView(R.id.ali_number)
    TextView aliNumber;
    @BindView(R.id.real_name)
    EditText realName;

    private CardBeanM cardBeanM;
    private String tokenId = "";
    /**
     * Starts as "0", so the fill-all button puts "0" in the amount field if it is pressed before
     * the balance request (code 1) has returned.
     */
    private String totalMoney="0";
    private String phoneNumber;
    private String bankName = "";
    private String cardNum = "";
    /**
     * Filled from the data field of request 4. An empty string means no account is bound, and the
     * bind row is shown instead.
     */
    private String zhifubaoAcount;//支付宝的账号
    private MyCountDownTimer myCountDownTimer;
    private static final int REQUEST_CODE = 1;
    private String smsCode;
    private PayFragment payFragment;
    private String mMoney;
    /**
     * Filled from request 4's sibling request 7. Confirm reacts to "0" (no payment password, so
     * the reminder dialog opens) and "1" (password set, so the password sheet opens).
     */
    private String ifSetPwd;
    private String mRealName;

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lookups run again on every resume. Returning from BindAliActivity therefore
        // refreshes the bound account and password state without an onActivityResult handler.
        WearApi.getAliPayAcount(4,tokenId,callBack);
        WearApi.checkSetPayPwd(7,tokenId,callBack);
    }
    @Override
    protected void setListener() {
        // Every later request in this screen reuses the token read here, including the ones fired
        // from onResume and from callBack.
        tokenId = StorageUtil.getTokenId(this);
        tvRight.setVisibility(View.GONE);
        phoneNumber = StorageUtil.getValue(this,"phoneNumber");
        toolbarTitle.setText("提现");
        // Request code 1 fetches the withdrawable balance; callBack stores it in totalMoney and
        // shows it.
        WearApi.getMyCanWithdrawYuE(1, tokenId, callBack);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_gain_awords);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching getSmsCode after the activity is
        // gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }
    @OnClick({R.id.iv_left, R.id.get_sms_code, R.id.confirm_gain_btn, R.id.rl_ali,R.id.jiebang,R.id.all_gain_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left://关闭
                finish();
                break;
            case R.id.get_sms_code:
                // The SMS request and the countdown start together. If request 6 fails, onFail
                // cancels the timer and restores the button at once.
                WearApi.getCommonSmsCode(6, phoneNumber, callBack);
                myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
                myCountDownTimer.start();
                break;
            case R.id.confirm_gain_btn:
                mMoney = gain_num_et.getText().toString().trim();
                smsCode = etSmsCode.getText().toString().trim();
                mRealName = realName.getText().toString().trim();
                if ("".equals(zhifubaoAcount)){
                    ToastManager.show("请绑定支付宝");
                    return;
                }
                if ("".equals(mMoney)) {
                    ToastManager.show("请输入提现金额");
                    return;
                }
                // Counts the characters after the first dot. For "12.345" that is 6 - 2 - 1 = 3,
                // which is rejected; "12.34" gives 2 and passes.
                if (mMoney.contains(".") && mMoney.length()-mMoney.indexOf(".")-1>2){
                    ToastManager.show("提现金额最多保留两位小数");
                    return;
                }
                if ("".equals(mRealName)) {
                    ToastManager.show("请输入真实姓名");
                    return;
                }
                if ("".equals(smsCode)) {
                    ToastManager.show("请输入验证码");
                    return;
                }
               // Any value other than "0" or "1", including a null before request 7 answers,
               // leaves this click with no effect.
               if("0".equals(ifSetPwd)){
                   RemindPwdDialog remindPwdDialog = new RemindPwdDialog(GainAwordsActivity.this);
                   remindPwdDialog.setCancelable(true);
                   remindPwdDialog.setCanceledOnTouchOutside(true);
                   remindPwdDialog.show();
               }else if("1".equals(ifSetPwd)){
                   Bundle bundle = new Bundle();
                   // The sheet's caption reads, for example, "提现100元" for an amount of 100.
                   bundle.putString("extra_content", "提现" + mMoney + "元");
                   payFragment = new PayFragment();
                   payFragment.setArguments(bundle);
                   // The activity is registered as the PayPwdView.InputCallBack, so the finished
                   // password arrives in onInputFinish below.
                   payFragment.setPaySuccessCallBack(this);
                   payFragment.show(getSupportFragmentManager(), "Recharge");
               }

                break;
            case R.id.rl_ali:
                Intent intent = new Intent(GainAwordsActivity.this, BindAliActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.jiebang:
                // The first button listener only closes the dialog. The second closes it and sends
                // unbind request 5, whose success handler swaps the rows and asks for the account
                // again.
                final NormalDialog dialog = new NormalDialog(this);
                dialog.isTitleShow(false)
                        .bgColor(Color.parseColor("#ffffff"))
                        .cornerRadius(5)
                        .content("确定解除绑定吗")
                        .contentGravity(Gravity.CENTER)
                        .contentTextColor(Color.parseColor("#99000000"))
                        .dividerColor(Color.parseColor("#55000000"))
                        .btnTextSize(14, 14)
                        .btnTextColor(Color.parseColor("#99000000"), Color.parseColor("#CCEA4F05"))
                        .widthScale(0.85f)
                        .show();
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
                                WearApi.unBindAlipay(5,tokenId,callBack);
                            }
                        });
                break;
            case R.id.all_gain_btn:
                // Copies the last fetched balance string into the amount field as is; it is
                // checked again when confirm is pressed.
                gain_num_et.setText(totalMoney);
                break;
        }
    }

    @Override
    public void onInputFinish(String result) {
        // Only the 32-character MD5 hex digest of the entered password is passed to the withdrawal
        // request.
        String password = Md5Util.getInstance().md5_32(result);
        double money;
        try {
            // Confirm already rejected an empty amount, but text such as "." passes the decimal
            // check (1 - 0 - 1 = 0). It fails here, and the user gets the amount prompt again.
            money = Double.parseDouble(mMoney);
        } catch (NumberFormatException e) {
            ToastManager.show("请输入提现金额");
            return;
        }
        WearApi.withdrawToAli(3, tokenId, money, smsCode, mRealName,password, callBack);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getSmsCode.setBackgroundResource(R.drawable.register_login_button_yanzhengma_shape_nophone);
            getSmsCode.setClickable(false);
            // Integer division truncates, so 42999 ms left shows as "42s".
            getSmsCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // onFinish restores the text and clickability but keeps the background set by onTick.
            getSmsCode.setText("重新获取");
            getSmsCode.setClickable(true);
        }
    }
    /**
     * Dispatches on the request code. Codes 1, 3, 4, 5, 6 and 7 are balance, withdraw, bound
     * account, unbind, SMS code and password flag. Any JSONException, for example a missing
     * "result" or "message" key, is only printed and changes no view.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onFail(int what, Response<String> result) {
            ToastManager.show("网络异常，请稍后重试");
            // Only the SMS request resets the countdown. cancel() does not call onFinish, so it is
            // called directly to re-enable the button.
            if (what == 6 && myCountDownTimer != null) {
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
        }

        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1: // 获取当前所有的可体现金额
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            totalMoney = jsonObject.getString("data");
                            total_money.setText(totalMoney);
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3: // 提现

                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        ToastManager.show(message);
                        // The message is shown whether or not the withdrawal succeeded; only
                        // success closes the screen.
                        if (result1.equals("success")) {
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            // optString yields "" when "data" is absent, which leads to the
                            // unbound layout below.
                            zhifubaoAcount = jsonObject.optString("data");
                            if (!"".equals(zhifubaoAcount)){
                                rlAliBinded.setVisibility(View.VISIBLE);
                                rlAli.setVisibility(View.GONE);
                                aliNumber.setText("支付宝账号:"+zhifubaoAcount);
                            }else{
                                rlAliBinded.setVisibility(View.GONE);
                                rlAli.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    //解绑支付宝
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        ToastManager.show(message);
                        if (result1.equals("success")) {
                            rlAli.setVisibility(View.VISIBLE);
                            rlAliBinded.setVisibility(View.GONE);
                            // The account is fetched again after unbinding, so zhifubaoAcount
                            // takes the server's new value.
                            WearApi.getAliPayAcount(4,tokenId,callBack);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        ToastManager.show(message);
                        if (result1.equals("success")) {
                            ToastManager.show(message);
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        jsonObject.getString("message");
                        if (result1.equals("success")) {
                            // Stores "0" or "1" for the confirm button. A failed result leaves the
                            // previous value in place.
                            ifSetPwd = jsonObject.getString("data");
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
