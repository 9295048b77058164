/*
 * Shows the user's sumAmount total in bold and a paged list of its entries, with a title bar that
 * fades in as the content scrolls. All list data comes from WearApi.wear_coins with request code 1
 * through the shared callBack. onResume and pull-to-refresh fetch page 1, and load-more raises
 * page and fetches the next one. The callback replaces or appends totalList according to page and
 * lowers page again when a request fails. Buttons open the sign-in and description screens.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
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
import com.telmetix.ayg.user.bean.WearBean;
import com.telmetix.ayg.user.userCenter.adapter.WearValueAdapter;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.widget.MyReScrollview;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿衣值
 */
public class WearValueActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.sign_tag)
    ImageView signTag;
    @BindView(R.id.wear_value)
    TextView wearValue;
    @BindView(R.id.to_sign)
    TextView toSign;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tag1)
    TextView tag1;
    @BindView(R.id.wear_describe)
    TextView wearDescribe;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.my_scroll)
    MyReScrollview myScroll;
    @BindView(R.id.title_bg)
    FrameLayout titleBg;
    private String tokenId;
    /**
     * 1-based page last requested, reset to 1 by onResume and by refresh.
     */
    private int page = 1;
    /**
     * Page size; onResume passes a literal 20, so the two must match.
     */
    private int pageSize = 20;
    /**
     * Last parsed reply. Load-more reads pageInfo.total from it and asks for nothing beyond page 1
     * until it holds a list.
     */
    private WearBean wearBean;
    /**
     * Rows shown by wearValueAdapter, which is built over this instance, so the list is cleared
     * and filled in place.
     */
    private ArrayList<WearBean.Data.PageInfo.MyList> totalList = new ArrayList<>();

    @Override
    protected void processLogic() {

    }

    /**
     * View.setOnScrollChangeListener needs API 23 (M), hence the annotation here and on
     * addScrollViewListener.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void setListener() {
        toolbarTitle.setText("柠檬干");
        toolbarTitle.setVisibility(View.GONE);
        tokenId = StorageUtil.getTokenId(this);
        addScrollViewListener();

        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // The title is hidden again on refresh; onFail makes it visible.
                toolbarTitle.setVisibility(View.GONE);
                WearApi.wear_coins(WearValueActivity.this, 1, tokenId,
                        page, pageSize, callBack);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                if (wearBean != null && wearBean.data != null && wearBean.data.pageInfo != null && wearBean.data.pageInfo.list != null) {
                    // Example with total 45 and pageSize 20: size is 2 and mod is 5, so pages 2
                    // and 3 are fetched and at page 3 no more data is reported. With total 40 only
                    // page 2 is fetched.
                    int size = wearBean.data.pageInfo.total / pageSize;
                    int mod = wearBean.data.pageInfo.total % pageSize;
                    if (mod > 0 && mod < pageSize) {
                        if (page <= size) {
                            page++;
                            loadData();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else if (mod == 0) {
                        if (page < size) {
                            page++;
                            loadData();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    refreshLayout.finishLoadMore(3000, true, true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts over at page 1, so the reply clears totalList and the list shows only
        // the first 20 rows.
        page = 1;
        WearApi.wear_coins(this, 1, tokenId, 1, 20, callBack);
    }

    private void loadData() {
        WearApi.wear_coins(this, 1, tokenId,
                page, pageSize, callBack);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_wear_value);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @OnClick({R.id.iv_left, R.id.to_sign, R.id.wear_describe})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left://返回
                finish();
                break;
            case R.id.to_sign://签到
                startActivity(new Intent(this, SignInActivity.class));
                break;
            case R.id.wear_describe://穿衣值描述

                startActivity(new Intent(this, WearDescribeActivity.class));
                break;
        }
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        if (result1.equals("success")) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                            // Parsed only after result is success. The sum is drawn bold through
                            // the paint's fake-bold flag rather than a bold typeface.
                            wearBean = new Gson().fromJson(result.body(), WearBean.class);
                            wearValue.setText(wearBean.data.sumAmount + "");
                            TextPaint tp = wearValue.getPaint();
                            tp.setFakeBoldText(true);
                            if (page == 1) {
                                totalList.clear();
                            }
                            totalList.addAll(wearBean.data.pageInfo.list);
                            // The adapter is created on the first successful reply and only
                            // notified after that.
                            if (wearValueAdapter != null) {
                                wearValueAdapter.notifyDataSetChanged();
                            } else {
                                wearValueAdapter = new WearValueAdapter(R.layout.item_wear_value, totalList);
                                wearValueAdapter.setEmptyView(R.layout.view_content_empty, recyclerview);
                                recyclerview.setAdapter(wearValueAdapter);
                            }

                        } else {
                            // Undoes the page raised by load-more so the next attempt asks for the
                            // same page. The same rollback happens when the body is not valid JSON
                            // and on network failure.
                            if (page > 1) page--;
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (page > 1) page--;
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                    break;
            }

        }

        @Override
        public void onFail(int what, Response<String> result) {
            // There is only one request code here, so every failure rolls page back. The title is
            // then shown whatever the scroll position.
            if (page > 1) page--;
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            toolbarTitle.setVisibility(View.VISIBLE);
        }
    };


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void addScrollViewListener() {
        // The title background starts fully transparent.
        titleBg.setAlpha(0);
        // h is 50dp in pixels. For scrollY between 1 and h the background alpha is scrollY/h; for
        // example, h=150 and scrollY=75 give 0.5. Beyond h the background is opaque.
        int h = NumberUtils.dp2px(mContext, 50);
        myScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (scrollY == 0) {
                    titleBg.setAlpha(0);
                } else if (scrollY > 0 && scrollY <= h) {
                    float scale = (float) scrollY / h;
                    titleBg.setAlpha(scale);
                } else {
                    titleBg.setAlpha(1f);
                }
                // Apart from the fade, below 30 pixels the title is hidden and the
                // btn_back_qiandao2 icon is used. From 30 on, the title is shown in black with the
                // nav_back icon.
                if (scrollY < 30) {
                    toolbarTitle.setVisibility(View.GONE);
                    ivLeft.setImageResource(R.mipmap.btn_back_qiandao2);
                } else {
                    toolbarTitle.setTextColor(getResources().getColor(R.color.black));
                    toolbarTitle.setVisibility(View.VISIBLE);
                    ivLeft.setImageResource(R.mipmap.nav_back);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife binds the @BindView fields and the @OnClick handler here by looking the
        // views up in the window, so the layout has to be set before this point.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Null until the first successful list reply creates it.
     */
    private WearValueAdapter wearValueAdapter;
}
