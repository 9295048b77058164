/*
 * Shows the search results for a keyword passed in the launching intent, in four tabs. The
 * hairstyle and thread tabs fill one list through ThreadAdapter. The user and seller tabs fill a
 * second list from a shared userList, each with its own adapter. Every request sends an integer
 * tag that comes back to the single callBack, whose switch parses the reply and updates the lists
 * and rows. The shared page counter is reset by refresh and tab switches, raised by load-more and
 * lowered again when a list request fails. Row actions store focusPosition before sending, so the
 * reply can update that row in place.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.adapter.ThreadAdapter;
import com.telmetix.ayg.home.bean.Thread;
import com.telmetix.ayg.home.bean.ThreadM;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.user.bean.User;
import com.telmetix.ayg.user.bean.UserListM;
import com.telmetix.ayg.user.userCenter.UserCenterActivity2;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.ShareListener;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.utils.WordUtil;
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

public class SearchResultActivity extends BaseActivity {
    /**
     * Views injected by ButterKnife from the ids given; they stay null until ButterKnife.bind runs
     * in onCreate.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.fashion_tv)
    TextView fashion_tv;
    @BindView(R.id.fashion_flag)
    TextView fashion_flag;
    @BindView(R.id.user_tv)
    TextView user_tv;
    @BindView(R.id.user_flag)
    TextView user_flag;
    @BindView(R.id.seller_tv)
    TextView sellerTv;
    @BindView(R.id.seller_flag)
    TextView sellerFlag;
    @BindView(R.id.thread_tv)
    TextView thread_tv;
    @BindView(R.id.thread_flag)
    TextView thread_flag;
    @BindView(R.id.search_result)
    ListView search_result;
    @BindView(R.id.search_user_result)
    ListView search_user_result;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.result_lay)
    LinearLayout result_lay;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    /**
     * Taken from the "keywords" intent extra in setListener. It is sent with each search request
     * and passed to the adapters to highlight matches.
     */
    private String keywords = "";//搜索的关键字
    /**
     * Selects both the request tag and the list shown. The default "1" is why setListener
     * highlights the thread tab at start. "0" and "1" share request tag 1, "2" uses tag 2 and "3"
     * uses tag 17; getSearchData sends nothing for any other value.
     */
    private String searchType = "1";//0 发型搜索，1 帖子搜索，2 用户搜索，3 商家搜索
    private String tokenId;
    /**
     * One-based page number for the active tab. It is set to 1 on refresh and tab change, raised
     * by load-more and lowered by onFail, so it always names the page the next list request asks
     * for.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Row index of the last acted-on item. Click handlers set it before sending, and the matching
     * success case in callBack reads it. It indexes threadList or userList, depending on which tab
     * sent the action.
     */
    private int focusPosition;
    /**
     * Score picked in clickScore. confirmDialog sends it, and success case 8 adds it to the row's
     * totals.
     */
    private int myScore = 0;//评分分数
    private LinearLayout.LayoutParams layoutParams;
    private SpannableStringBuilder textSpannedBuilder;
    /**
     * Both adapters read userList. They are swapped on the one search_user_result list by
     * setShopList and setUserList, and each is created lazily on its first non-empty result.
     */
    private ShopAdapter shopAdapter;
    private UserAdapter userAdapter;
    private ThreadAdapter threadAdapter;
    /**
     * Last parsed user or seller page, replaced on every successful tag 2 or 17 reply. Only its
     * total is read later, by onLoadMore, to decide whether more pages exist.
     */
    private UserListM userListM;
    /**
     * Last parsed thread page, replaced on every successful tag 1 reply; onLoadMore reads its
     * total to stop paging.
     */
    private ThreadM threadM;
    /**
     * Rows accumulated across pages for the hairstyle and thread tabs; they are cleared when a
     * page-1 reply arrives.
     */
    private List<Thread> threadList = new ArrayList<>();
    /**
     * Holds users or sellers, depending on the active tab. Both tags 2 and 17 clear it on page 1,
     * so switching between those tabs replaces its contents rather than mixing them.
     */
    private List<User> userList = new ArrayList<>();

    /**
     * Rebuilt on each share click. The listener is created once in setListener and reused for
     * every share.
     */
    private ShareAction mShareAction;
    private UMShareListener mShareListener;

    @Override
    protected void processLogic() {

    }

    /**
     * Reads the stored token and the keyword, puts the keyword in the search box without allowing
     * focus, and marks the thread tab as selected. It then wires pull-to-refresh and load-more and
     * fires the first search. An empty tokenId is what the click handlers later treat as logged
     * out.
     */
    @Override
    protected void setListener() {
        tokenId = StorageUtil.getTokenId(this);
        keywords = getIntent().getStringExtra("keywords");
        mShareListener = new ShareListener(mContext);
        et_content.setText(keywords);
        et_content.setFocusable(false);
        thread_tv.setTextColor(getResources().getColor(R.color.black));
        thread_flag.setBackgroundColor(getResources().getColor(R.color.circle_select));
        // Pull-to-refresh reloads page 1 of the current tab. The reply handler clears the list
        // because page is 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getSearchData();
            }
        });
        // Load-more computes the page count from the last reply's total and either requests page +
        // 1 or marks the end. Example with pageSize 10: total 25 gives totalPage 2 and restPage 5,
        // so loads run from page 1 and 2 and stop at 3. Total 20 gives restPage 0, so only page 1
        // loads more and page 2 ends it.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 用户和商家搜索结果都保存在 userListM 中
                if ("2".equals(searchType) || "3".equals(searchType)) {
                    if (userListM != null && userListM.getData() != null) {
                        int totalPage = userListM.getData().getTotal() / pageSize;
                        int restPage = userListM.getData().getTotal() % pageSize;
                        if (restPage > 0 && restPage < pageSize) {
                            if (page <= totalPage) {
                                page = page + 1;
                                getSearchData();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            if (page < totalPage) {
                                page = page + 1;
                                getSearchData();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        // No reply has been parsed yet for this tab, so the spinner is closed
                        // after a 3000 ms delay and no request is made.
                        refreshLayout.finishLoadMore(3000, true, true);
                    }
                } else {
                    // Hairstyle and thread tabs page through threadM; the branch logic matches the
                    // user and seller branch above.
                    if (threadM != null && threadM.getData() != null) {
                        int totalPage = threadM.getData().getTotal() / pageSize;
                        int restPage = threadM.getData().getTotal() % pageSize;
                        if (restPage > 0 && restPage < pageSize) {
                            if (page <= totalPage) {
                                page = page + 1;
                                getSearchData();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            if (page < totalPage) {
                                page = page + 1;
                                getSearchData();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        refreshLayout.finishLoadMore(3000, true, true);
                    }
                }

            }
        });
        getSearchData();
    }

    /**
     * Tab codes used by getSearchData and onViewClicked; both send request tag 1 and differ only
     * in the searchType passed to the server.
     */
    private String FASHION_SORT = "0"; //发型排行
    private String EVERDAY_SORT = "1";//动态

    /**
     * Sends the search for the current tab and page. The first argument is the tag that decides
     * which case in callBack handles the reply.
     */
    private void getSearchData() {
        if (FASHION_SORT.equals(searchType) || EVERDAY_SORT.equals(searchType)) {
            WearApi.wearSearch(1, tokenId, page, pageSize, keywords, searchType, callBack);
        } else if ("2".equals(searchType)) {
            WearApi.wearSearch(2, tokenId, page, pageSize, keywords, searchType, callBack);///搜索用户
        } else if ("3".equals(searchType)) {
            WearApi.wearSearch(17, tokenId, page, pageSize, keywords, searchType, callBack);///搜索商家
        }
    }

    /**
     * Sets the layout and builds 15x20 dp layout params with a 3 dp left margin, converted to
     * pixels with NumberUtils.dp2px.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search_result);
        layoutParams = new LinearLayout.LayoutParams(NumberUtils.dp2px(mContext, 15), NumberUtils.dp2px(mContext, 20));
        layoutParams.setMargins(NumberUtils.dp2px(mContext, 3), 0, 0, 0);
    }

    /**
     * Single receiver for every request in this screen. onSuccess switches on the tag given when
     * the request was sent. Each case parses the body as JSON and reads "result"; a missing key
     * throws JSONException, which is only printed. List cases (1, 2, 17) rebuild lists, and action
     * cases update the row at focusPosition.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            JSONObject jsonObject;
            switch (what) {
                case 1:///搜索发型/帖子数据
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        // On page 1 the old rows are dropped before the new page is appended. If
                        // the server reports a failure here, the list ends up empty and the empty
                        // view shows.
                        if (page == 1) {
                            threadList.clear();
                        }
                        // Both the refresh and load-more indicators are closed, whichever gesture
                        // started the request, because this case cannot tell them apart.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if (code.equals("success")) {
                            //Gson 解析
                            Gson gson = new Gson();
                            threadM = gson.fromJson(result.body(), ThreadM.class);
                            // New rows are appended to the shared threadList. threadM keeps this
                            // page's total for the next onLoadMore check.
                            threadList.addAll(threadM.getData().getList());
                        }
                        // Called even when the result is not "success", so the list and empty view
                        // reflect the cleared or partial state.
                        setThread();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Shield reply. On success the current tab is reloaded from page 1, because the
                // shielded author's items are no longer returned.
                case 16://屏蔽
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        String msg = jsonObject.getString("message");
                        if (code.equals("success")) {
                            ToastManager.show(msg);
                            page = 1;
                            getSearchData();
                        } else if (code.equals("failed")) {
                            ToastManager.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // Seller list reply. It shares userList and userListM with the user tab, so the
                // page-1 clear here also wipes any user rows.
                case 17://搜索商家数据
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        if (page == 1) {
                            userList.clear();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if (code.equals("success")) {
                            Gson gson = new Gson();
                            userListM = gson.fromJson(result.body(), UserListM.class);
                            userList.addAll(userListM.getData().getList());
                        }
                        setShopList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Follow-seller reply. It flips isFllow to "1" on the row at focusPosition so the
                // shop adapter draws the followed icon.
                case 18:///增加商家关注
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        String msg = jsonObject.getString("message");
                        if (code.equals("success")) {
                            ToastManager.show("关注成功");
                            userList.get(focusPosition).setIsFllow("1");
                            shopAdapter.notifyDataSetChanged();
                        } else if (code.equals("failed")) {
                            ToastManager.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Unfollow-seller reply; isFllow goes back to "0" for that row.
                case 19:///删除商家关注
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        String msg = jsonObject.getString("message");
                        if (code.equals("success")) {
                            ToastManager.show("取消关注成功");
                            userList.get(focusPosition).setIsFllow("0");
                            shopAdapter.notifyDataSetChanged();
                        } else if (code.equals("failed")) {
                            ToastManager.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // User list reply, handled like the seller case but rendered through setUserList.
                case 2://搜索用户
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        if (page == 1) {
                            userList.clear();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if (code.equals("success")) {
                            Gson gson = new Gson();
                            userListM = gson.fromJson(result.body(), UserListM.class);
                            userList.addAll(userListM.getData().getList());
                        }
                        setUserList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Follow-user reply from the user tab. It updates only the tapped row, unlike case
                // 6, which updates every post by the same author.
                case 3://增加用户关注
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        String msg = jsonObject.getString("message");
                        if (code.equals("success")) {
                            ToastManager.show("关注成功");
                            userList.get(focusPosition).setIsFllow("1");
                            userAdapter.notifyDataSetChanged();
                        } else if (code.equals("failed")) {
                            ToastManager.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 9://删除用户关注
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        String msg = jsonObject.getString("message");
                        if (code.equals("success")) {
                            ToastManager.show("取消关注成功");
                            userList.get(focusPosition).setIsFllow("0");
                            userAdapter.notifyDataSetChanged();
                        } else if (code.equals("failed")) {
                            ToastManager.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Like reply. It marks the row liked and raises its count locally instead of
                // reloading. Example: praiseNum 4 becomes 5.
                case 4://增加点赞
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        String msg = jsonObject.getString("message");
                        if (code.equals("success")) {
                            ToastManager.show("点赞成功");
                            threadList.get(focusPosition).setIsPraise(1);
                            threadList.get(focusPosition).setPraiseNum(threadList.get(focusPosition).getPraiseNum() + 1);
                            threadAdapter.notifyDataSetChanged();
                        } else if (code.equals("failed")) {
                            ToastManager.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Unlike reply; it clears the flag and lowers the count by one, so 5 becomes 4.
                case 5://删除点赞
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        String msg = jsonObject.getString("message");
                        if (code.equals("success")) {
                            ToastManager.show("取消点赞成功");
                            threadList.get(focusPosition).setIsPraise(0);
                            threadList.get(focusPosition).setPraiseNum(threadList.get(focusPosition).getPraiseNum() - 1);
                            threadAdapter.notifyDataSetChanged();
                        } else if (code.equals("failed")) {
                            ToastManager.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Follow-author reply from the thread list. The author key is adminId when it is
                // non-empty, otherwise userId. Every row whose userId or adminId string equals
                // that key is marked followed, so all posts by one author change together.
                case 6:///关注用户
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        String msg = jsonObject.getString("message");
                        if (code.equals("success")) {
                            ToastManager.show("关注成功");
                            String id;
                            if (threadList.get(focusPosition).getAdminId() == null || "".equals(threadList.get(focusPosition).getAdminId())) {
                                id = threadList.get(focusPosition).getUserId() + "";
                            } else {
                                id = threadList.get(focusPosition).getAdminId();
                            }
                            for (int i = 0; i < threadList.size(); i++) {
                                // String comparison lets one key match either field, since userId
                                // is turned into a string with + "".
                                if (id.equals(threadList.get(i).getUserId() + "") || id.equals(threadList.get(i).getAdminId() + "")) {
                                    threadList.get(i).setIsFollow(1);
                                }
                            }
                            threadAdapter.notifyDataSetChanged();
                        } else if (code.equals("failed")) {
                            ToastManager.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Unfollow-author reply. It uses the same author matching as case 6 but sets
                // isFollow to 0.
                case 7://删除用户关注
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        String msg = jsonObject.getString("message");
                        if (code.equals("success")) {
                            ToastManager.show("取消关注成功");
                            String id;
                            if (threadList.get(focusPosition).getAdminId() == null || "".equals(threadList.get(focusPosition).getAdminId())) {
                                id = threadList.get(focusPosition).getUserId() + "";
                            } else {
                                id = threadList.get(focusPosition).getAdminId();
                            }
                            for (int i = 0; i < threadList.size(); i++) {
                                if (id.equals(threadList.get(i).getUserId() + "") || id.equals(threadList.get(i).getAdminId() + "")) {
                                    threadList.get(i).setIsFollow(0);
                                }
                            }
                            threadAdapter.notifyDataSetChanged();
                        } else if (code.equals("failed")) {
                            ToastManager.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Score reply. It updates the row's averages locally from its old totals. Example:
                // totalScore 8, scoreNum 2 and myScore 4 give average 12 / 3 = 4, then scoreNum 3
                // and totalScore 12.
                case 8://添加评分
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        String msg = jsonObject.getString("message");
                        if (code.equals("success")) {
                            ToastManager.show("评分提交成功");
                            threadList.get(focusPosition).setIsScore("1");
                            threadList.get(focusPosition).setScore(myScore);
                            // The average is computed before scoreNum and totalScore are updated,
                            // so it uses the old values plus this score.
                            threadList.get(focusPosition).setAverageScore((threadList.get(focusPosition).getTotalScore() + myScore) / (threadList.get(focusPosition).getScoreNum() + 1));
                            threadList.get(focusPosition).setScoreNum(threadList.get(focusPosition).getScoreNum() + 1);
                            threadList.get(focusPosition).setTotalScore(threadList.get(focusPosition).getTotalScore() + myScore);
                            threadAdapter.notifyDataSetChanged();
                        } else if (code.equals("failed")) {
                            ToastManager.show(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Only the list tags close the indicators and step page back. A failed load-more then
        // leaves page at the last loaded page, for example 3 back to 2, so the next pull asks for
        // page 3 again. Page 1 is never lowered.
        @Override
        public void onFail(int what, Response<String> result) {
            if (what == 1 || what == 2 || what == 17) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (page > 1) {
                    page = page - 1;
                }
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Tab switching. Tapping the active tab does nothing. Any other tab resets all tab styles,
     * highlights itself, resets page to 1 and loads. The list shown is chosen later by the reply
     * handler.
     */
    @OnClick({R.id.iv_back, R.id.search, R.id.fashion_tv, R.id.user_tv, R.id.seller_tv, R.id.thread_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fashion_tv:///发型
                if (!FASHION_SORT.equals(searchType)) {
                    initTag();
                    searchType = FASHION_SORT;
                    page = 1;
                    fashion_tv.setTextColor(getResources().getColor(R.color.black));
                    fashion_flag.setBackgroundColor(getResources().getColor(R.color.circle_select));
                    getSearchData();
                }
                break;
            case R.id.user_tv:///用户
                if (!"2".equals(searchType)) {
                    initTag();
                    searchType = "2";
                    page = 1;
                    user_tv.setTextColor(getResources().getColor(R.color.black));
                    user_flag.setBackgroundColor(getResources().getColor(R.color.circle_select));
                    getSearchData();
                }
                break;
            case R.id.seller_tv:///商家
                if (!"3".equals(searchType)) {
                    initTag();
                    searchType = "3";
                    page = 1;
                    sellerTv.setTextColor(getResources().getColor(R.color.black));
                    sellerFlag.setBackgroundColor(getResources().getColor(R.color.circle_select));
                    getSearchData();
                }
                break;
            case R.id.thread_tv:///帖子
                if (!EVERDAY_SORT.equals(searchType)) {
                    initTag();
                    searchType = EVERDAY_SORT;
                    page = 1;
                    thread_tv.setTextColor(getResources().getColor(R.color.black));
                    thread_flag.setBackgroundColor(getResources().getColor(R.color.circle_select));
                    getSearchData();
                }
                break;
        }
    }

    /**
     * Returns all four tabs to the unselected text color and transparent underline, before the
     * caller highlights the chosen one.
     */
    private void initTag() {
        fashion_tv.setTextColor(getResources().getColor(R.color.text_color));
        fashion_flag.setBackgroundColor(getResources().getColor(R.color.translate));

        user_tv.setTextColor(getResources().getColor(R.color.text_color));
        sellerTv.setTextColor(getResources().getColor(R.color.text_color));
        user_flag.setBackgroundColor(getResources().getColor(R.color.translate));
        sellerFlag.setBackgroundColor(getResources().getColor(R.color.translate));

        thread_tv.setTextColor(getResources().getColor(R.color.text_color));
        thread_flag.setBackgroundColor(getResources().getColor(R.color.translate));
    }

    /**
     * Shows the thread list and hides the user list. With no rows, ll_empty is set as the empty
     * view. Otherwise the adapter is refreshed with the current searchType, or created on first
     * use together with the row action callbacks.
     */
    private void setThread() {
        search_user_result.setVisibility(View.GONE);
        search_result.setVisibility(View.VISIBLE);
        if (threadList.size() == 0) {
            search_result.setEmptyView(ll_empty);
        } else {
            ll_empty.setVisibility(View.GONE);
            if (threadAdapter != null) {
                // adapterNotify passes searchType so one adapter instance serves both the
                // hairstyle and thread tabs.
                threadAdapter.adapterNotify(searchType, "2", threadList);
            } else {
                // Keywords are set only here when the adapter is created; setKeyWords is not
                // called again on later refreshes.
                threadAdapter = new ThreadAdapter(mContext, searchType, "2", threadList);
                threadAdapter.setKeyWords(keywords);
                threadAdapter.setCallBack(new ThreadAdapter.ChildOnClickCallBack() {
                    @Override
                    public void clickHead(int position) {

                    }

                    // Stores the row and the score before checking login; the score string must
                    // parse as an integer or parseInt throws. A confirmation opens only if the
                    // row's isScore is not "1", so each post is scored at most once from here.
                    @Override
                    public void clickScore(int position, String score) {
                        focusPosition = position;
                        myScore = Integer.parseInt(score);
                        if (tokenId.isEmpty()) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            if (!threadList.get(position).getIsScore().equals("1")) {
                                confirmDialog(position);
                            }
                        }
                    }

                    // Toggles the like: a liked row sends the delete request with tag 5, and any
                    // other row sends a wearerId body with tag 4.
                    @Override
                    public void clickZan(int position) {
                        focusPosition = position;
                        if (tokenId.isEmpty()) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            if (threadList.get(position).getIsPraise() == 1) {
                                WearApi.deletePraise(5, tokenId, threadList.get(position).getId(), callBack);
                            } else {
                                Map<String, String> params = new HashMap<>();
                                params.put("wearerId", threadList.get(position).getId() + "");
                                JSONObject jsonObject = new JSONObject(params);
                                WearApi.threadPraises(4, tokenId, jsonObject, callBack);
                            }
                        }

                    }

                    // Builds a web share card for the post. Its content is used as both title and
                    // description, and its first picture as the thumbnail, or the app logo when it
                    // has none. Three share platforms are offered, and results go to
                    // mShareListener.
                    @Override
                    public void clickShare(int position) {
                        String url = "http://www.app.example/app/html/MyWearRing/MyWearRingcomment/commentlist.html?wearid=" + threadList.get(position).getId();
                        UMWeb umWeb = new UMWeb(url);
                        umWeb.setTitle(threadList.get(position).getContent());//标题
                        umWeb.setDescription(threadList.get(position).getContent()); //描述
                        if (threadList.get(position).getPics().size() > 0) {
                            umWeb.setThumb(new UMImage(mContext, threadList.get(position).getPics().get(0).getPicUrl()));
                        } else {
                            umWeb.setThumb(new UMImage(SearchResultActivity.this, R.mipmap.logo));  //本地资源
                        }
                        //注意不同的平台微信，微信好友，微博...
                        mShareAction = new ShareAction(SearchResultActivity.this).setDisplayList(
                                SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE,
                                SHARE_MEDIA.SINA)
                                .withMedia(umWeb)
                                .setCallback(mShareListener);
                        mShareAction.open();
                    }

                    // Follows or unfollows the post's author. userType 0 sends followUserId, and
                    // any other type sends followAdminId. focusPosition is saved before sending so
                    // case 6 or 7 can find the author key. An isFollow of 1 sends unfollow (tag
                    // 7); otherwise it sends follow (tag 6).
                    @Override
                    public void clickFocus(int position) {
                        if (tokenId.equals("")) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Map<String, Object> param = new HashMap<>();
                            if (threadList.get(position).getUserType() == 0) {
                                param.put("followUserId", threadList.get(position).getUserId());
                            } else {
                                param.put("followAdminId", threadList.get(position).getAdminId());
                            }

                            JSONObject jsonObject = new JSONObject(param);
                            focusPosition = position;
                            if (threadList.get(position).getIsFollow() == 1) {

                                WearApi.deleteFocus(7, tokenId, jsonObject, callBack);
                            } else {
                                WearApi.addFocus(6, tokenId, jsonObject, callBack);
                            }
                        }
                    }

                    @Override
                    public void clickScore(int position) {

                    }

                    // Shields the author: userType 0 sends the userId with "-1" for the admin id,
                    // and any other type sends -1 with the adminId. It does not check login first,
                    // and a success reloads the list.
                    @Override
                    public void clickShield(int position) {///屏蔽内容
                        if (threadList.get(position).getUserType() == 0) {
                            WearApi.shield(16, tokenId, threadList.get(position).getUserId(), "-1", callBack);
                        } else {
                            WearApi.shield(16, tokenId, -1, threadList.get(position).getAdminId(), callBack);
                        }

                    }

                    @Override
                    public void clickDelete(int position) {

                    }

                    // Only shows the confirmation toast; no request is sent.
                    @Override
                    public void clickComplaint(int position) {
                        ToastManager.show("举报成功");
                    }
                });
                search_result.setAdapter(threadAdapter);
            }

        }
    }

    /**
     * Asks before submitting a score. The custom layout is placed in the dialog window after
     * show(), and the method returns early if the window or any of its three views is missing.
     * Confirming sends wearerId and myScore with tag 8 and dismisses the dialog. The row's flags
     * change only once the reply succeeds.
     */
    private void confirmDialog(final int currPosition) {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.show();
        if (builder.getWindow() == null) {
            return;
        }
        builder.getWindow().setContentView(R.layout.pop_user);
        final TextView msg = builder.findViewById(R.id.tv_msg);
        final Button cancle = builder.findViewById(R.id.btn_cancle);
        final Button sure = builder.findViewById(R.id.btn_sure);
        if (msg == null || cancle == null || sure == null) {
            return;
        }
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
                Map<String, String> params = new HashMap<>();
                params.put("wearerId", threadList.get(currPosition).getId() + "");
                params.put("score", myScore + "");
                JSONObject jsonObject = new JSONObject(params);
                WearApi.threadScore(8, tokenId, jsonObject, callBack);
                builder.dismiss();
            }
        });
    }

    /**
     * Shows the user list and hides the thread list. Because setShopList shares the same ListView,
     * an existing userAdapter is set back on it when another adapter is attached. Example: user,
     * then seller, then user re-attaches userAdapter instead of only notifying it.
     */
    private void setUserList() {
        search_result.setVisibility(View.GONE);
        search_user_result.setVisibility(View.VISIBLE);
        if (userList.size() == 0) {
            search_user_result.setEmptyView(ll_empty);
        } else {
            ll_empty.setVisibility(View.GONE);
            if (userAdapter != null) {
                if (search_user_result.getAdapter() != userAdapter) {
                    search_user_result.setAdapter(userAdapter);
                } else {
                    userAdapter.notifyDataSetChanged();
                }
            } else {
                userAdapter = new UserAdapter();
                search_user_result.setAdapter(userAdapter);
            }

        }
    }

    /**
     * Seller counterpart of setUserList, swapping shopAdapter onto the shared list or notifying it
     * when it is already attached.
     */
    private void setShopList() {
        search_result.setVisibility(View.GONE);
        search_user_result.setVisibility(View.VISIBLE);
        if (userList.size() == 0) {
            search_user_result.setEmptyView(ll_empty);
        } else {
            ll_empty.setVisibility(View.GONE);
            if (shopAdapter != null) {
                if (search_user_result.getAdapter() != shopAdapter) {
                    search_user_result.setAdapter(shopAdapter);
                } else {
                    shopAdapter.notifyDataSetChanged();
                }
            } else {
                shopAdapter = new ShopAdapter();
                search_user_result.setAdapter(shopAdapter);
            }

        }
    }

    /**
     * Rows for the seller tab, read from userList. The name is the shop name with keyword matches
     * colored by WordUtil. Tapping the logo opens ShopActivity with type "1", and the follow
     * button sends followAdminId with tag 18 or 19.
     */
    private class ShopAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UserHolder userHolder;
            // Standard view-holder reuse: a recycled row keeps its holder in the tag, so the
            // findViewById lookups run only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_user_item, null);
                userHolder = new UserHolder();
                userHolder.user_head = (RoundImageView) convertView.findViewById(R.id.user_head);
                userHolder.user_type = (ImageView) convertView.findViewById(R.id.user_type);
                userHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                userHolder.user_level = (ImageView) convertView.findViewById(R.id.user_level);
                userHolder.focus_btn = (ImageView) convertView.findViewById(R.id.focus_btn);
                convertView.setTag(userHolder);
            } else {
                userHolder = (UserHolder) convertView.getTag();
            }
            // A fresh builder is made per row. The field is shared, so reusing it would append
            // names across rows.
            textSpannedBuilder = new SpannableStringBuilder();
            GlideLoadUtils.getInstance().glideLoad(mContext, userList.get(position).getShopLogo(), userHolder.user_head, R.mipmap.morentouxiang);
            SpannableString contentString = WordUtil.matcherSearchTitle(mContext, R.color.circle_select, userList.get(position).getShopName(), keywords);
            userHolder.user_name.setText(textSpannedBuilder.append(contentString));
            if ("1".equals(userList.get(position).getIsFllow())) {
                userHolder.focus_btn.setImageResource(R.mipmap.focused);
            } else {
                userHolder.focus_btn.setImageResource(R.mipmap.icon_guanzhu);
            }
            userHolder.user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ShopActivity.class);
                    intent.putExtra("shopId", userList.get(position).getId() + "");
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            });
            // A listener is set on every bind so the captured position matches the row now shown
            // in the recycled view.
            userHolder.focus_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tokenId.equals("")) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Map<String, Object> param = new HashMap<>();
                        param.put("followAdminId", userList.get(position).getId());
                        JSONObject jsonObject = new JSONObject(param);
                        focusPosition = position;
                        // isFllow "1" means followed, so the tap unfollows; any other value
                        // follows.
                        if ("1".equals(userList.get(position).getIsFllow())) {

                            WearApi.deleteFocus(19, tokenId, jsonObject, callBack);
                        } else {
                            WearApi.addFocus(18, tokenId, jsonObject, callBack);
                        }
                    }

                }
            });
            return convertView;
        }

        class UserHolder {
            private RoundImageView user_head;
            private ImageView user_level;
            private ImageView user_type;
            private TextView user_name;
            private ImageView focus_btn;
        }
    }


    /**
     * Rows for the user tab, the same as ShopAdapter except that it shows nickname and picture.
     * Tapping the avatar opens UserCenterActivity2 with type "0", and the follow button sends
     * followUserId with tag 3 or 9.
     */
    private class UserAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UserHolder userHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_user_item, null);
                userHolder = new UserHolder();
                userHolder.user_head = (RoundImageView) convertView.findViewById(R.id.user_head);
                userHolder.user_type = (ImageView) convertView.findViewById(R.id.user_type);
                userHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                userHolder.user_level = (ImageView) convertView.findViewById(R.id.user_level);
                userHolder.focus_btn = (ImageView) convertView.findViewById(R.id.focus_btn);
                convertView.setTag(userHolder);
            } else {
                userHolder = (UserHolder) convertView.getTag();
            }
            textSpannedBuilder = new SpannableStringBuilder();
            GlideLoadUtils.getInstance().glideLoad(mContext, userList.get(position).getPicture(), userHolder.user_head, R.mipmap.morentouxiang);
            SpannableString contentString = WordUtil.matcherSearchTitle(mContext, R.color.circle_select, userList.get(position).getNickname(), keywords);
            userHolder.user_name.setText(textSpannedBuilder.append(contentString));
            if ("1".equals(userList.get(position).getIsFllow())) {
                userHolder.focus_btn.setImageResource(R.mipmap.focused);
            } else {
                userHolder.focus_btn.setImageResource(R.mipmap.icon_guanzhu);
            }
            userHolder.user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //0:用户
                    //1:商家
                    Intent intent = new Intent(mContext, UserCenterActivity2.class);
                    intent.putExtra("userId", userList.get(position).getId() + "");
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
            });
            userHolder.focus_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tokenId.equals("")) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Map<String, Object> param = new HashMap<>();
                        param.put("followUserId", userList.get(position).getId());
                        JSONObject jsonObject = new JSONObject(param);
                        focusPosition = position;
                        // Unfollow uses tag 9 and follow tag 3, so replies update userAdapter
                        // rather than shopAdapter.
                        if ("1".equals(userList.get(position).getIsFllow())) {

                            WearApi.deleteFocus(9, tokenId, jsonObject, callBack);
                        } else {
                            WearApi.addFocus(3, tokenId, jsonObject, callBack);
                        }
                    }

                }
            });
            return convertView;
        }

        class UserHolder {
            private RoundImageView user_head;
            private ImageView user_level;
            private ImageView user_type;
            private TextView user_name;
            private ImageView focus_btn;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }


}
