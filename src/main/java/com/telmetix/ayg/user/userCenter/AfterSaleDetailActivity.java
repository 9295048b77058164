/*
 * Shows the after-sale refund detail for one order. setListener reads the "orderNumber" extra and
 * the saved token, then requests the detail with id 1. The callback parses the response into
 * RefundDetailBean and fills in the refund amount, time and refund-method label. It also fills a
 * progress list from data.logs through RefundAdapter.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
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

/**
 * 售后详情
 */
public class AfterSaleDetailActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refund_money)
    TextView refundMoney;
    @BindView(R.id.refund_time)
    TextView refundTime;
    @BindView(R.id.refund_type)
    TextView refundType;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private String tokenId;
    /**
     * Created on the first successful response and reused after that.
     */
    RefundAdapter refundAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_after_sale_detail);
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
        String orderNumber = getIntent().getStringExtra("orderNumber");
        tokenId = StorageUtil.getTokenId(this);
        toolbarTitle.setText("售后详情");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Sent once when listeners are set up; a missing "orderNumber" extra gives null, which is
        // passed on unchanged.
        WearApi.orderAfterSaleDetail(1, tokenId, orderNumber, callBack);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int id, Response<String> response) {
            try {
                if (id == 1) {
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.getString("result").equals("success")) {
                        Gson gson = new Gson();
                        RefundDetailBean refundDetailBean = gson.fromJson(response.body(), RefundDetailBean.class);
                        // The amount is prefixed with the yen sign, for example an orderPrice of
                        // 12.5 shows as "¥12.5".
                        refundMoney.setText("\u00A5" + refundDetailBean.data.orderPrice);
                        refundTime.setText(refundDetailBean.data.time);
//                        退款方式：alipay 支付宝，wx 微信，wallet 钱包
                        if (refundDetailBean.data.payType != null && refundDetailBean.data.payType.equals("alipay")) {
                            refundType.setText("支付宝余额");
                        } else if (refundDetailBean.data.payType != null && refundDetailBean.data.payType.equals("wx")) {
                            refundType.setText("微信零钱");
                        } else if (refundDetailBean.data.payType != null && refundDetailBean.data.payType.equals("wallet")) {
                            refundType.setText("钱包余额");
                        }else {
                            refundType.setText("---");
                        }
                        // Only the first response builds the adapter from data.logs; a later one
                        // only calls notifyDataSetChanged on the existing adapter.
                        if (refundAdapter==null) {
                            refundAdapter = new RefundAdapter(R.layout.item_refund_progress,refundDetailBean.data.logs);
                            recyclerview.setAdapter(refundAdapter);
                        }else {
                            refundAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed response is only logged, and the fields keep their layout defaults.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int id, Response<String> response) {

        }

        @Override
        public void onFinish(int id) {

        }
    };

    /**
     * tv_right is bound, but its case does nothing; only the back arrow closes the screen.
     */
    @OnClick({R.id.iv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                break;
        }
    }
}
