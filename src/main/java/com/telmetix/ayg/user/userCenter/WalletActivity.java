/*
 * Shows the user's wallet: the balance, a paged list of transaction records that can be filtered
 * to all, income or outgoing entries, and buttons that open recharge, withdrawal, pay-password and
 * distribution screens. Every network call goes through WearApi with the shared callBack, and the
 * request code tells the replies apart: 1 for the balance, fetched on each resume, and 2 for the
 * records. The fields page, type and pageSize hold the paging state. Refresh, load-more and the
 * filter popup write them before a request, and the callback reads page to decide whether to
 * replace or append dataList, lowering it again when a page fails.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.user.adapter.TransactionRecordAdapter;
import com.telmetix.ayg.user.bean.TransactionRecordBean;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.CustomPopWindow;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包
 */
public class WalletActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.recharge)
    TextView recharge;
    @BindView(R.id.withdraw_deposit)
    TextView withdrawDeposit;
    @BindView(R.id.pay_password)
    TextView payPassword;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.type)
    TextView mType;
    /**
     * Login token read from StorageUtil in setListener and sent with every request.
     */
    private String tokenId;
    /**
     * Records per page. The first request and the refresh request pass a literal 10 instead of
     * reading this field, so both must be changed together.
     */
    private int pageSize = 10;
    /**
     * 1-based number of the last page requested. It is reset to 1 on refresh or filter change,
     * raised before each load-more request and lowered again when that request fails.
     */
    private int page = 1;
    /**
     * Filter sent to the server: "all", "inflow" or "outflow", set by the popup.
     */
    private String type = "all";

    private CustomPopWindow mCustomPopWindow;
    /**
     * Last parsed record reply. Load-more reads its total to decide whether another page exists;
     * while it is null, no page beyond the first is requested.
     */
    private TransactionRecordBean transactionRecordBean;
    /**
     * Backing list shared with the adapter, which is built once over this same instance. It must
     * be changed in place, never reassigned, for notifyDataSetChanged to show the change.
     */
    ArrayList<TransactionRecordBean.Data.RecordList> dataList = new ArrayList<>();

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("钱包");
        tvRight.setVisibility(View.GONE);
        tvRight.setText("分销金");
        tokenId = StorageUtil.getTokenId(this);
        // A down arrow marks the filter as closed; showPopTopWithDarkBg swaps it for an up arrow
        // and the popup's listener swaps it back. setBounds is needed because setCompoundDrawables
        // draws nothing for a drawable without bounds.
        Drawable drawable = getResources().getDrawable(R.mipmap.arrow_bottom);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mType.setCompoundDrawables(null, null, drawable, null);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // First page of records for the current filter, sent with request code 2.
        WearApi.transactionRecord(2, tokenId, type, 10, 1, callBack);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page makes the reply clear dataList instead of appending to it.
                page = 1;
                WearApi.transactionRecord(2, tokenId, type, 10, 1, callBack);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                if (transactionRecordBean != null && transactionRecordBean.data != null) {
                    // Example with total 25 and pageSize 10: size is 2 and mod is 5, so load-more
                    // is allowed while page is 1 or 2, fetching pages 2 and 3, and at page 3 it
                    // reports no more data. With total 20 the mod is 0, so only page 2 is fetched;
                    // with total 0 nothing beyond page 1 is requested.
                    int size = transactionRecordBean.data.total / pageSize;
                    int mod = transactionRecordBean.data.total % pageSize;
                    if (mod > 0 && mod < pageSize) {
                        if (page <= size) {
                            // page is raised before the request so that the reply appends; the
                            // callback lowers it again if this page fails.
                            page++;
                            WearApi.transactionRecord(2, tokenId, type, pageSize, page, callBack);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else if (mod == 0) {
                        if (page < size) {
                            page++;
                            WearApi.transactionRecord(2, tokenId, type, pageSize, page, callBack);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // No reply has been parsed yet, so the page count is unknown and the load-more
                    // indicator is ended after a 3000 ms delay.
                    refreshLayout.finishLoadMore(3000, true, true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is requested again each time the screen resumes, so the amount shown is
        // updated after returning from another screen.
        WearApi.getMyYuE(1, tokenId, callBack);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_wallet);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @OnClick({R.id.iv_left, R.id.type, R.id.recharge, R.id.withdraw_deposit, R.id.pay_password, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.type:
                showPopTopWithDarkBg();
                break;
            case R.id.recharge://充值
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.withdraw_deposit://提现
                startActivity(new Intent(this, GainAwordsActivity.class));
                break;
            case R.id.pay_password://设置支付密码
                startActivity(new Intent(this, PayPasswordActivity.class));
                break;
            case R.id.tv_right://分销金明细
                startActivity(new Intent(this, DittributionActivity.class));
                break;
        }
    }

    /**
     * Opens the filter popup under the type label with a darkened background. The label's arrow is
     * turned up first and is turned back down only when an option is chosen.
     */
    private void showPopTopWithDarkBg() {

        Drawable drawable = getResources().getDrawable(R.mipmap.arrow_top);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mType.setCompoundDrawables(null, null, drawable, null);

        // The popup's option views must be wired by handleLogic before the window is built from
        // them.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop, null);
        handleLogic(contentView);

        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Log.e("TAG", "onDismiss");
                    }
                })
                .create()
                .showAsDropDown(mType, -100, 0);

    }

    /**
     * Attaches one shared listener to the popup's all, income and outcome options. Each choice
     * dismisses the popup, sets the label text and type, resets page to 1 and requests the first
     * page, so the reply replaces the current list.
     */
    private void handleLogic(View contentView) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is assigned after this listener is attached, but a click can only
                // come once the window is shown, and by then mCustomPopWindow is set.
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.income:
                        mType.setText("收入");
                        type = "inflow";
                        page = 1;
                        WearApi.transactionRecord(2, tokenId, type, pageSize, page, callBack);
                        break;
                    case R.id.outcome:
                        mType.setText("支出");
                        type = "outflow";
                        page = 1;
                        WearApi.transactionRecord(2, tokenId, type, pageSize, page, callBack);
                        break;
                    case R.id.all:
                        mType.setText("全部");
                        type = "all";
                        page = 1;
                        WearApi.transactionRecord(2, tokenId, type, pageSize, page, callBack);
                        break;
                }

                Drawable drawable = getResources().getDrawable(R.mipmap.arrow_bottom);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mType.setCompoundDrawables(null, null, drawable, null);
            }
        };

        contentView.findViewById(R.id.all).setOnClickListener(listener);
        contentView.findViewById(R.id.income).setOnClickListener(listener);
        contentView.findViewById(R.id.outcome).setOnClickListener(listener);
    }

    /**
     * Handles both request codes of this screen; onFinish does nothing.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1://我的余额
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        // getString throws JSONException when result or message is absent, and the
                        // catch only prints the trace.
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            // optDouble gives NaN if data is missing or not numeric. The balance
                            // is shown through string concatenation, so a value of 12 appears as
                            // "12.0".
                            double data = jsonObject.optDouble("data");
                            balance.setText(data + "");
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2://交易明细
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            // Both the refresh and load-more indicators are finished, whichever of
                            // them started the request.
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                                refreshLayout.finishRefresh();
                            }
                            transactionRecordBean = new Gson().fromJson(result.body(), TransactionRecordBean.class);
                            // On page 1 (first load, refresh or filter change) the old rows are
                            // dropped; later pages are appended.
                            if (page == 1) {
                                dataList.clear();
                            }
                            dataList.addAll(transactionRecordBean.data.list);
                            // The adapter over dataList is set on the first reply and notified after that.
                            if (recyclerview.getAdapter() == null) {
                                TransactionRecordAdapter adapter = new TransactionRecordAdapter(R.layout.item_transaction_record, dataList);
                                recyclerview.setAdapter(adapter);
                                adapter.setEmptyView(R.layout.view_content_empty, recyclerview);
                            } else {
                                recyclerview.getAdapter().notifyDataSetChanged();
                            }
                        } else {
                            // The server refused the page, so the page raised by load-more is
                            // undone and the next load-more asks for the same page again.
                            if (page > 1) {
                                page--;
                            }
                            ToastManager.show(message);
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                                refreshLayout.finishRefresh();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

        @Override
        public void onFail(int what, Response<String> result) {
            // Only record requests (code 2) touch page; a failed balance request leaves the paging
            // alone.
            if (what == 2 && page > 1) {
                page--;
            }
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        }
    };
}
