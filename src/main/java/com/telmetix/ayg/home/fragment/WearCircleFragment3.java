/*
 * Shows a two-column staggered feed of threads that is loaded page by page through WearApi. It has
 * three tabs (focus, recommend, city) and two sort orders, and changing either restarts the feed
 * at page 1. Every request, whether a list page or a follow, praise, score or shield action,
 * reports to the single callBack, which tells them apart by the request code passed as the first
 * argument. The fields page, threadM, threadBeanList and focusPosition are shared: getThreadDada
 * reads page and the last threadM, callBack fills threadBeanList, and setThreadList shows either
 * the list or an empty-state image. Actions on one thread store its list index in focusPosition
 * before sending, and the reply is applied to whatever index is stored there when it arrives.
 */
package com.telmetix.ayg.home.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.telmetix.ayg.App;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseFragment;
import com.telmetix.ayg.home.CircleSearchActivity;
import com.telmetix.ayg.home.ReleaseActivity;
import com.telmetix.ayg.home.adapter.ThreadRecyclerAdapter;
import com.telmetix.ayg.home.bean.Thread;
import com.telmetix.ayg.home.bean.ThreadM;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.user.userCenter.UserCenterActivity2;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.ShareListener;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.utils.UIThread;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FragmentBackHandler so the host can pass back presses to onBackPressed, which here
 * always consumes them.
 */
