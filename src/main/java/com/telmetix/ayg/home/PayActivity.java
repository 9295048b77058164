/*
 * Lets the user pay an order through the wallet, Alipay or WeChat Pay, and counts down the 30
 * minutes allowed for payment. The order number, shop name and amount come from the intent. The
 * pay button either opens a password fragment (wallet) or asks the server for pay parameters
 * (request 2) and hands them to the chosen SDK. The wallet password comes back through
 * onInputFinish and is sent as request 1. payType is shared state: select sets it, and the button
 * and the reply handler both read it when they run.
 */
package com.telmetix.ayg.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.alibaba.sdk.android.ams.common.util.Md5Util;
import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.model.Response;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.user.userCenter.fragment.PayFragment;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.PayPwdView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 支付订单：钱包（支付密码）、支付宝、微信支付。
 * shopName 为 "" 时是多店铺一起下的单，orderNumber 是批次号。
 */
public class PayActivity extends BaseActivity implements PayPwdView.InputCallBack {

    /** 下单后 30 分钟内未支付即超时 */
    private static final long PAY_TIME = 30 * 60 * 1000;
    /**
     * Indexed by select with 0 to 2, in the same order as the `checks` views. The strings are also
     * compared directly in onViewClicked and callBack.
     */
    private static final String[] PAY_TYPES = {"wallet", "alipay", "wx"};

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_member_price)
    TextView tvMemberPrice;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindViews({R.id.iv_wallet, R.id.iv_alipay, R.id.iv_wx})
    ImageView[] checks;

    private String tokenId;
    private String orderNumber, shopName, totalGoodsMoney;
    private String payType = PAY_TYPES[0];
    /**
     * Stays null when the order has already timed out on opening, so onDestroy must check it.
     */
    private CountDownTimer timer;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_pay);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setListener() {
        ivLeft.setVisibility(View.VISIBLE);
        toolbarTitle.setText("支付订单");
        tokenId = StorageUtil.getTokenId(this);
        orderNumber = getIntent().getStringExtra("orderNumber");
        shopName = getIntent().getStringExtra("shopName");
        totalGoodsMoney = getIntent().getStringExtra("totalGoodsMoney");
        tvShopName.setText(shopName);
        tvMoney.setText("¥" + totalGoodsMoney);
        // The member price line is filled only when the "member" extra is exactly "1".
        if ("1".equals(getIntent().getStringExtra("member"))) {
            tvMemberPrice.setText("大会员价 ¥" + getIntent().getStringExtra("memberPrice"));
        }
    }

    @Override
    protected void processLogic() {
        // reTime：下单页传 int 0（刚下单），订单详情传下单时间 long
        Object reTime = getIntent().getExtras() == null ? null : getIntent().getExtras().get("reTime");
        // A missing extra or any non-number becomes 0.
        long createTime = reTime instanceof Number ? ((Number) reTime).longValue() : 0;
        // 0 means the order was just placed, so the full 30 minutes are counted from now.
        if (createTime == 0) {
            createTime = System.currentTimeMillis();
        }
        // Example: an order created 10 minutes ago leaves 1,800,000 - 600,000 = 1,200,000 ms. An
        // order older than 30 minutes gives left <= 0 and shows the timeout text at once.
        long left = createTime + PAY_TIME - System.currentTimeMillis();
        if (left <= 0) {
            tvTime.setText("支付已超时");
            return;
        }
        timer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long s = millisUntilFinished / 1000;
                // Whole seconds are split into minutes and seconds. With 1,799,400 ms left, s is
                // 1799, shown as 29:59; with s = 65, it shows 01:05.
                tvTime.setText(String.format("支付剩余时间 %02d:%02d", s / 60, s % 60));
            }

            @Override
            public void onFinish() {
                tvTime.setText("支付已超时");
            }
        };
        timer.start();
    }

    @OnClick({R.id.iv_left, R.id.rl_wallet, R.id.rl_alipay, R.id.rl_wx, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_wallet:
                select(0);
                break;
            case R.id.rl_alipay:
                select(1);
                break;
            case R.id.rl_wx:
                select(2);
                break;
            case R.id.tv_pay:
                if (payType.equals("wallet")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_content", "支付" + totalGoodsMoney + "元");
                    PayFragment payFragment = new PayFragment();
                    payFragment.setArguments(bundle);
                    // The activity itself implements PayPwdView.InputCallBack, so the entered
                    // password arrives in onInputFinish.
                    payFragment.setPaySuccessCallBack(this);
                    payFragment.show(getSupportFragmentManager(), "Pay");
                } else if ("".equals(shopName)) {
                    WearApi.getTotalPayInfo(2, tokenId, orderNumber, payType, callBack);
                } else {
                    // Both pay-info calls use request 2, so callBack treats their replies alike.
                    WearApi.getPayInfo(2, tokenId, orderNumber, payType, callBack);
                }
                break;
        }
    }

    private void select(int index) {
        payType = PAY_TYPES[index];
        // Exactly one option shows the checked icon; the other two show the unchecked one.
        for (int i = 0; i < checks.length; i++) {
            checks[i].setImageResource(i == index ? R.mipmap.icon_checked : R.mipmap.ic_uncheck);
        }
    }

    /** 支付密码输完：md5 后钱包支付 */
    @Override
    public void onInputFinish(String result) {
        // Only the hash from md5_32 is passed to walletPay, never the typed digits.
        String password = Md5Util.getInstance().md5_32(result);
        WearApi.walletPay(1, this, tokenId, orderNumber, password, callBack);
    }

    /**
     * 支付宝支付。payV2 会阻塞，放在子线程；结果码回到主线程由 payResult 提示，成功时提示 successText
     */
    public static void aliPay(final Activity activity, final String orderInfo, final String successText) {
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Toasts and finish() touch the UI, so the result is handed back to the main
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payResult(activity, result.get("resultStatus"), successText);
                    }
                });
            }
        }).start();
    }

    /** 微信支付，data 为下单回复里的支付参数；发不出去时提示未完成 */
    public static void wxPay(Activity activity, JSONObject data, String successText) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, Constant.WX_APP_ID);
        api.registerApp(Constant.WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = Constant.WX_APP_ID;
        req.partnerId = data.optString("partnerid");
        req.prepayId = data.optString("prepayid");
        req.packageValue = data.optString("package");
        req.nonceStr = data.optString("noncestr");
        req.timeStamp = data.optString("timestamp");
        req.sign = data.optString("sign");
        // When sendReq returns false, the empty code falls through to "支付未完成". When the request is
        // sent, this method reports nothing.
        if (!api.sendReq(req)) {
            payResult(activity, "", successText);
        }
    }

    /** 结果码 9000 成功（关闭页面），6001 取消，其余为未完成 */
    private static void payResult(Activity activity, String resultStatus, String successText) {
        // Only code 9000 closes the page; 6001 and every other code leave it open so the user can
        // retry.
        if ("9000".equals(resultStatus)) {
            ToastManager.show(successText);
            activity.finish();
        } else if ("6001".equals(resultStatus)) {
            ToastManager.show("支付已取消");
        } else {
            ToastManager.show("支付未完成");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick and onFinish from writing to views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onFail(int what, Response<String> result) {
        }

        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                JSONObject jsonObject = new JSONObject(result.body());
                String s = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                // A failed result shows the server message and stops, whichever request it
                // answers.
                if (!s.equals("success")) {
                    ToastManager.show(message);
                    return;
                }
                switch (what) {
                    case 1:
                        // 钱包支付成功
                        ToastManager.show(message);
                        finish();
                        break;
                    case 2:
                        // payType is read when the reply arrives, not when the request was sent.
                        // Alipay takes "data" as an order-info string, WeChat as an object. A
                        // missing key throws JSONException, which is only printed.
                        if (payType.equals("alipay")) {
                            aliPay(PayActivity.this, jsonObject.getString("data"), "支付成功");
                        } else {
                            wxPay(PayActivity.this, jsonObject.getJSONObject("data"), "支付成功");
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish(int what) {
        }
    };
}
