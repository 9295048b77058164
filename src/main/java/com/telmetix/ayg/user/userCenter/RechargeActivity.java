/*
 * Lists recharge amounts in a three-column grid and lets the user pick one amount and a payment
 * method. It then places a recharge order and hands the order's payment data to PayActivity. The
 * amount list is loaded as request code 1 and the order as code 2, both through one callBack. The
 * adapter reports the chosen row through refreshPriorityUI, which only stores its position; the
 * payment method is kept in payType and shown by the two check icons.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.dialog.RechargeExplainDialog;
import com.telmetix.ayg.home.PayActivity;
import com.telmetix.ayg.user.bean.RechargeBean;
import com.telmetix.ayg.user.userCenter.adapter.RechargeAdapter;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值中心：选择充值档位和支付方式（支付宝、微信），下单后交给支付
 */
public class RechargeActivity extends BaseActivity implements RechargeAdapter.PriorityListener {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.iv_wx)
    ImageView ivWx;

    /**
     * Read in setListener before the amount list request and sent again with the order.
     */
    private String tokenId;
    /**
     * Shared with rechargeAdapter, which is bound to this same object; replies refill it in place.
     */
    private ArrayList<RechargeBean.Data> list = new ArrayList<>();
    private RechargeAdapter rechargeAdapter;
    /**
     * -1 until an amount is chosen.
     */
    private int selectedPosition = -1;
    /**
     * Holds either alipay or wx and starts as alipay; it is sent with the order and decides how
     * the order reply is paid.
     */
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
                // Only the explain button of a row reacts here; it opens a dialog showing that
                // row's remark.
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
        // Only stores the position; the amount itself is read from list when the recharge button
        // is tapped.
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
                // Blocks both no choice and an index outside the list. For example, with 3
                // amounts, positions 0 to 2 pass, while -1 or 3 show the prompt.
                if (selectedPosition < 0 || selectedPosition >= list.size()) {
                    ToastManager.show("请选择充值金额");
                    return;
                }
                // Sends the chosen row's amount with the current payType; the reply arrives as
                // case 2.
                WearApi.recharge(2, tokenId, list.get(selectedPosition).amount, payType, callBack);
                break;
        }
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                JSONObject jsonObject = new JSONObject(result.body());
                // Any result other than success shows the server message, for both the amount list
                // and the order.
                if (!jsonObject.getString("result").equals("success")) {
                    ToastManager.show(jsonObject.getString("message"));
                    return;
                }
                switch (what) {
                    case 1:
                        RechargeBean rechargeBean = new Gson().fromJson(result.body(), RechargeBean.class);
                        // Clearing first keeps a reload from duplicating amounts in the grid.
                        list.clear();
                        list.addAll(rechargeBean.data);
                        rechargeAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        JSONObject data = jsonObject.getJSONObject("data");
                        // payType is read when the reply arrives. alipay passes only the orderInfo
                        // string to aliPay, and any other value passes the whole data object to
                        // wxPay.
                        if (payType.equals("alipay")) {
                            PayActivity.aliPay(RechargeActivity.this, data.getString("orderInfo"), "充值成功");
                        } else {
                            PayActivity.wxPay(RechargeActivity.this, data, "充值成功");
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