public class WearCircleFragment3 extends BaseFragment implements FragmentBackHandler {
    @BindView(R.id.send_thread)
    ImageView send_thread;
    @BindView(R.id.city_lay)
    LinearLayout city_lay;
    @BindView(R.id.focus_lay)
    LinearLayout focus_lay;
    @BindView(R.id.recommend_lay)
    LinearLayout recommend_lay;
    @BindView(R.id.focus_tv)
    TextView focus_tv;
    @BindView(R.id.focus_flag)
    TextView focus_flag;
    @BindView(R.id.search_btn)
    ImageView search_btn;
    @BindView(R.id.recommend_tv)
    TextView recommend_tv;
    @BindView(R.id.recommend_flag)
    TextView recommend_flag;
    @BindView(R.id.city_tv)
    TextView city_tv;
    @BindView(R.id.city_flag)
    TextView city_flag;
    @BindView(R.id.everyday_btn)
    TextView everydayBtn;
    @BindView(R.id.fashion_btn)
    TextView fashionBtn;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.fl_empty)
    FrameLayout flEmpty;

    @BindView(R.id.thread_lv)
    RecyclerView thread_lv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private View view;
    private PopupWindow mPopWindow;
    private SpannableStringBuilder textSpannedBuilder;
    Unbinder unbinder;

    private ThreadRecyclerAdapter threadAdapter;
    /**
     * An empty string means no login. The focus tab, the post menu, follow, praise and score all
     * check for it before acting. It is re-read in initListener, onResume and clickScore.
     */
    private String tokenId = "";
    private String userId = "";
    /**
     * Sort sent with every list request. It holds FASHION_SORT or EVERDAY_SORT, and initListener
     * starts it at EVERDAY_SORT.
     */
    private String threadSort = "1";
    private String FASHION_SORT = "0";
    private String EVERDAY_SORT = "1";
    /**
     * Selected tab, compared with equals against the three thread constants below. getThreadDada
     * treats any other value like the recommend tab.
     */
    private String threadType = "2";
    private String FOCUS_THREAD = "1";
    private String RECOMMEND_THREAD = "2";
    private String CITY_THREAD = "3";
    /**
     * One-based page to request. Load-more raises it before the call, and finishLoading lowers it
     * again when a later page fails, so the next load-more asks for the same page.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Last successful list response. Load-more reads its total to decide whether another page
     * exists, and getThreadDada reads its list when asking for later pages.
     */
    private ThreadM threadM;
    /**
     * Backing list handed to the adapter by reference, so it is only cleared and appended to,
     * never replaced. Page 1 replies clear it and later pages append to it.
     */
    private List<Thread> threadBeanList = new ArrayList<>();
    //纬度
    String latitude;
    //经度
    String longitude;
    private LinearLayout.LayoutParams layoutParams;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    /**
     * Index into threadBeanList of the thread that the latest follow, praise or score request
     * targets. The reply handlers in callBack change whichever index is stored here when the reply
     * arrives.
     */
    private int focusPosition;
    /**
     * Score chosen in clickScore. The confirm dialog reads it when sending, and case 8 reads it
     * when updating the local totals.
     */
    private int myScore = 0;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_wear_circle3, container, false);
        layoutParams = new LinearLayout.LayoutParams(NumberUtils.dp2px(getActivity(), 15), NumberUtils.dp2px(getActivity(), 20));
        layoutParams.setMargins(NumberUtils.dp2px(getActivity(), 3), 0, 0, 0);
        mShareListener = new ShareListener(getActivity());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            page = 1;
            getThreadDada();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tokenId = StorageUtil.getTokenId(getActivity());
    }

    @Override
    protected void initListener() {
        tokenId = StorageUtil.getTokenId(getActivity());
        userId = StorageUtil.getUserId(getActivity());
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the grid does not move items between columns on its own. The
        // scroll listener added in setThreadList calls invalidateSpanAssignments instead.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        thread_lv.setLayoutManager(staggeredGridLayoutManager);
        // Location is read here and again on every getThreadDada call. The stored strings are used
        // only by the city tab.
        longitude = StorageUtil.getValue(getActivity(), "current_longitude");
        latitude = StorageUtil.getValue(getActivity(), "current_latitude");
        threadType = RECOMMEND_THREAD;
        threadSort = EVERDAY_SORT;
        everydayBtn.setBackgroundResource(R.drawable.circle_left_selected);
        fashionBtn.setBackgroundResource(R.drawable.circle_right_select);
        recommend_tv.setTextColor(getResources().getColor(R.color.common_red));
        recommend_flag.setBackgroundColor(getResources().getColor(R.color.common_red));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1, and callBack clears the list when
                // that page's reply arrives.
                page = 1;
                getThreadDada();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Before any successful page there is no total to compare against, so the footer
                // closes after 3000 ms with no more data flagged.
                if (threadM == null || threadM.getData() == null) {
                    refreshLayout.finishLoadMore(3000, true, true);
                    return;
                }
                // compelPage is the number of full pages and totalPage holds the remainder, not a
                // page count. With total 25 and pageSize 10, compelPage is 2 and the remainder is
                // 5, so pages 2 and 3 are fetched and page 3 is the last. With total 20 the
                // remainder is 0, so only page 2 follows page 1. With total 0 both branches end
                // with no more data.
                int compelPage = threadM.getData().getTotal() / pageSize;
                int totalPage = threadM.getData().getTotal() % pageSize;
                if (totalPage > 0 && totalPage < pageSize) {
                    if (page <= compelPage) {
                        page++;
                        getThreadDada();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    if (page < compelPage) {
                        page++;
                        getThreadDada();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
        // First load, using the default tab and sort.
        getThreadDada();
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.city_lay, R.id.focus_lay, R.id.recommend_lay, R.id.fashion_btn, R.id.everyday_btn, R.id.search_btn, R.id.send_thread})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.city_lay:
                if (!CITY_THREAD.equals(threadType)) {
                    threadType = CITY_THREAD;
                    // initLayout greys all three tabs first, and then the chosen one is coloured
                    // red.
                    initLayout();
                    city_tv.setTextColor(getResources().getColor(R.color.common_red));
                    city_flag.setBackgroundColor(getResources().getColor(R.color.common_red));
                    page = 1;
                    if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(false);
                    }
                    getThreadDada();
                }
                break;
            case R.id.focus_lay:
                // The focus tab needs a login. Without a token the tab stays as it is and the
                // login screen opens.
                if ("".equals(tokenId)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                if (!FOCUS_THREAD.equals(threadType)) {
                    threadType = FOCUS_THREAD;
                    initLayout();
                    focus_tv.setTextColor(getResources().getColor(R.color.common_red));
                    focus_flag.setBackgroundColor(getResources().getColor(R.color.common_red));
                    page = 1;
                    if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(false);
                    }
                    getThreadDada();
                }
                break;
            case R.id.recommend_lay:
                if (!RECOMMEND_THREAD.equals(threadType)) {
                    threadType = RECOMMEND_THREAD;
                    initLayout();
                    recommend_tv.setTextColor(getResources().getColor(R.color.common_red));
                    recommend_flag.setBackgroundColor(getResources().getColor(R.color.common_red));
                    page = 1;
                    if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(false);
                    }
                    getThreadDada();
                }
                break;
            case R.id.everyday_btn:
                if (!threadSort.equals(EVERDAY_SORT)) {
                    threadSort = EVERDAY_SORT;
                    // The two sort buttons act as a pair. The chosen one gets its _selected
                    // drawable and white text, and the other gets its plain select drawable and
                    // red text.
                    everydayBtn.setBackgroundResource(R.drawable.circle_left_selected);
                    everydayBtn.setTextColor(getResources().getColor(R.color.white));
                    fashionBtn.setBackgroundResource(R.drawable.circle_right_select);
                    fashionBtn.setTextColor(getResources().getColor(R.color.common_red));
                    page = 1;
                    if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(false);
                    }
                    getThreadDada();
                }
                break;
            case R.id.fashion_btn:
                if (!threadSort.equals(FASHION_SORT)) {
                    threadSort = FASHION_SORT;
                    everydayBtn.setBackgroundResource(R.drawable.circle_left_select);
                    everydayBtn.setTextColor(getResources().getColor(R.color.common_red));
                    fashionBtn.setBackgroundResource(R.drawable.circle_right_selected);
                    fashionBtn.setTextColor(getResources().getColor(R.color.white));
                    page = 1;
                    if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(false);
                    }
                    getThreadDada();
                }
                break;
            case R.id.search_btn:
                Intent searchIntent = new Intent(getActivity(), CircleSearchActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.send_thread:
                // The post menu pops up anchored to the send button.
                showPostPop(send_thread);
                break;
        }
    }

    /**
     * Sends one list request for the current tab, sort and page, always with request code 1 and
     * callBack. Page 1 passes -1 as the anchor id. Later pages pass the id of the first thread in
     * threadBeanList, which is the head of the current page-1 result.
     */
    private void getThreadDada() {
        longitude = StorageUtil.getValue(getActivity(), "current_longitude");
        latitude = StorageUtil.getValue(getActivity(), "current_latitude");
        Log.e("tokenId", "--" + ((tokenId == null || tokenId.isEmpty()) ? "empty" : "set"));
        // Later pages rely on threadBeanList.get(0) and threadM below. With an empty list the
        // request is skipped and finishLoading steps page back.
        if (page > 1 && threadBeanList.isEmpty()) {
            finishLoading();
            return;
        }
        if (FOCUS_THREAD.equals(threadType)) {
            if (page == 1) {
                WearApi.getFocusThread(1, tokenId, -1, pageSize, page, threadSort, callBack);
            } else {
                // On later pages threadM is non-null, because the list checked above is filled
                // only by a successful reply, and that reply also sets threadM.
                if (threadM.getData().getList().get(0) != null) {
                    WearApi.getFocusThread(1, tokenId, threadBeanList.get(0).getId(), pageSize, page, threadSort, callBack);
                }
            }
        } else if (RECOMMEND_THREAD.equals(threadType)) {
            if (page == 1) {
                WearApi.getRecommendThread(1, tokenId, -1, pageSize, page, threadSort, callBack);
            } else {
                if (threadM.getData().getList().get(0) != null) {
                    WearApi.getRecommendThread(1, tokenId, threadBeanList.get(0).getId(), pageSize, page, threadSort, callBack);
                }
            }
        } else if (CITY_THREAD.equals(threadType)) {
            // Without a stored location the city list cannot be requested. No request is sent, so
            // callBack does not run for this call, and a first page shows the empty state.
            if (latitude.equals("") || longitude.equals("")) {
                if (page == 1) {
                    threadBeanList.clear();
                    setThreadList();
                }
                finishLoading();
                return;
            }
            if (page == 1) {
                // The stored strings are parsed to doubles only here, after the empty check above
                // has passed.
                WearApi.getCityThread(1, tokenId, -1, pageSize, page, Double.parseDouble(latitude), Double.parseDouble(longitude), threadSort, callBack);
            } else {
                if (threadM.getData().getList().get(0) != null) {
                    WearApi.getCityThread(1, tokenId, threadBeanList.get(0).getId(), pageSize, page, Double.parseDouble(latitude), Double.parseDouble(longitude), threadSort, callBack);
                }
            }
        } else {
            // Any other tab value is requested the same way as the recommend tab.
            if (page == 1) {
                WearApi.getRecommendThread(1, tokenId, -1, pageSize, page, threadSort, callBack);
            } else {
                if (threadM.getData().getList().get(0) != null) {
                    WearApi.getRecommendThread(1, tokenId, threadBeanList.get(0).getId(), pageSize, page, threadSort, callBack);
                }
            }
        }
    }

    /**
     * One handler serves every request from this fragment, keyed by the request code passed as the
     * first argument. 1 is a thread list page, 2 is follow, 3 is praise, 4 is unfollow, 7 is
     * unpraise, 8 is score and 9 is shield. A failed list page closes the indicators and steps the
     * page back. Other failures and finish are ignored.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1: {
                    try {
                        // The body is parsed twice. It is first read as JSON to get the result
                        // flag, and then read by Gson into ThreadM only when that flag is success.
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        // Page 1 clears the list before the flag is checked. So a page-1 reply
                        // that is not a success leaves the list empty, and setThreadList shows the
                        // empty state.
                        if (page == 1) {
                            threadBeanList.clear();
                        }
                        // refreshLayout becomes null once the views are unbound, so both
                        // indicators are closed only while it exists.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if (result1.equals("success")) {
                            Gson gson = new Gson();
                            threadM = gson.fromJson(result.body(), ThreadM.class);
                            threadBeanList.addAll(threadM.getData().getList());
                        }
                        setThreadList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body is handled like a failed request and steps page back.
                        finishLoading();
                    }
                }
                break;

                case 2: {
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show("关注成功");
                            String tempId = "";
                            // The author is taken as adminId when that is non-empty, and otherwise
                            // as userId turned to text. Every loaded thread whose userId or
                            // adminId text equals it is marked, so all posts by that author change
                            // together. For example, tempId 12 marks every thread from user 12.
                            if (threadBeanList.get(focusPosition).getAdminId() != null && !"".equals(threadBeanList.get(focusPosition).getAdminId())) {
                                tempId = threadBeanList.get(focusPosition).getAdminId();
                            } else {
                                tempId = threadBeanList.get(focusPosition).getUserId() + "";
                            }
                            for (int i = 0; i < threadBeanList.size(); i++) {
                                if (tempId.equals(threadBeanList.get(i).getUserId() + "") || tempId.equals(threadBeanList.get(i).getAdminId() + "")) {
                                    threadBeanList.get(i).setIsFollow(1);
                                }
                            }
                            threadAdapter.notifyDataSetChanged();
                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 3: {
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show("点赞成功");
                            // Praise sets the flag and raises the count locally instead of
                            // reloading the list. Case 7 undoes both.
                            threadBeanList.get(focusPosition).setIsPraise(1);
                            threadBeanList.get(focusPosition).setPraiseNum(threadBeanList.get(focusPosition).getPraiseNum() + 1);
                            threadAdapter.notifyDataSetChanged();
                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 4: {
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show("取消关注成功");
                            String tempId = "";
                            // Uses the same author match as case 2, but clears the follow flag.
                            if (threadBeanList.get(focusPosition).getAdminId() != null && !"".equals(threadBeanList.get(focusPosition).getAdminId())) {
                                tempId = threadBeanList.get(focusPosition).getAdminId();
                            } else {
                                tempId = threadBeanList.get(focusPosition).getUserId() + "";
                            }
                            for (int i = 0; i < threadBeanList.size(); i++) {
                                if (tempId.equals(threadBeanList.get(i).getUserId() + "") || tempId.equals(threadBeanList.get(i).getAdminId() + "")) {
                                    threadBeanList.get(i).setIsFollow(0);
                                }
                            }
                            threadAdapter.notifyDataSetChanged();
                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 7: {
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show("取消点赞成功");
                            threadBeanList.get(focusPosition).setIsPraise(0);
                            threadBeanList.get(focusPosition).setPraiseNum(threadBeanList.get(focusPosition).getPraiseNum() - 1);
                            threadAdapter.notifyDataSetChanged();
                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 8:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show("评分提交成功");
                            threadBeanList.get(focusPosition).setIsScore("1");
                            threadBeanList.get(focusPosition).setScore(myScore);
                            // The average is computed from the old total and count, so it must
                            // stay ahead of the two setters below. With a total of 8 over 2 scores
                            // and myScore 5, it is 13 divided by 3; the count then becomes 3 and
                            // the total 13.
                            threadBeanList.get(focusPosition).setAverageScore((threadBeanList.get(focusPosition).getTotalScore() + myScore) / (threadBeanList.get(focusPosition).getScoreNum() + 1));
                            threadBeanList.get(focusPosition).setScoreNum(threadBeanList.get(focusPosition).getScoreNum() + 1);
                            threadBeanList.get(focusPosition).setTotalScore(threadBeanList.get(focusPosition).getTotalScore() + myScore);
                            threadAdapter.notifyDataSetChanged();
                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 9:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show(message);
                            // A successful shield reloads page 1, so the list shows the server's
                            // result after shielding.
                            page = 1;
                            getThreadDada();
                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {
            // Only list failures need cleanup here. Action failures leave local state unchanged.
            if (what == 1) {
                finishLoading();
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };

    private void finishLoading() {
        // Undoes the increment made by load-more, so a failed page 3 sets page back to 2 and the
        // next load-more asks for page 3 again. Page 1 is never lowered. Both refresh indicators
        // are then closed.
        if (page > 1) {
            page--;
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Shows threadBeanList, or an empty-state image when the list has nothing. The focus tab uses
     * its own image, and the recommend and city tabs share another.
     */
    private void setThreadList() {
        // flEmpty is null after ButterKnife unbinds in onDestroyView, so a reply that arrives
        // after the view is gone changes nothing.
        if (flEmpty == null) {
            return;
        }
        // This outer test fails only for an empty focus tab, which drops through to the image at
        // the end of the method.
        if (!FOCUS_THREAD.equals(threadType) || threadBeanList.size() != 0) {
            if (RECOMMEND_THREAD.equals(threadType) || CITY_THREAD.equals(threadType)) {
                if (threadBeanList.size() == 0) {
                    flEmpty.setVisibility(View.VISIBLE);
                    thread_lv.setVisibility(View.GONE);
                    GlideLoadUtils.getInstance().loadImageCrop(getActivity(), "", ivEmpty, R.mipmap.no_dynastic);
                    return;
                }
            }
            flEmpty.setVisibility(View.GONE);
            thread_lv.setVisibility(View.VISIBLE);
            // The adapter is built once and keeps a reference to threadBeanList, so later loads
            // only notify it. The sort, type, userId and tokenId passed to it are the values
            // current at the first non-empty load.
            if (threadAdapter != null) {
                threadAdapter.notifyDataSetChanged();
            } else {
                threadAdapter = new ThreadRecyclerAdapter(R.layout.item_circle_thread2, threadBeanList, threadSort, threadType, userId, tokenId);
                threadAdapter.setCallBack(new ThreadRecyclerAdapter.ChildOnClickCallBack() {
                    @Override
                    public void clickFocus(int position) {
                        // The request body names followUserId for userType 0 and followAdminId for
                        // any other type. A thread already followed (isFollow 1) is unfollowed
                        // with code 4; otherwise it is followed with code 2.
                        if (tokenId.equals("")) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Map<String, Object> param = new HashMap<>();
                            if (threadBeanList.get(position).getUserType() == 0) {
                                param.put("followUserId", threadBeanList.get(position).getUserId());
                            } else {
                                param.put("followAdminId", threadBeanList.get(position).getAdminId());
                            }
                            JSONObject jsonObject = new JSONObject(param);
                            if (threadBeanList.get(position).getIsFollow() == 1) {
                                focusPosition = position;
                                WearApi.deleteFocus(4, tokenId, jsonObject, callBack);
                            } else {
                                focusPosition = position;
                                WearApi.addFocus(2, tokenId, jsonObject, callBack);
                            }
                        }
                    }

                    @Override
                    public void clickZan(int position) {
                        // focusPosition is set even when the user is sent to login instead. Praise
                        // uses code 3 with the thread id sent as wearerId, and unpraise uses code
                        // 7.
                        focusPosition = position;
                        if (tokenId.isEmpty()) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            if (threadBeanList.get(position).getIsPraise() == 1) {
                                WearApi.deletePraise(7, tokenId, threadBeanList.get(position).getId(), callBack);
                            } else {
                                Map<String, String> params = new HashMap<>();
                                params.put("wearerId", threadBeanList.get(position).getId() + "");
                                JSONObject jsonObject = new JSONObject(params);
                                WearApi.threadPraises(3, tokenId, jsonObject, callBack);
                            }
                        }
                    }

                    @Override
                    public void clickHead(int position) {
                        // userType 1 opens the user center with the admin id and type 1. userType
                        // 0 and any other value open it with the user id and type 0.
                        if (threadBeanList.get(position).getUserType() == 0) {
                            Intent intent = new Intent(getActivity(), UserCenterActivity2.class);
                            intent.putExtra("userId", threadBeanList.get(position).getUserId()+"");
                            intent.putExtra("type","0");
                            startActivity(intent);
                        } else if (threadBeanList.get(position).getUserType() == 1) {
                            Intent intent = new Intent(getActivity(), UserCenterActivity2.class);
                            intent.putExtra("userId", threadBeanList.get(position).getAdminId()+"");
                            intent.putExtra("type","1");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), UserCenterActivity2.class);
                            intent.putExtra("userId", threadBeanList.get(position).getUserId()+"");
                            intent.putExtra("type","0");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void clickShare(int position) {
                        // The share page address includes the thread id. The title and description
                        // are the thread text, and the thumbnail is the first picture, or the app
                        // logo when there are no pictures.
                        UMWeb web = new UMWeb("http://www.share-host.example/ayg/html/MyWearRing/MyWearRingcomment/commentlist.html?wearid=" + threadBeanList.get(position).getId());
                        web.setTitle(threadBeanList.get(position).getContent());
                        web.setDescription(threadBeanList.get(position).getContent());
                        if (threadBeanList.get(position).getPics().size() > 0) {
                            web.setThumb(new UMImage(getActivity(), threadBeanList.get(position).getPics().get(0).getPicUrl()));
                        } else {
                            web.setThumb(new UMImage(getActivity(), R.mipmap.logo));
                        }
                        // Offers three share targets, and results go to mShareListener, which was
                        // built in initView.
                        mShareAction = new ShareAction(getActivity())
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                                .withMedia(web)
                                .setCallback(mShareListener);
                        mShareAction.open();
                    }

                    @Override
                    public void clickDelete(int position) {
                    }

                    @Override
                    public void clickScore(int position) {

                    }

                    @Override
                    public void clickShield(int position) {
                        // For userType 0 the shield request carries the user id with admin id
                        // "-1". For other types it carries user id -1 with the admin id. The reply
                        // is handled as code 9.
                        if (threadBeanList.get(position).getUserType() == 0) {
                            WearApi.shield(9, tokenId, threadBeanList.get(position).getUserId(), "-1", callBack);
                        } else {
                            WearApi.shield(9, tokenId, -1, threadBeanList.get(position).getAdminId(), callBack);
                        }
                    }

                    @Override
                    public void clickComplaint(int position) {
                        // Only a toast is shown here; no request is sent.
                        ToastManager.show("举报成功");
                    }

                    @Override
                    public void clickScore(int position, String scoreValue) {
                        // The score arrives as text and is parsed before the login check. The
                        // token is re-read here, and a thread already scored (isScore "1") opens
                        // no dialog.
                        focusPosition = position;
                        myScore = Integer.parseInt(scoreValue);
                        tokenId = StorageUtil.getTokenId(getActivity());
                        if (tokenId.equals("")) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            if (!threadBeanList.get(position).getIsScore().equals("1")) {
                                confirmDialog(position);
                            }
                        }
                    }
                });
                thread_lv.setAdapter(threadAdapter);
                // Because gaps are not handled automatically, span assignments are reset on every
                // scroll-state change so the two columns are laid out again.
                thread_lv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        staggeredGridLayoutManager.invalidateSpanAssignments();
                    }
                });
            }
            // Returning here skips the empty-focus image below.
            return;
        }
        flEmpty.setVisibility(View.VISIBLE);
        thread_lv.setVisibility(View.GONE);
        GlideLoadUtils.getInstance().loadImageCrop(getActivity(), "", ivEmpty, R.mipmap.empty_guanzhu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Opens a small menu above the anchor with two post options. Each option dismisses the popup,
     * then either opens login or starts ReleaseActivity for a result with request code 1, passing
     * type "0" or "1".
     */
    private void showPostPop(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.post_pop_lay, null);
        mPopWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background together with outside-touchable lets a tap outside the popup dismiss it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setContentView(contentView);
        // measure(0, 0) measures with no size limit, so the popup's natural width and height are
        // known before it is placed.
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();  //获取测量后的高度
        int popupWidth = contentView.getMeasuredWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centres the popup on the anchor's left edge and puts its bottom at the anchor's top. For
        // example, an anchor at (900, 1600) and a 300 by 200 popup give (750, 1400).
        mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - popupWidth / 2, location[1] - popupHeight);
        TextView fashion_post = (TextView) contentView.findViewById(R.id.fashion_post);
        TextView day_post = (TextView) contentView.findViewById(R.id.day_post);
        fashion_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (tokenId.isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent editIntent = new Intent(getActivity(), ReleaseActivity.class);
                    editIntent.putExtra("type", "0");
                    startActivityForResult(editIntent, 1);
                }
            }
        });
        day_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                if (tokenId.isEmpty()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Intent editIntent = new Intent(getActivity(), ReleaseActivity.class);
                    editIntent.putExtra("type", "1");
                    startActivityForResult(editIntent, 1);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. setThreadList and the click handlers null-check flEmpty and
        // refreshLayout because replies can still arrive after this.
        unbinder.unbind();
    }

    /**
     * Resets all three tab labels and underlines to the unselected look. Callers then colour the
     * chosen tab.
     */
    private void initLayout() {
        focus_tv.setTextColor(getResources().getColor(R.color.dimgrey));
        focus_flag.setBackgroundColor(getResources().getColor(R.color.translate));
        recommend_tv.setTextColor(getResources().getColor(R.color.dimgrey));
        recommend_flag.setBackgroundColor(getResources().getColor(R.color.translate));
        city_tv.setTextColor(getResources().getColor(R.color.dimgrey));
        city_flag.setBackgroundColor(getResources().getColor(R.color.translate));
    }

    private void confirmDialog(int currPosition) {
        // Asks the user to confirm before the score is sent. The layout is set on the window after
        // show(). If the window or any of the three views is missing, the method returns early and
        // the dialog gets no click handlers.
        AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        builder.show();
        if (builder.getWindow() == null) return;
        builder.getWindow().setContentView(R.layout.pop_user);
        TextView msg = (TextView) builder.findViewById(R.id.tv_msg);
        Button cancle = builder.findViewById(R.id.btn_cancle);
        Button sure = builder.findViewById(R.id.btn_sure);
        if (msg == null || cancle == null || sure == null) return;
        msg.setText("是否提交评分？");
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends myScore, the value stored by clickScore, for the thread at currPosition
                // with code 8. Case 8 then updates the thread at focusPosition, which clickScore
                // set to the same index.
                Map<String, String> params = new HashMap<>();
                params.put("wearerId", threadBeanList.get(currPosition).getId() + "");
                params.put("score", myScore + "");
                JSONObject jsonObject = new JSONObject(params);
                WearApi.threadScore(8, tokenId, jsonObject, callBack);
                builder.dismiss();
            }
        });
    }

    //是否双击
    private boolean isDoubleClick = false;

    @Override
    public boolean onBackPressed() {
        if (isDoubleClick) {
            App.getInstance().exit(2);
        } else {
            ToastManager.show("再次点击一次退出程序");
            isDoubleClick = true;
            UIThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    isDoubleClick = false;
                }
            }, 1000);
        }
        return true;
    }
}
