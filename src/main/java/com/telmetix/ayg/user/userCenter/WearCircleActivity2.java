/*
 * Shows the signed-in user's own profile with three tabs below it. Two tabs list the user's
 * threads (showTag "0" or "1") in a two-column staggered RecyclerView, and the third lists the
 * user's comments (showTag "3") in a list view. Every WearApi request goes to one shared CallBack,
 * and an integer tag picks the branch that parses the JSON body, fills threadList or commentList
 * and refreshes the adapters. The fields page, showTag and focusPosition are shared between click
 * handlers, refresh listeners and that callback. getThreadData reads showTag and page, so callers
 * set both before calling it.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.ShopActivity;
import com.telmetix.ayg.home.adapter.ThreadRecyclerAdapter;
import com.telmetix.ayg.home.bean.CommentsM;
import com.telmetix.ayg.home.bean.ThreadM;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.user.bean.UserBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.ShareListener;
import com.telmetix.ayg.utils.StatusBarUtil;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.MyListView;
import com.telmetix.ayg.widget.RoundImageView;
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
 * 我的
 */
public class WearCircleActivity2 extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout; //刷新
    @BindView(R.id.user_head)
    RoundImageView userHead;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_sex)
    ImageView userSex;
    @BindView(R.id.user_level)
    ImageView userLevel;
    @BindView(R.id.member_tag)
    ImageView memberTag;
    @BindView(R.id.my_total_score)
    TextView myTotalScore;
    @BindView(R.id.my_average_score)
    TextView myAverageScore;
    @BindView(R.id.fans_lay)
    LinearLayout fansLay;
    @BindView(R.id.fans_num)
    TextView fansNum;
    @BindView(R.id.focus_num)
    TextView focusNum;
    @BindView(R.id.zan_num)
    TextView zanNum;
    @BindView(R.id.my_score_num)
    TextView myScoreNum;
    @BindView(R.id.my_thread)
    TextView myThread;
    @BindView(R.id.my_thread_title)
    TextView myThreadTitle;
    @BindView(R.id.my_flag)
    TextView myFlag;
    @BindView(R.id.comment_thread)
    TextView commentThread;
    @BindView(R.id.comment_thread_title)
    TextView commentThreadTitle;
    @BindView(R.id.comment_flag)
    TextView commentFlag;
    @BindView(R.id.collect_thread)
    TextView collectThread;
    @BindView(R.id.collect_thread_title)
    TextView collectThreadTitle;
    @BindView(R.id.collect_flag)
    TextView collectFlag;
    @BindView(R.id.my_scroll)
    ScrollView myScroll;
    @BindView(R.id.title_lay)
    LinearLayout titleLay;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.thread_lv)
    RecyclerView threadLv;
    @BindView(R.id.title_daily_flag)
    TextView titleDailyFlag;
    @BindView(R.id.title_fashion_flag)
    TextView titleFashionFlag;
    @BindView(R.id.title_comment_flag)
    TextView titleCommentFlag;
    @BindView(R.id.thread_lv_com)
    MyListView thread_lv_com;
    @BindView(R.id.view_tag)
    View viewTag;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Built lazily by setThread on the first non-empty thread page, then reused by every thread
     * tab and only notified after that.
     */
    private ThreadRecyclerAdapter threadAdapter;
    /**
     * Created by setComments the first time the comments tab gets at least one row; the tab switch
     * only reattaches it when it already exists.
     */
    private MyCommentsAdapter commentsAdapter;
    private UserBean userInfo;//用户信息bean
    private StaggeredGridLayoutManager staggeredGridLayoutManager;//瀑布流布局
    /**
     * Read once in setListener; an empty value is treated as a guest in the click handlers, which
     * then open LoginActivity.
     */
    private String tokenId;
    private String userId;
    private ShareAction mShareAction;
    /**
     * One-based page number sent with each list request: reset to 1 on refresh, tab switch or
     * reload, raised by load-more, and lowered again by onFail.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Compared with FASHION_SORT, EVERDAY_SORT and "3" in getThreadData and onLoadMore to decide
     * which endpoint and which cached response drive paging.
     */
    private String showTag = "0"; //0时尚 1日常 3我的评论
    private String FASHION_SORT = "0";
    private String EVERDAY_SORT = "1";
    /**
     * Despite the label, it is also set by the praise and score handlers, and the tag 4, 8 and 9
     * responses update whatever index it holds when they arrive.
     */
    private int focusPosition;//关注点击的位置
    /**
     * Holds the parsed score from clickScore until the confirm dialog sends it, and is used again
     * by the tag-9 branch to update the cached averages.
     */
    private int myScore;//用户评分
    /**
     * Last parsed thread page; onLoadMore reads its total to decide whether another page exists.
     */
    private ThreadM threadM;
    private List<com.telmetix.ayg.home.bean.Thread> threadList = new ArrayList<>();
    private List<CommentsM.DataBean.Comment> commentList = new ArrayList<>();
    /**
     * Last parsed comment page, used in the same way by onLoadMore for the comments tab.
     */
    private CommentsM commentsM;
    private SpannableStringBuilder textSpannedBuilder;//文字样式

    @Override
    protected void processLogic() {

    }

    /**
     * Reapplies the status bar colour on every resume, so it is restored after returning from
     * screens this activity opens; 0xffff6c00 is an opaque ARGB value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setStatusBarColor(this, 0xffff6c00);
    }

    /**
     * Created in setListener and handed to every ShareAction built in clickShare.
     */
    private UMShareListener mShareListener;

    /**
     * Required because View.setOnScrollChangeListener, used in addScrollViewListener, exists only
     * from API 23. This lifecycle hook reads the saved token and user id, sets up the header and
     * paging listeners, and then starts the first two requests.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void setListener() {
        tokenId = StorageUtil.getTokenId(this);
        userId = StorageUtil.getUserId(this);
        addScrollViewListener();
        // Marks the "0" tab as selected at start, matching the initial showTag value.
        collectThread.setTextColor(getResources().getColor(R.color.black));
        collectFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
        collectThreadTitle.setTextColor(getResources().getColor(R.color.black));
        mShareListener = new ShareListener(mContext);
        // Pull-to-refresh restarts the current tab at page 1; the tag 2 or 3 branch then clears
        // the old list before adding the new rows.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getThreadData();
            }
        });
        // Load-more decides from the last response's total whether another page exists. With
        // pageSize 10 and total 25, totalPage is 2 and remainder 5, so requests continue while
        // page is 1 or 2, loading pages 2 and 3. With total 20, remainder is 0 and only page 2 is
        // fetched. With total 0, it stops at once.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if ("3".equals(showTag)) {
                    if (null != commentsM && null != commentsM.getData()) {
                        int totalPage = commentsM.getData().getTotal() / pageSize;
                        int remainder = commentsM.getData().getTotal() % pageSize;
                        if (remainder > 0 && remainder < pageSize) {
                            if (page <= totalPage) {
                                page++;
                                getThreadData();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            if (page < totalPage) {
                                page++;
                                getThreadData();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        // With no parsed response yet there is no total to test, so the spinner is
                        // closed after three seconds instead of requesting.
                        refreshLayout.finishLoadMore(3 * 1000, true, true);//传入true表示加载成功
                    }
                } else {
                    // Same paging rule for the thread tabs, using threadM instead of commentsM.
                    if (null != threadM && null != threadM.getData()) {
                        int totalPage = threadM.getData().getTotal() / pageSize;
                        int remainder = threadM.getData().getTotal() % pageSize;
                        if (remainder > 0 && remainder < pageSize) {
                            if (page <= totalPage) {
                                page++;
                                getThreadData();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            if (page < totalPage) {
                                page++;
                                getThreadData();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        refreshLayout.finishLoadMore(3 * 1000, true, true);//传入true表示加载成功
                    }
                }
            }
        });
        // The user info request (tag 1) and the first list page run in parallel, and each fills
        // its own part of the screen when its response arrives.
        WearApi.getUserBaseInfo(1, tokenId, callBack);
        getThreadData();
    }

    /**
     * Fades the toolbar title bar in as the scroll view moves past the header. It stays hidden up
     * to minHeight pixels, ramps alpha from 0 to 1 over the next h pixels, and stays fully opaque
     * beyond that.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void addScrollViewListener() {
        titleLay.setAlpha(0.0f);
        // Both limits are computed once from NumberUtils.dp2px for 40 and 180, and the listener
        // closes over them.
        final int h = NumberUtils.dp2px(mContext,40);
        final int minHeight = NumberUtils.dp2px(mContext,180);
        myScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY <= minHeight) {//小于等于最小高度
                    titleLay.setAlpha(0);
                    titleLay.setVisibility(View.GONE);
                } else if (scrollY > minHeight && scrollY <= h + minHeight) {
                    titleLay.setVisibility(View.VISIBLE);
                    // fade in over the h pixels after minHeight
                    float scale = (float) (scrollY - minHeight) / h;
                    float alpha = scale;
                    titleLay.setAlpha(alpha);
                } else {
                    titleLay.setVisibility(View.VISIBLE);
                    titleLay.setAlpha(1f);
                }
            }
        });
    }

    /**
     * Chooses the endpoint from showTag. Thread tabs pass showTag itself as the sort value with
     * tag 2, and the comments tab uses tag 3. Any other showTag sends nothing.
     */
    private void getThreadData() {
        if (FASHION_SORT.equals(showTag)||EVERDAY_SORT.equals(showTag)) {
            WearApi.getMyThread(2, tokenId,showTag, pageSize, page, callBack);
        }
        if ("3".equals(showTag)) {
            WearApi.getMyCommentsThread(3, tokenId,pageSize, page, callBack);
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_wear_circle2);
    }

    /**
     * Shared by every request in this activity and by the adapter's click handlers, so each
     * response is routed only by the tag it was sent with.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int tag, Response<String> o) {
            // Each request passes a tag that picks its branch here: 1 user info, 2 thread page, 3
            // comment page, 4 praise, 5 comment deleted, 6 thread deleted, 7 collect removed, 8
            // praise removed, 9 score sent, 10 follow, 16 shield.
            switch (tag) {
                case 1://用户基本信息
                    try {
                        // A body that is not JSON or lacks "result" throws JSONException, which is
                        // only printed, leaving the screen unchanged.
                        JSONObject jsonObject = new JSONObject(o.body());
                        String result = jsonObject.getString("result");
                        if (result.equals("success")) {
                            Gson gson = new Gson();
                            // The whole body is mapped onto UserBean, and setUserInfo reads from
                            // its data object.
                            userInfo = gson.fromJson(o.body(), UserBean.class);
                            setUserInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2://查看穿衣晒/时尚faution
                    try {
                        JSONObject jsonObject = new JSONObject(o.body());
                        String result = jsonObject.getString("result");
                        // The list is cleared on page 1 before the result is checked, so a failed
                        // first page leaves the tab empty rather than showing stale rows.
                        if (page == 1) {
                            threadList.clear();
                            if (threadAdapter != null) {
                                threadAdapter.notifyDataSetChanged();
                            }
                        }
                        // Both spinners are closed whichever gesture started the request, since
                        // one branch serves refresh, load-more and plain reloads.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if (result.equals("success")) {
                            Gson gson = new Gson();
                            threadM = gson.fromJson(o.body(), ThreadM.class);
                            // New rows are appended, so pages accumulate in threadList in the
                            // order they arrive.
                            threadList.addAll(threadM.getData().getList());
                            setThread();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3://评论
                    try {
                        JSONObject jsonObject = new JSONObject(o.body());
                        String resultFlag = jsonObject.getString("result");
                        // Same page-1 clear as the thread branch, applied to commentList.
                        if (page == 1) {
                            commentList.clear();
                            if (commentsAdapter != null) {
                                commentsAdapter.notifyDataSetChanged();
                            }
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if (resultFlag.equals("success")) {
                            Gson gson = new Gson();
                            // Kept so onLoadMore can read this page's total.
                            commentsM = gson.fromJson(o.body(), CommentsM.class);
                            commentList.addAll(commentsM.getData().getList());
                            setComments();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4://点赞
                    try {
                        JSONObject jsonObject = new JSONObject(o.body());
                        String resultFlag = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (resultFlag.equals("success")) {
                            ToastManager.show("点赞成功");
                            // The praise is applied to the cached thread and the adapter is
                            // redrawn, with no reload, so the count goes up by one at the item at
                            // focusPosition.
                            threadList.get(focusPosition).setIsPraise(1);
                            threadList.get(focusPosition).setPraiseNum(threadList.get(focusPosition).getPraiseNum() + 1);
                            threadAdapter.notifyDataSetChanged();
                        } else if (resultFlag.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5://删除评论
                    try {
                        JSONObject jsonObject = new JSONObject(o.body());
                        String resultFlag = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        ToastManager.show(message);
                        // On success the comment list is reloaded from page 1, which also rebuilds
                        // the rows through the tag-3 branch.
                        if (resultFlag.equals("success")) {
                            ToastManager.show("删除成功");
                            page = 1;
                            WearApi.getMyCommentsThread(3, tokenId,pageSize, page, callBack);
                        } else {
                            ToastManager.show("删除失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 6://删除帖子
                    try {
                        JSONObject jsonObject = new JSONObject(o.body());
                        String resultFlag = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        ToastManager.show(message);
                        // Reloads the current thread tab from page 1 through the tag-2 branch.
                        if (resultFlag.equals("success")) {
                            ToastManager.show("删除成功");
                            page = 1;
                            WearApi.getMyThread(2, tokenId,showTag, pageSize, page, callBack);

                        } else {
                            ToastManager.show("删除失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 7://取消收藏 删除
                    try {
                        JSONObject jsonObject = new JSONObject(o.body());
                        String resultFlag = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        ToastManager.show(message);
                        // This reload asks getCollectThread for page 1 with tag 2, so its response
                        // goes through the thread-list branch above.
                        if (resultFlag.equals("success")) {
                            ToastManager.show("删除成功");
                            page = 1;
                            WearApi.getCollectThread(2, tokenId, pageSize, page, callBack);
                        } else {
                            ToastManager.show("删除失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 8:
                    // 取消点赞
                    try {
                        JSONObject jsonObject = new JSONObject(o.body());
                        String resultFlag = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (resultFlag.equals("success")) {
                            ToastManager.show("取消点赞成功");
                            // Undoes a praise locally, clearing the flag and lowering the count by
                            // one, mirroring the tag-4 branch.
                            threadList.get(focusPosition).setIsPraise(0);
                            threadList.get(focusPosition).setPraiseNum(threadList.get(focusPosition).getPraiseNum() - 1);
                            threadAdapter.notifyDataSetChanged();
                        } else if (resultFlag.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 9:
                    // 提交评分
                    try {
                        JSONObject jsonObject = new JSONObject(o.body());
                        String resultFlag = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (resultFlag.equals("success")) {
                            ToastManager.show("评分提交成功");
                            // Marks the thread as scored so clickScore will not open the dialog
                            // for it again.
                            threadList.get(focusPosition).setIsScore("1");
                            threadList.get(focusPosition).setScore(myScore);
                            // The new average uses the old total and count plus this score, so it
                            // must run before the count and total are raised. For example, old
                            // total 16 from 2 scores plus a new score of 5 gives 21 / 3 = 7.
                            threadList.get(focusPosition).setAverageScore((threadList.get(focusPosition).getTotalScore() + myScore) / (threadList.get(focusPosition).getScoreNum() + 1));
                            threadList.get(focusPosition).setScoreNum(threadList.get(focusPosition).getScoreNum() + 1);
                            threadList.get(focusPosition).setTotalScore(threadList.get(focusPosition).getTotalScore() + myScore);
                            threadAdapter.notifyDataSetChanged();
                        } else if (resultFlag.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 10://关注
                case 16://屏蔽
                    try {
                        JSONObject jsonObject = new JSONObject(o.body());
                        String resultFlag = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // A successful follow or shield reloads the current tab from page 1.
                        if (resultFlag.equals("success")) {
                            ToastManager.show(message);
                            page = 1;
                            getThreadData();
                        } else if (resultFlag.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Only list requests (tags 2 and 3) need cleanup. The spinners are closed and page goes
        // back one so the next load-more asks for the same page again; page never drops below 1.
        @Override
        public void onFail(int tag, Response<String> o) {
            if (tag == 2 || tag == 3) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (page > 1) {
                    page--;
                }
            }
        }

        @Override
        public void onFinish(int tag) {

        }
    };

    /**
     * ButterKnife binds these ids to this handler. The three tab pairs each cover a label and its
     * title twin, so tapping either one switches the same tab.
     */
    @OnClick({R.id.collect_thread, R.id.iv_back, R.id.fans_lay, R.id.my_thread, R.id.collect_thread_title, R.id.my_thread_title, R.id.comment_thread, R.id.comment_thread_title, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_left:
                finish();
                break;
            case R.id.fans_lay:
                Intent intent = new Intent(mContext, MyFansActivity.class);
                startActivity(intent);
                break;
            case R.id.my_thread:
            case R.id.my_thread_title:
                ivBack.setFocusable(true);
                ivBack.setFocusableInTouchMode(true);
                ivBack.requestFocus();
                thread_lv_com.setVisibility(View.GONE);
                threadLv.setVisibility(View.VISIBLE);
                // Switching only happens when the tab changes, so tapping the active tab neither
                // reloads it nor resets paging.
                if (!EVERDAY_SORT.equals(showTag)) {
                    showTag = EVERDAY_SORT;
                    // initLayout greys every tab label and clears every underline, and the lines
                    // below colour only the chosen tab.
                    initLayout();
                    if (null != threadAdapter) {
                        threadLv.setAdapter(threadAdapter);
                    }
                    myThreadTitle.setTextColor(getResources().getColor(R.color.black));
                    myThread.setTextColor(getResources().getColor(R.color.black));
                    myFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                    titleDailyFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                    // page is reset again after initLayout and before the request, and
                    // setNoMoreData(false) reopens load-more that a previous tab may have closed.
                    page = 1;
                    if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(false);
                    }
                    getThreadData();
                }
                break;
            case R.id.collect_thread:
            case R.id.collect_thread_title:
                ivBack.setFocusable(true);
                ivBack.setFocusableInTouchMode(true);
                ivBack.requestFocus();
                thread_lv_com.setVisibility(View.GONE);
                threadLv.setVisibility(View.VISIBLE);
                // The thread RecyclerView is shared by both thread tabs, so switching between them
                // reuses threadAdapter and only changes the sort value sent.
                if (!"0".equals(showTag)) {
                    showTag = FASHION_SORT;
                    initLayout();
                    if (null != threadAdapter) {
                        threadLv.setAdapter(threadAdapter);
                    }
                    collectThreadTitle.setTextColor(getResources().getColor(R.color.black));
                    collectThread.setTextColor(getResources().getColor(R.color.black));
                    collectFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                    titleFashionFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                    page = 1;
                    if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(false);
                    }
                    getThreadData();
                }
                break;
            case R.id.comment_thread:
            case R.id.comment_thread_title:
                ivBack.setFocusable(true);
                ivBack.setFocusableInTouchMode(true);
                ivBack.requestFocus();
                // Unlike the thread tabs, the list swap happens inside the guard, so tapping the
                // active comments tab leaves visibility as it is.
                if (!"3".equals(showTag)) {
                    showTag = "3";
                    thread_lv_com.setVisibility(View.VISIBLE);
                    threadLv.setVisibility(View.GONE);
                    initLayout();
                    if (null != commentsAdapter) {
                        thread_lv_com.setAdapter(commentsAdapter);
                    }
                    commentThreadTitle.setTextColor(getResources().getColor(R.color.black));
                    commentThread.setTextColor(getResources().getColor(R.color.black));
                    commentFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                    titleCommentFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                    page = 1;
                    if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(false);
                    }
                    getThreadData();
                }
                break;
        }
    }

    /**
     * Fills the profile header from userInfo's data object; it assumes the tag-1 response had one.
     */
    private void setUserInfo() {
        GlideLoadUtils.getInstance().glideLoad(this, userInfo.getData().getPicture(), userHead, R.mipmap.morentouxiang);
        userName.setText(userInfo.getData().getNickname());
        userName.getPaint().setFakeBoldText(true);
        toolbarTitle.setText(userInfo.getData().getNickname());
        // Sex "1" picks icon_nv and any other value, including null, picks icon_nan.
        if ("1".equals(userInfo.getData().getSex())) {
            userSex.setImageResource(R.mipmap.icon_nv);
        } else {
            userSex.setImageResource(R.mipmap.icon_nan);
        }
        // Member "0" hides the tag and its companion view, "1" shows both, and any other value
        // leaves them as the layout set them.
        if ("0".equals(userInfo.getData().getMember())) {
            memberTag.setVisibility(View.GONE);
            viewTag.setVisibility(View.GONE);
        } else if ("1".equals(userInfo.getData().getMember())) {
            viewTag.setVisibility(View.VISIBLE);
            memberTag.setVisibility(View.VISIBLE);
        }
        // Scores and counts are shown as returned, with an empty string appended to make the
        // numbers text.
        myTotalScore.setText("总分：" + userInfo.getData().getWearerTotalScore());
        myAverageScore.setText("平均分：" + userInfo.getData().getWearerAverageScore());
        fansNum.setText(userInfo.getData().getTotalFansAmount() + "");
        focusNum.setText(userInfo.getData().getTotalFollowAmount() + "");
        zanNum.setText(userInfo.getData().getTotalPraiseAmount() + "");
        myScoreNum.setText(userInfo.getData().getWearerScoreNum() + "");
        // Grades "0" to "5" map in order to class1 to class6, and any other grade falls back to
        // class1. A null grade would throw here, because switching on a String calls hashCode on
        // it.
        switch (userInfo.getData().getGrade()) {
            case "0":
                userLevel.setImageResource(R.mipmap.class1);
                break;
            case "1":
                userLevel.setImageResource(R.mipmap.class2);
                break;
            case "2":
                userLevel.setImageResource(R.mipmap.class3);
                break;
            case "3":
                userLevel.setImageResource(R.mipmap.class4);
                break;
            case "4":
                userLevel.setImageResource(R.mipmap.class5);
                break;
            case "5":
                userLevel.setImageResource(R.mipmap.class6);
                break;
            default:
                userLevel.setImageResource(R.mipmap.class1);
                break;
        }
    }

    /**
     * Shows the empty view when the accumulated list is empty. Otherwise it refreshes the existing
     * adapter, or on first use builds it with its click callbacks, two-column layout manager and
     * scroll listener.
     */
    private void setThread() {
        if (threadList.size() == 0) {
            threadLv.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            threadLv.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            if (null != threadAdapter) {
                threadAdapter.notifyDataSetChanged();
            } else {
                // The adapter gets showTag as it is at creation; later tab switches keep this same
                // adapter and list.
                threadAdapter = new ThreadRecyclerAdapter(R.layout.item_circle_thread2, threadList, showTag, "1",userId,tokenId);
                threadAdapter.showDelete(true);
                threadAdapter.setCallBack(new ThreadRecyclerAdapter.ChildOnClickCallBack() {
                    @Override
                    public void clickHead(int position) {
                        if (threadList.get(position).getUserType() == 0) {
                            Intent intent = new Intent(mContext, UserCenterActivity2.class);
                            intent.putExtra("userId", "" + threadList.get(position).getUserId());
                            intent.putExtra("type", "0");
                            startActivity(intent);
                        } else if (threadList.get(position).getUserType() == 1) {
                            Intent intent = new Intent(mContext, ShopActivity.class);
                            intent.putExtra("shopId", "" + threadList.get(position).getAdminId());
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, UserCenterActivity2.class);
                            intent.putExtra("userId", "" + threadList.get(position).getUserId());
                            intent.putExtra("type", "0");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void clickFocus(int position) {
                        //关注
                        if (tokenId.equals("")) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            if (threadList.get(position).getIsFollow() == 1) {
                                ToastManager.show("您已经关注过了");
                            } else {
                                Map<String, Object> param = new HashMap<>();
                                if (threadList.get(position).getUserType() == 0) {//个人
                                    param.put("followUserId", threadList.get(position).getUserId());
                                } else {
                                    param.put("followAdminId", threadList.get(position).getAdminId());
                                }
                                JSONObject jsonObject = new JSONObject(param);
                                focusPosition = position;
                                WearApi.addFocus(10, tokenId, jsonObject, callBack);
                            }
                        }
                    }

                    // showTag "1" passes flag 1 and every other tab passes flag 2, and deleteInfo
                    // sends the same thread delete (tag 6) for both.
                    @Override
                    public void clickDelete(int position) {
                        if ("1".equals(showTag)) {
                            deleteInfo(1, position);
                        } else {
                            deleteInfo(2, position);
                        }
                    }

                    @Override
                    public void clickZan(int position) {
                        focusPosition = position;
                        if (tokenId.isEmpty()) {//游客
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            if (threadList.get(position).getIsPraise() == 1) {
                                WearApi.deletePraise(8, tokenId, threadList.get(position).getId(), callBack);
                            } else {
                                Map<String, String> params = new HashMap<>();
                                params.put("wearerId", threadList.get(position).getId() + "");
                                JSONObject jsonObject = new JSONObject(params);
                                WearApi.threadPraises(4, tokenId, jsonObject, callBack);
                            }
                        }
                    }

                    @Override
                    public void clickComplaint(int position) {
                    }

                    @Override
                    public void clickShield(int position) {//屏蔽
                        // Sends both the user and admin ids of the thread's author; the tag-16
                        // response reloads the current tab.
                        WearApi.shield(16, tokenId, threadList.get(position).getUserId(), threadList.get(position).getAdminId(), callBack);
                    }

                    @Override
                    public void clickShare(int position) {
                        // The shared web page is addressed by the thread id, and its title and
                        // description are both the thread content.
                        String path = "http://www.mall.example/html/MyWearRing/MyWearRingcomment/commentlist.html?wearid=" + threadList.get(position).getId();
                        UMWeb web = new UMWeb(path);
                        web.setTitle(threadList.get(position).getContent());//标题
                        web.setDescription(threadList.get(position).getContent());//描述
                        // Uses the first picture as the thumbnail, or the bundled share_logo when
                        // the thread has none.
                        if (threadList.get(position).getPics().size() > 0) {
                            web.setThumb(new UMImage(mContext, threadList.get(position).getPics().get(0).getPicUrl()));//图片
                        } else {
                            web.setThumb(new UMImage(WearCircleActivity2.this, R.mipmap.share_logo));
                        }
                        // The share sheet offers exactly three targets, and results are reported
                        // to mShareListener.
                        mShareAction = new ShareAction(WearCircleActivity2.this)
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA).withMedia(web)
                                .setCallback(mShareListener);
                        mShareAction.open();
                    }

                    @Override
                    public void clickScore(int position, String score) {
                        focusPosition = position;
                        myScore = Integer.parseInt(score);
                        if (tokenId.isEmpty()) {
                            startActivity(new Intent(mContext, LoginActivity.class)); //游客跳转登录
                        } else {
                            // The confirm dialog opens only when isScore is not "1", so a thread
                            // is scored at most once from this screen.
                            if (!threadList.get(position).getIsScore().equals("1")) {
                                confirmDialog(position); //打分提示框
                            }
                        }
                    }

                    @Override
                    public void clickScore(int position) {
                    }
                });
                threadLv.setAdapter(threadAdapter);
                // Two columns in vertical orientation. The scroll listener below invalidates span
                // assignments each time the scroll state changes.
                staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                threadLv.setLayoutManager(staggeredGridLayoutManager);
                threadLv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        //防止item跳动
                        staggeredGridLayoutManager.invalidateSpanAssignments();
                    }
                });
            }

        }
    }

    /**
     * Same empty-or-list logic as setThread, but for the comments ListView. Its adapter reads
     * commentList directly, so notifying it is enough once it exists.
     */
    private void setComments() {
        if (commentList.size() == 0) {
            thread_lv_com.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            thread_lv_com.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            if (null != commentsAdapter) {
                commentsAdapter.notifyDataSetChanged();
                // After a page-1 reload the list jumps back to its first row; later pages keep the
                // current position.
                if (commentList.size() > 0 && page == 1)  {
                    thread_lv_com.setSelection(0);
                }
            } else {
                commentsAdapter = new MyCommentsAdapter();
                thread_lv_com.setAdapter(commentsAdapter);
            }
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Resets page and puts every tab label and underline back in the unselected style, so callers
     * colour only the tab they choose afterwards.
     */
    private void initLayout() {
        page = 1;
        myThreadTitle.setTextColor(getResources().getColor(R.color.text_color));
        commentThreadTitle.setTextColor(getResources().getColor(R.color.text_color));
        collectThreadTitle.setTextColor(getResources().getColor(R.color.text_color));
        myThread.setTextColor(getResources().getColor(R.color.text_color));
        collectThread.setTextColor(getResources().getColor(R.color.text_color));
        collectThread.setTextColor(getResources().getColor(R.color.text_color));
        myFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        collectFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        commentFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        titleDailyFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        titleFashionFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        titleCommentFlag.setBackgroundColor(getResources().getColor(R.color.translate));
    }

    /**
     * Asks before sending a score. show() runs first and the window content is then replaced with
     * pop_user, so the lookups below search that layout; if any view is missing, no buttons are
     * wired.
     */
    private void confirmDialog(final int currPosition) {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.show();
        if (builder.getWindow() == null) return;
        builder.getWindow().setContentView(R.layout.pop_user);
        TextView msg = builder.findViewById(R.id.tv_msg);
        Button cancle = builder.findViewById(R.id.btn_cancle);
        Button sure = builder.findViewById(R.id.btn_sure);
        if (msg != null && cancle != null && sure != null) {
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
                    // The score sent is myScore as set by the latest clickScore, and the tag-9
                    // response applies it to the item at focusPosition.
                    Map<String, String> params = new HashMap<>();
                    params.put("wearerId", "" + threadList.get(currPosition).getId());
                    params.put("score", "" + myScore);
                    JSONObject jsonObject = new JSONObject(params);
                    WearApi.threadScore(9, tokenId, jsonObject, callBack);
                    builder.dismiss();
                }
            });
        }
    }

    /**
     * Shared confirm dialog for deletions. Flags 1 and 2 delete the thread at currPosition (tag
     * 6), and flag 3 deletes the comment at currPosition (tag 5).
     */
    private void deleteInfo(final int flag, final int currPosition) {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.show();
        if (builder.getWindow() == null) return;
        builder.getWindow().setContentView(R.layout.pop_user);
        TextView msg = builder.findViewById(R.id.tv_msg);
        Button cancle = builder.findViewById(R.id.btn_cancle);
        Button sure = builder.findViewById(R.id.btn_sure);
        if (msg != null && cancle != null && sure != null) {
            // The message text depends only on the flag, so flags 1 and 2 show the same thread
            // prompt.
            if (1 == flag) {
                msg.setText("删除后不可恢复，是否删除该动态？");
            } else if (2 == flag) {
                msg.setText("删除后不可恢复，是否删除该动态？");
            } else if (3 == flag) {
                msg.setText("删除后不可恢复，是否删除该评论？");
            }
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from the list when confirm is pressed, so it uses whatever
                    // row sits at currPosition at that moment.
                    if (1 == flag) {//我的动态 删除
                        WearApi.deleteThread(6, tokenId, threadList.get(currPosition).getId(), callBack);
                    } else if (2 == flag) {//我的收藏删除
                        WearApi.deleteThread(6, tokenId, threadList.get(currPosition).getId(), callBack);
                    } else if (3 == flag) {
                        WearApi.deleteComment(5, tokenId, commentList.get(currPosition).getId(), callBack);
                    }
                    builder.dismiss();
                }
            });
        }
    }

    // 内容信息适配器
    private class MyCommentsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds each row with a view holder kept in the view's tag, so recycled rows skip the
         * findViewById lookups.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyCommentHolder commentHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.my_comment_item, null);
                commentHolder = new MyCommentHolder();
                commentHolder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
                commentHolder.comment_delete = (ImageView) convertView.findViewById(R.id.comment_delete);
                commentHolder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
                convertView.setTag(commentHolder);
            } else {
                commentHolder = (MyCommentHolder) convertView.getTag();
            }

            // Every bound field is set again on each call, so a recycled row never shows text from
            // its earlier position.
            commentHolder.comment_time.setText(commentList.get(position).getCreateTimeStr());
            // A fresh builder per row; the shared field is only a holder for the text being built.
            textSpannedBuilder = new SpannableStringBuilder();

            SpannableString headString = null;
            // Comment types "0" and "2" name the target shop and "1" and "3" the target user's
            // nickname, with an empty name when that field is null; any other type uses a fixed
            // label.
            switch (commentList.get(position).getCommentTypes()) {
                case "0":
                case "2":
                    String shopName = commentList.get(position).getToShopName();
                    if (shopName != null) {
                        headString = new SpannableString(shopName);
                    } else {
                        headString = new SpannableString("");
                    }
                    break;
                case "1":
                case "3":
                    String userName = commentList.get(position).getToUserNickname();
                    if (userName != null) {
                        headString = new SpannableString(userName);
                    } else {
                        headString = new SpannableString("");
                    }
                    break;
                default:
                    headString = new SpannableString("用户");
                    break;
            }
            // Only the target name is coloured red; the fixed lead-in, the suffix and the comment
            // content keep the default text colour.
            headString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_red)), 0, headString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString startString = new SpannableString("你评论了");
            SpannableString endString = new SpannableString("的作品: ");
            SpannableString contentString = new SpannableString(commentList.get(position).getContent());

            commentHolder.comment_content.setText(textSpannedBuilder.append(startString).append(headString).append(endString).append(contentString));
            // The listener is reattached on every bind so a recycled row deletes the comment at
            // its current position, through deleteInfo flag 3.
            commentHolder.comment_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteInfo(3, position);
                }
            });
            return convertView;
        }

        /**
         * Holds the three child views found when a row is first inflated.
         */
        class MyCommentHolder {
            TextView comment_time;
            ImageView comment_delete;
            TextView comment_content;
        }

    }
}
