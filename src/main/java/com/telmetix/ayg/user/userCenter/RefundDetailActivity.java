/*
 * Shows the refund details of one order. setListener reads the order number from the launching
 * intent and the stored token, then requests the refund detail under request code 1. The shared
 * callback reads the JSON response, fills in the amount, time and payment-channel label, and lists
 * the refund progress logs in the RecyclerView. A result other than "success", a failed request or
 * a parse error leaves the screen as it was laid out. ButterKnife.bind in onCreate fills the view
 * fields, so every method that touches them needs that binding to have run first.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.user.adapter.RefundAdapter;
import com.telmetix.ayg.user.bean.RefundDetailBean;
import com.telmetix.ayg.utils.StorageUtil;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundDetailActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refund_money)
    TextView refundMoney;
    @BindView(R.id.refund_time)
    TextView refundTime;
    @BindView(R.id.refund_type)
    TextView refundType;

    /**
     * Read from storage in setListener and sent with the detail request.
     */
    private String tokenId;
    /**
     * Created on the first successful response from that response's logs; later responses do not
     * hand their logs to it and only call notifyDataSetChanged.
     */
    RefundAdapter refundAdapter;

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        Intent intent = getIntent();
        // Null when the extra is absent; it is passed to the API unchanged.
        String orderNumber = intent.getStringExtra("orderNumber");

        tokenId = StorageUtil.getTokenId(this);
        toolbarTitle.setText("退款详情");

        // The RecyclerView needs a layout manager before it can show any rows, so it is set here,
        // before the adapter arrives in the callback.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        //退款订单详情
        WearApi.orderRefundDetail(1, tokenId, orderNumber, callBack);
    }

    /**
     * Only request code 1 is acted on, which is the code the detail request uses.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                if (what == 1) {
                    // The body is parsed twice: once with JSONObject to read the "result" flag,
                    // then with Gson into RefundDetailBean for the data. If "result" is missing,
                    // getString throws JSONException, which goes to the catch below.
                    JSONObject jsonObject = new JSONObject(result.body());
                    String status = jsonObject.getString("result");
                    if (status.equals("success")) {
                        RefundDetailBean refundDetailBean = new Gson().fromJson(result.body(), RefundDetailBean.class);
                        // The price is prefixed with a yuan sign, so a value of 12.5 shows as
                        // "¥12.5".
                        refundMoney.setText("¥" + refundDetailBean.data.orderPrice);
                        refundTime.setText(refundDetailBean.data.time);
                        // Only the payment codes "alipay", "wx" and "wallet" get a label; any
                        // other code leaves refundType with its layout text.
                        if (refundDetailBean.data.payType.equals("alipay")) {
                            refundType.setText("支付宝余额");
                        } else if (refundDetailBean.data.payType.equals("wx")) {
                            refundType.setText("微信零钱");
                        } else if (refundDetailBean.data.payType.equals("wallet")) {
                            refundType.setText("钱包余额");
                        }

                        if (refundAdapter == null) {
                            refundAdapter = new RefundAdapter(R.layout.item_refund_progress, refundDetailBean.data.logs);
                            recyclerview.setAdapter(refundAdapter);
                        } else {
                            refundAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only logged, and the fields keep their previous text.
                e.printStackTrace();
            }
        }

        // A failed request changes nothing on screen.
        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_refund_detail);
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

    /**
     * Only iv_left is handled, and it closes the screen; a click on the other listed id passes
     * through both checks with no effect.
     */
    @OnClick({2131231826, R.id.iv_left})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_left) {
            finish();
        }
    }
}
