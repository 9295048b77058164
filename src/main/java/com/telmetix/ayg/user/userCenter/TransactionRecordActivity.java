/*
 * Paged list of the user's transaction records, filtered by all, income or outflow through a popup
 * under the toolbar's right-hand text. Every list request goes through code 1 of one CallBack.
 * That callback clears the shared list when page is 1 and appends to it otherwise, then attaches
 * or refreshes the adapter. Pull to refresh and each filter choice reset page to 1 and fetch the
 * first 10 records of the current type, while load-more moves to the next page only when the last
 * reply's total shows more records. Failed or rejected loads step page back so the same page is
 * retried.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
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

public class TransactionRecordActivity extends BaseActivity {

    private String tokenId;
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
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Last successful reply, null until the first success. Load-more reads its total to decide
     * whether another page exists.
     */
    private TransactionRecordBean transactionRecordBean;
    private int pageSize = 10;
    /**
     * One-based page last requested. Load-more raises it before sending, and it is lowered again
     * if that request fails.
     */
    private int page = 1;
    /**
     * Server filter value, one of all, inflow or outflow, reused by refresh and load-more.
     */
    private String type = "all";

    /**
     * Backing list given to the adapter by reference, so new rows appear by changing this list and
     * notifying the adapter.
     */
    ArrayList<TransactionRecordBean.Data.RecordList> dataList = new ArrayList<>();
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1:
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            // Ends both spinners because the same code serves both refresh and
                            // load-more.
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadMore();
                                refreshLayout.finishRefresh();
                            }

                            transactionRecordBean= new Gson().fromJson(result.body(), TransactionRecordBean.class);
                            // Page 1 comes from the first load, a refresh or a new filter, so
                            // earlier rows are dropped rather than duplicated.
                            if (page==1){
                                dataList.clear();
                            }
                            dataList.addAll(transactionRecordBean.data.list);
                            // The adapter is created once, on the first success. Later replies
                            // only notify it, since it already holds dataList.
                            if (recyclerview.getAdapter() == null) {
                                TransactionRecordAdapter tra = new TransactionRecordAdapter(R.layout.item_transaction_record, dataList);
                                recyclerview.setAdapter(tra);
                                tra.setEmptyView(R.layout.view_content_empty, recyclerview);
                            } else {
                                recyclerview.getAdapter().notifyDataSetChanged();
                            }
                        } else {
                            // Undoing the increment from load-more keeps page pointing at the last
                            // page actually shown.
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
            // Network failures roll page back in the same way, so the next load-more asks for the
            // same page again.
            if (page > 1) {
                page--;
            }
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        }

        @Override
        public void onFinish(int what) {
        }
    };
    private CustomPopWindow mCustomPopWindow;

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        tokenId = StorageUtil.getTokenId(this);
        toolbarTitle.setText("交易记录");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("全部");
        // The label starts as all to match the initial type. The down arrow is given its own size
        // as bounds because setCompoundDrawables needs explicit bounds.
        tvRight.setTextColor(getResources().getColor(R.color.gray));
        Drawable arror_down = getResources().getDrawable(R.mipmap.arrow_bottom);
        arror_down.setBounds(0, 0, arror_down.getMinimumWidth(), arror_down.getMinimumHeight());
        tvRight.setCompoundDrawables(null, null, arror_down, null);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // First page of all records, requested as soon as the listeners are set up.
        WearApi.transactionRecord(1, tokenId, type, 10, 1, callBack);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                WearApi.transactionRecord(1, tokenId, type, 10, 1, callBack);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int pages;
                int remainder;
                // Worked cases with pageSize 10: a total of 25 gives pages 2 and remainder 5, so
                // pages 2 and 3 are loaded and the next pull reports no more data. A total of 20
                // gives remainder 0, so only page 2 is loaded. A total of 0 reports no more data
                // at once.
                if (transactionRecordBean != null && transactionRecordBean.data != null) {
                    pages = transactionRecordBean.data.total / pageSize;
                    remainder = transactionRecordBean.data.total % pageSize;
                    if (remainder > 0 && remainder < pageSize) {
                        if (page <= pages) {
                            page++;
                            WearApi.transactionRecord(1, tokenId, type, pageSize, page, callBack);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else if (remainder == 0) {
                        if (page < pages) {
                            page++;
                            WearApi.transactionRecord(1, tokenId, type, pageSize, page, callBack);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {

                    // Without a successful reply there is no total to page against, so the
                    // load-more spinner is closed after 3000 ms and marked as having no more data.
                    refreshLayout.finishLoadMore(3000, true, true);
                }

            }
        });


    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_transaction_record);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @OnClick({R.id.iv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                showPopTopWithDarkBg();
                break;
        }
    }

    /**
     * 显示PopupWindow，背景变暗
     */
    private void showPopTopWithDarkBg() {
        // The arrow turns up while the popup is open, and handleLogic turns it back down after a
        // choice.
        Drawable arror_down = getResources().getDrawable(R.mipmap.arrow_top);
        arror_down.setBounds(0, 0, arror_down.getMinimumWidth(), arror_down.getMinimumHeight());
        tvRight.setCompoundDrawables(null, null, arror_down, null);
        // The pop layout must contain views with the ids all, income and outcome, because
        // handleLogic looks them up and sets listeners on them without null checks.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop, null);
        // 处理popWindow 显示内容
        handleLogic(contentView);
        // 创建并显示popWindow
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f) // 控制亮度
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Log.e("TAG", "onDismiss");
                    }
                })
                .create()
                .showAsDropDown(tvRight, -100, 0);
    }

    private void handleLogic(View contentView) {
        // One listener serves all three rows. It closes the popup, resets page, updates the label
        // and type, and fetches again.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCustomPopWindow is assigned only after this listener is built, but a click can
                // come only once the popup is shown, and by then the field is set.
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                // Set before the request so the reply's page check clears the previous filter's
                // rows instead of appending to them.
                page = 1;
                switch (v.getId()) {


                    case R.id.all:
                        tvRight.setText("全部");
                        type = "all";
                        WearApi.transactionRecord(1, tokenId, type, 10, 1, callBack);



                        break;
                    case R.id.income:
                        tvRight.setText("收入");
                        type = "inflow";
                        WearApi.transactionRecord(1, tokenId, type, 10, 1, callBack);
                        break;
                    case R.id.outcome:
                        tvRight.setText("支出");
                        type = "outflow";
                        WearApi.transactionRecord(1, tokenId, type, 10, 1, callBack);
                        break;

                    default:
                        break;
                }
                Drawable arror_down = getResources().getDrawable(R.mipmap.arrow_bottom);
                arror_down.setBounds(0, 0, arror_down.getMinimumWidth(), arror_down.getMinimumHeight());
                tvRight.setCompoundDrawables(null, null, arror_down, null);
            }
        };

        contentView.findViewById(R.id.all).setOnClickListener(listener);
        contentView.findViewById(R.id.income).setOnClickListener(listener);
        contentView.findViewById(R.id.outcome).setOnClickListener(listener);
    }
}
