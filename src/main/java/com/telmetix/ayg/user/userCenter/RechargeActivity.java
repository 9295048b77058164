package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.dialog.RechargeExplainDialog;
import com.telmetix.ayg.user.bean.RechargeBean;
import com.telmetix.ayg.user.userCenter.adapter.RechargeAdapter;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值中心：选择充值档位和支付方式（支付宝、微信），下单后交给支付
 */
public class RechargeActivity extends BaseActivity implements RechargeAdapter.PriorityListener {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.iv_wx)
    ImageView ivWx;

    private String tokenId;
    private ArrayList<RechargeBean.Data> list = new ArrayList<>();
    private RechargeAdapter rechargeAdapter;
    /**
     * -1 until an amount is chosen.
     */
    private int selectedPosition = -1;
    private String payType = "alipay";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_recharge);
    }

    @Override
    protected Context getActivityContext() {
        return RechargeActivity.this;
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("充值中心");
        tokenId = StorageUtil.getTokenId(RechargeActivity.this);
        recyclerview.setLayoutManager(new GridLayoutManager(RechargeActivity.this, 3));
        rechargeAdapter = new RechargeAdapter(R.layout.item_recharge, list, this);
        recyclerview.setAdapter(rechargeAdapter);
        rechargeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.recharge_explain) {
                    new RechargeExplainDialog(RechargeActivity.this, rechargeAdapter.getItem(position).remark).show();
                }
            }
        });
        WearApi.rechargeActivity(1, tokenId, callBack);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void refreshPriorityUI(int position) {
        selectedPosition = position;
    }

    @OnClick({R.id.iv_left, R.id.rl_alipay, R.id.rl_wx, R.id.tv_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_alipay:
                payType = "alipay";
                ivAlipay.setImageResource(R.mipmap.icon_checked);
                ivWx.setImageResource(R.mipmap.ic_uncheck);
                break;
            case R.id.rl_wx:
                payType = "wx";
                ivAlipay.setImageResource(R.mipmap.ic_uncheck);
                ivWx.setImageResource(R.mipmap.icon_checked);
                break;
            case R.id.tv_recharge:
                if (selectedPosition < 0 || selectedPosition >= list.size()) {
                    ToastManager.show("请选择充值金额");
                    return;
                }
                WearApi.recharge(2, tokenId, list.get(selectedPosition).amount, payType, callBack);
                break;
        }
    }

    private void aliPay(final String orderInfo) {
        // 支付宝的 payV2 会阻塞，放在子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(RechargeActivity.this).payV2(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payResult(result.get("resultStatus"));
                    }
                });
            }
        }).start();
    }

    private void wxPay(JSONObject data) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID);
        api.registerApp(Constant.WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = Constant.WX_APP_ID;
        req.partnerId = data.optString("partnerid");
        req.prepayId = data.optString("prepayid");
        req.packageValue = data.optString("package");
        req.nonceStr = data.optString("noncestr");
        req.timeStamp = data.optString("timestamp");
        req.sign = data.optString("sign");
        if (!api.sendReq(req)) {
            payResult("");
        }
    }

    private void payResult(String resultStatus) {
        if ("9000".equals(resultStatus)) {
            ToastManager.show("充值成功");
            finish();
        } else if ("6001".equals(resultStatus)) {
            ToastManager.show("支付已取消");
        } else {
            ToastManager.show("支付未完成");
        }
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                JSONObject jsonObject = new JSONObject(result.body());
                if (!jsonObject.getString("result").equals("success")) {
                    ToastManager.show(jsonObject.getString("message"));
                    return;
                }
                switch (what) {
                    case 1:
                        RechargeBean rechargeBean = new Gson().fromJson(result.body(), RechargeBean.class);
                        list.clear();
                        list.addAll(rechargeBean.data);
                        rechargeAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (payType.equals("alipay")) {
                            aliPay(data.getString("orderInfo"));
                        } else {
                            wxPay(data);
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };
}
