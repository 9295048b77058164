/*
 * Shows a paged list of followed shops, ten per request, with pull-to-refresh and load-more, and
 * lets the user open a shop or unfollow it after a confirmation dialog. Refresh, becoming visible
 * and a successful unfollow each request page 1, while load-more raises page and asks for the next
 * one. Every request shares one callBack, which tells list loads (code 1) from unfollow requests
 * (code 2). It merges pages into totalList and reports each page's item count to the host activity
 * through ISendMessage. When a list load fails, the page counter is stepped back so the next
 * load-more asks for the same page again.
 */
package com.telmetix.ayg.user.userCenter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseFragment;
import com.telmetix.ayg.home.ShopActivity;
import com.telmetix.ayg.home.bean.FocusBean;
import com.telmetix.ayg.user.adapter.FocusBusinessAdapter;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FocusBusinessFragment extends BaseFragment {

    private Activity activity;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Host activity, cast in onAttach. Each successful list load passes it the number of items on
     * the page just received, not the running total.
     */
    private ISendMessage sendMessage;
    Unbinder unbinder;
    private String tokenId;
    /**
     * 1-based number of the last page requested. Every list request asks for 10 items.
     */
    private int page = 1;
    /**
     * Last successful list response. Load-more reads its total to decide whether another page
     * exists, and it stays null until the first load succeeds.
     */
    private FocusBean focusBean;
    /**
     * Rows of every page loaded since the last page-1 load. The adapter is built on this list, and
     * later loads only change the list and notify the adapter.
     */
    private ArrayList<FocusBean.Data.FocusList> totalList = new ArrayList<>();
    private FocusBusinessAdapter focusBusinessAdapter;

    public interface ISendMessage {
        void getmessage(int code);
    }

    /**
     * The host activity must implement ISendMessage, or this cast throws ClassCastException during
     * attach.
     */
    @Override
    public void onAttach(Activity context) {
        this.activity = context;
        super.onAttach(context);
        sendMessage = (ISendMessage) context;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_business, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads page 1 each time the fragment becomes visible. activity is null until onAttach
        // has run, so a hint delivered before attach sends no request.
        if (isVisibleToUser) {
            if (activity != null) {
                page = 1;
                WearApi.focusBusiness(1, tokenId, getActivity(), 1, 10, callBack);
            }
        }
    }

    @Override
    protected void initListener() {
        // The token is read once here and reused for every list and unfollow request, including
        // the reload on visibility.
        tokenId = StorageUtil.getTokenId(getActivity());
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                WearApi.focusBusiness(1, tokenId, getActivity(), page, 10, callBack);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: total 25 gives pageNum 2 and remains 5, so pages 1 to 3 are fetched.
                // Total 20 gives pageNum 2 and remains 0, so fetching stops after page 2.
                if (focusBean != null && focusBean.data != null) {
                    int pageNum = focusBean.data.total / 10;
                    int remains = focusBean.data.total % 10;
                    if (remains > 0 && remains < 10) {
                        // A partial last page means there are pageNum + 1 pages, so fetching
                        // continues while page is at most pageNum.
                        if (page <= pageNum) {
                            page++;
                            WearApi.focusBusiness(1, tokenId, getActivity(), page, 10, callBack);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else if (remains == 0) {
                        if (page < pageNum) {
                            page++;
                            WearApi.focusBusiness(1, tokenId, getActivity(), page, 10, callBack);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // No response has arrived yet, so there is no total to page against. The
                    // load-more indicator is closed after 3000 ms, marked successful and as having
                    // no more data.
                    refreshLayout.finishLoadMore(3000, true, true);
                }
            }
        });

        // autoRefresh fires the refresh listener above, so the first page-1 request is sent from
        // here.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData() {

    }

    /**
     * Shared by every request. what is the first argument given to WearApi: 1 for list pages and 2
     * for unfollow.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {
            switch (what) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        if (result.equals("success")) {
                            // ButterKnife unbinding nulls the bound views, so a response arriving
                            // after onDestroyView skips the indicators.
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                            Gson gson = new Gson();
                            focusBean = gson.fromJson(response.body(), FocusBean.class);
                            int size = focusBean.data.list.size();
                            sendMessage.getmessage(size);
                            // A page-1 response replaces the rows and later pages append to them,
                            // so a refresh drops rows loaded before it.
                            if (page == 1) {
                                totalList.clear();
                            }
                            totalList.addAll(focusBean.data.list);

                            // The adapter and its click listener are created on the first
                            // successful load; later loads only notify it.
                            if (focusBusinessAdapter != null) {
                                focusBusinessAdapter.notifyDataSetChanged();
                            } else {
                                focusBusinessAdapter = new FocusBusinessAdapter(R.layout.item_focus_shop, totalList);
                                if (recyclerview == null) {
                                    return;
                                }
                                recyclerview.setAdapter(focusBusinessAdapter);
                                // view_empty is shown in place of the list while totalList holds
                                // no rows.
                                focusBusinessAdapter.setEmptyView(R.layout.view_empty,recyclerview);
                                focusBusinessAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                                        switch (view.getId()) {
                                            case R.id.shop_img:
                                                Intent intent = new Intent(getActivity(), ShopActivity.class);
                                                // The shop screen receives the row's followAdminId
                                                // converted to a string.
                                                intent.putExtra("shopId", focusBusinessAdapter.getItem(position).followAdminId + "");
                                                startActivity(intent);
                                                break;
                                            case R.id.cancel_focus:
                                                final NormalDialog dialog2 = new NormalDialog(getActivity());
                                                dialog2.isTitleShow(false)
                                                        .bgColor(Color.parseColor("#ffffff"))
                                                        .cornerRadius(5)
                                                        .content("确认取消关注该商家吗")
                                                        .contentGravity(Gravity.CENTER)
                                                        .contentTextColor(Color.parseColor("#99000000"))
                                                        .dividerColor(Color.parseColor("#55000000"))
                                                        .btnTextSize(14f,14f)//left 左边这个按钮的字体大小
                                                        .btnTextColor(Color.parseColor("#99000000"), Color.parseColor("#CCEA4F05"))
                                                        .widthScale(0.85f)
                                                        .show();
                                                // The first listener only closes the dialog. The
                                                // second closes it and sends the unfollow request
                                                // with code 2 for the clicked row's id.
                                                dialog2.setOnBtnClickL(new OnBtnClickL() {
                                                    @Override
                                                    public void onBtnClick() {
                                                        dialog2.dismiss();
                                                    }
                                                }, new OnBtnClickL() {
                                                    @Override
                                                    public void onBtnClick() {
                                                        dialog2.dismiss();
                                                        WearApi.focusCancel(2, tokenId, focusBusinessAdapter.getItem(position).id, callBack);
                                                    }
                                                });
                                                break;
                                        }
                                    }
                                });
                            }
                        } else {
                            // Undoes the increment made by load-more, so the next load-more
                            // requests the same page again. Page 1 is never lowered.
                            if (page > 1) {
                                page--;
                            }
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Unfollow response. On success, the list is refetched from page 1, which also
                // replaces the accumulated rows.
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        if (result.equals("success")) {
                            ToastManager.show("已取消关注");
                            page = 1;
                            WearApi.focusBusiness(1, tokenId, getActivity(), 1, 10, callBack);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFail(int what, Response<String> response) {
            // Only list loads roll back paging and close the indicators; a failed unfollow changes
            // nothing here.
            if (what == 1) {
                if (page > 1) {
                    page--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why the callback checks them before use.
        unbinder.unbind();
    }
}
