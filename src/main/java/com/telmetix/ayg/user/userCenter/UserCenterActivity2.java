/*
 * Shows one user's or one shop's profile page: a header with avatar, name, badges, follow counts
 * and score totals, above a two-column staggered list of that account's posts that pages in on
 * pull-up and reloads on pull-down. The account to show comes from a deep-link data string or from
 * Intent extras, and `type` picks the person or shop request. Every network call shares the single
 * `callBack`, and the integer code passed to `WearApi` is the one its `onSuccess` switch uses to
 * pick the handler. Shared fields (`page`, `threadSort`, `focusPosition`, `myScore`,
 * `personInfoM`) carry state between a click, its request and the response that updates the list.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.PhotoViewActivity;
import com.telmetix.ayg.home.ShopActivity;
import com.telmetix.ayg.home.adapter.ThreadRecyclerAdapter;
import com.telmetix.ayg.home.bean.CommentsM;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.user.bean.PersonInfoM;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.ShareListener;
import com.telmetix.ayg.utils.StatusBarUtil;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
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

public class UserCenterActivity2 extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.user_head)
    RoundImageView user_head;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.user_level)
    ImageView user_level;
    @BindView(R.id.focus_num)
    TextView focus_num;
    @BindView(R.id.fans_num)
    TextView fans_num;
    @BindView(R.id.focus_btn)
    ImageView focus_btn;
    @BindView(R.id.fans_lay)
    LinearLayout fansLay;
    @BindView(R.id.user_thread)
    RecyclerView user_thread;
    @BindView(R.id.fl_empty)
    FrameLayout fl_empty;
    @BindView(R.id.share_btn)
    ImageView share_btn;
    @BindView(R.id.fashion_tv)
     TextView fashionTv;
    @BindView(R.id.fashion_flag)
     TextView fashionFlag;
    @BindView(R.id.daily_tv)
     TextView dailyTv;
    @BindView(R.id.daily_flag)
     TextView dailyFlag;
    @BindView(R.id.comment_tv)
     TextView commentTv;
    @BindView(R.id.comment_flag)
     TextView commentFlag;
    @BindView(R.id.title_fashion_tv)
     TextView titleFashionTv;
    @BindView(R.id.title_fashion_flag)
     TextView titleFashionFlag;
    @BindView(R.id.title_daily_tv)
     TextView titleDailyTv;
    @BindView(R.id.title_daily_flag)
     TextView titleDailyFlag;
    @BindView(R.id.title_comment_tv)
     TextView titleCommentTv;
    @BindView(R.id.title_comment_flag)
     TextView titleCommentFlag;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.enter_shop)
    TextView enterShop;
    @BindView(R.id.user_type)
    ImageView user_type;
    @BindView(R.id.view_tag)
    View viewTag;
    @BindView(R.id.member_tag)
    ImageView memberTag;
    @BindView(R.id.comment_lay)
    FrameLayout commentLay;
    @BindView(R.id.title_comment_lay)
    FrameLayout titleCommentLay;
    @BindView(R.id.my_scroll)
    ScrollView myScroll;
    @BindView(R.id.title_lay)
    LinearLayout titleLay;
    @BindView(R.id.my_total_score)
    TextView myTotalScore;
    @BindView(R.id.my_average_score)
    TextView myAverageScore;
    @BindView(R.id.zan_num)
    TextView zanNum;
    @BindView(R.id.my_score_num)
    TextView myScoreNum;

    /**
     * Rows for the "my comments" list; replaced on page 1 and appended otherwise by response code
     * 16, and indexed by `deleteInfo` when deleting a comment.
     */
    private List<CommentsM.DataBean.Comment> commentList = new ArrayList<>();
    /**
     * Posts shown in `user_thread`. The adapter is built over this list, so the code clears and
     * appends to it in place and never assigns a new list.
     */
    private List<com.telmetix.ayg.home.bean.Thread> personThreadList = new ArrayList<>();
    private ThreadRecyclerAdapter threadAdapter;
    private String tokenId;
    private String userId;
    /**
     * "0" selects the person request and the follow-user key, "1" the shop request and the
     * follow-admin key; any other value makes `getPersonInfo` send nothing.
     */
    private String type;
    /**
     * Last parsed profile response. The header, paging limits, sharing and the follow toggle all
     * read it, and each reads it only after a null check on it or on its data.
     */
    private PersonInfoM personInfoM;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Active tab: matches `FASHION_SORT`, `EVERDAY_SORT` or `COMMENT_SORT`, is sent with every
     * profile request, and is what `deleteInfo` receives as its flag.
     */
    private String threadSort = "0";
    private CommentsM commentsM;
    private SpannableStringBuilder textSpannedBuilder;
    private String FASHION_SORT = "0";
    private String EVERDAY_SORT = "1";
    private String COMMENT_SORT = "2";
    /**
     * Taken from the deep link's `type` parameter; "0" unless a link sets it.
     */
    private String userCenterType = "0";
    /**
     * 1-based page number. It is incremented before a load-more request and decremented if that
     * request fails, so a later pull-up asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 10;

    private UMShareListener mShareListener;
    private ShareAction mShareAction;

    /**
     * Index of the post whose praise, follow or score request is pending; responses 4, 5 and 8
     * update the post at this index.
     */
    private int focusPosition;
    /**
     * Score picked in `clickScore`, kept until the confirm dialog sends it and response 8 folds it
     * into the post's totals.
     */
    private int myScore = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_user_center2);
    }

    @Override
    protected void processLogic() {

    }

    /**
     * The API-level annotation is there because `addScrollViewListener` uses
     * `View.setOnScrollChangeListener`, which needs API 23. The token is read first because every
     * request below sends it, and the layout manager is set before any adapter is attached.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void setListener() {
        tokenId = StorageUtil.getTokenId(this);
        type = getIntent().getStringExtra("type");
        addScrollViewListener();

        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        user_thread.setLayoutManager(staggeredGridLayoutManager);

        //scheme方式
        if (getIntent().getScheme() != null && !"".equals(getIntent().getScheme())) {
            // With a scheme present, parameters come from the raw data string and not from extras;
            // a null data string shows an invalid-link toast and stops setup before listeners or
            // the first request exist.
            String urlData = getIntent().getDataString();
            Log.e("urlData", urlData);
            String[] dataArr = null;
            if (urlData != null) {
                dataArr = urlData.split("&&");
                if (dataArr.length == 0) {
                    ToastManager.show("连接无效");
                    return;
                }
            } else {
                ToastManager.show("连接无效");
                return;
            }
            String[] data;
            for (int i = 0; i < dataArr.length; i++) {
                // The `contains` checks are case-sensitive, so "userType" matches only the third
                // test and not the "type" one. Each match takes the text after the first "=", and
                // a segment with no "=" makes `data[1]` throw.
                if (dataArr[i].contains("userid")) {
                    data = dataArr[i].split("=");
                    userId = data[1];
                }
                if (dataArr[i].contains("type")) {
                    data = dataArr[i].split("=");
                    userCenterType = data[1];
                }
                if (dataArr[i].contains("userType")) {
                    data = dataArr[i].split("=");
                    type = data[1];
                }
            }
        } else {
            // Without a scheme the account id comes from the "userId" extra, and `type` stays as
            // read from the "type" extra above.
            userId = getIntent().getStringExtra("userId");
        }

        // One share listener is created here and reused by the header share button and by each
        // per-post share.
        mShareListener = new ShareListener(mContext);
        if (userId != null && userId.equals(StorageUtil.getUserId(mContext))) {
            share_btn.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
            commentLay.setVisibility(View.GONE);
            titleCommentLay.setVisibility(View.GONE);
        } else {
            share_btn.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.VISIBLE);
            commentLay.setVisibility(View.GONE);
            titleCommentLay.setVisibility(View.GONE);
        }
        // Pull-down resets to page 1; the page-1 branch of response code 1 then clears the list
        // before appending the new rows.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getPersonInfo();
            }
        });
        // Pull-up works out from the server's total item count whether a further page exists;
        // before any profile has loaded it just closes the spinner.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (personInfoM != null &&
                        personInfoM.getData() != null &&
                        personInfoM.getData().getPageInfo() != null) {
                    //总页数
                    int total = personInfoM.getData().getPageInfo().getTotal() / pageSize;
                    // Total 25 with page size 10 gives total 2, remainder 5, so pages 1 and 2 each
                    // allow one more request and page 3 is the last. Total 20 gives remainder 0,
                    // so only page 1 loads one more and page 2 is the last.
                    int remainder = personInfoM.getData().getPageInfo().getTotal() % pageSize;
                    if (remainder > 0 && remainder < pageSize) { //有余数
                        if (page <= total) {
                            page++;
                            getPersonInfo();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (page < total) {
                            page++;
                            getPersonInfo();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // No page info yet: SmartRefreshLayout closes the footer after a 3000 ms
                    // delay, marks success and sets the no-more-data state.
                    refreshLayout.finishLoadMore(3000, true, true);
                }
            }
        });
        // First request; it runs after the listeners are set so its response finds them ready.
        getPersonInfo();
        ivRight.setImageResource(R.mipmap.shop_btn_share);
    }

    /**
     * Fades the pinned tab bar in as the page scrolls. It stays hidden up to 180 dp of scroll,
     * fades in over the next 40 dp, and is fully opaque beyond that.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void addScrollViewListener() {
        // Starts hidden and transparent so the bar is not shown before the first scroll event.
        titleLay.setVisibility(View.GONE);
        titleLay.setAlpha(0.0f);
        //暂定Title透明变化的高度
        final int h = NumberUtils.dp2px(mContext, 40);
        final int minHeight = NumberUtils.dp2px(mContext, 180);
        myScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //y轴滑动距离超过minHeight后，就开始逐渐显示
                if (scrollY <= minHeight) {
                    titleLay.setAlpha(0); //完全透明
                    titleLay.setVisibility(View.GONE);
                } else if (scrollY > minHeight && scrollY <= (minHeight + h)) {
                    titleLay.setVisibility(View.VISIBLE);
                    // Alpha grows linearly over the fade band: scrolling `minHeight + h/2` pixels
                    // gives (h/2)/h = 0.5.
                    float scale = (float) (scrollY - minHeight) / h;
                    titleLay.setAlpha(scale);
                } else {
                    titleLay.setVisibility(View.VISIBLE);
                    titleLay.setAlpha(1.0f); //完全不透明
                }
            }
        });
    }


    /**
     * The header tabs and the pinned tabs share handlers, so both copies of a tab are restyled
     * together. `initTitle` first resets all six labels and flags, then the chosen pair is
     * coloured.
     */
    @OnClick({R.id.fashion_tv, R.id.focus_btn, R.id.iv_back, R.id.iv_right,R.id.comment_tv,R.id.title_comment_tv,
            R.id.daily_tv,R.id.title_daily_tv,R.id.title_fashion_tv,R.id.enter_shop,R.id.share_btn,R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fashion_tv:
            case R.id.title_fashion_tv:
                iv_back.setFocusable(true);
                iv_back.setFocusableInTouchMode(true);
                iv_back.requestFocus();
                initTitle();
                titleFashionTv.setTextColor(getResources().getColor(R.color.circle_center_selected_text_color));
                titleFashionFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                fashionTv.setTextColor(getResources().getColor(R.color.circle_center_selected_text_color));
                fashionFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                // A request is sent only when the tab actually changes. Paging restarts at 1 and
                // the no-more-data flag is cleared so pull-up works again after the previous tab
                // had run out.
                if (!threadSort.equals(FASHION_SORT)) {
                    threadSort = FASHION_SORT;
                    page = 1;
                    if(refreshLayout != null) {
                        refreshLayout.setNoMoreData(false);
                    }
                    getPersonInfo();
                }
                break;
            case R.id.iv_back:
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
            case R.id.share_btn:
                // Sharing needs the loaded nickname and picture, so nothing happens until a
                // profile response has arrived.
                if (personInfoM == null || personInfoM.getData() == null) {
                    break;
                }
                UMWeb web = null;
                // The share page's type parameter is "0" only when `type` is "0"; any other value,
                // null included, produces "1".
                if ("0".equals(type)) {
                    web = new UMWeb("http://www.wear-share.example/ayg/html/minedetails/minedetails.html?userId="+userId+"&type=0");
                } else {
                    web = new UMWeb("http://www.wear-share.example/ayg/html/minedetails/minedetails.html?userId="+userId+"&type=1");
                }
                web.setTitle(personInfoM.getData().getUser().getNickname());
                web.setDescription(personInfoM.getData().getUser().getNickname());
                web.setThumb(new UMImage(mContext, personInfoM.getData().getUser().getPicture()));
                // Opens the share board with three targets; results go to the shared
                // `mShareListener`.
                mShareAction = new ShareAction(this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(mShareListener);
                mShareAction.open();
                break;
            case R.id.daily_tv:
            case R.id.title_daily_tv:
                iv_back.setFocusable(true);
                iv_back.setFocusableInTouchMode(true);
                iv_back.requestFocus();
                initTitle();
                titleDailyTv.setTextColor(getResources().getColor(R.color.circle_center_selected_text_color));
                titleDailyFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                dailyTv.setTextColor(getResources().getColor(R.color.circle_center_selected_text_color));
                dailyFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                if (!threadSort.equals(EVERDAY_SORT)) {
                    threadSort = EVERDAY_SORT;
                    page = 1;
                    if(refreshLayout != null) {
                        refreshLayout.setNoMoreData(false);
                    }
                    getPersonInfo();
                }
                break;
            case R.id.comment_tv:
            case R.id.title_comment_tv:
                iv_back.setFocusable(true);
                iv_back.setFocusableInTouchMode(true);
                iv_back.requestFocus();
                initTitle();
                titleCommentTv.setTextColor(getResources().getColor(R.color.circle_center_selected_text_color));
                titleCommentFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                commentTv.setTextColor(getResources().getColor(R.color.circle_center_selected_text_color));
                commentFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                // Unlike the other two tabs, this branch only restyles and resets paging state and
                // sends no request.
                if (!threadSort.equals(COMMENT_SORT)) {
                    threadSort = COMMENT_SORT;
                    page = 1;
                    if(refreshLayout != null) {
                        refreshLayout.setNoMoreData(false);
                    }
                }
                break;
            case R.id.enter_shop:
                Intent intent = new Intent(this, ShopActivity.class);
                intent.putExtra("shopId", userId);
                startActivity(intent);
                break;
            // An empty token means not logged in, so the login screen opens instead of sending a
            // request.
            case R.id.focus_btn:
                if (tokenId.equals("")) {
                    Intent intent1 = new Intent(mContext, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    if (personInfoM != null && personInfoM.getData() != null) {
                        Map<String, Object> param = new HashMap<>();
                        // A person is followed by user id and a shop by admin id; with any other
                        // `type` the JSON body is empty.
                        if ("0".equals(type)) {
                            param.put("followUserId", userId);
                        } else if ("1".equals(type)) {
                            param.put("followAdminId", userId);
                        }
                        JSONObject jsonObject = new JSONObject(param);
                        //取消关注
                        if (personInfoM.getData().getUser().getIsFollow() == 1) {
                            // The current follow state chooses the call: unfollow is tagged 3,
                            // follow 2, and each response flips `isFollow` and the button image.
                            WearApi.deleteFocus(3, tokenId, jsonObject, callBack);
                        } else {  //关注
                            WearApi.addFocus(2, tokenId, jsonObject, callBack);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Requests the logged-in user's comments, tagged 16, using the current `page` and `pageSize`.
     */
    private void getMyComment() {
        WearApi.getMyCommentsThread(16, tokenId, pageSize, page, callBack);
    }

    /**
     * Sends the profile or shop request, both tagged 1 so one handler parses either, and shows the
     * shop entry only for shops.
     */
    private void getPersonInfo() {
        if ("0".equals(type)) {
            enterShop.setVisibility(View.GONE);
            WearApi.getPersonInfo(1, threadSort, tokenId, userId, page, pageSize, callBack);
        } else if ("1".equals(type)) {
            enterShop.setVisibility(View.VISIBLE);
            WearApi.getShopInfo(1, tokenId, threadSort, userId, page, pageSize, callBack);
        }
    }

    /**
     * Rebuilds the header from `personInfoM` and binds `personThreadList` to the grid. It runs
     * after each successful response with code 1, so the header is redrawn on every page load.
     */
    private void setPersonInfo() {

        // Loads the avatar into the round view, with the default avatar as placeholder.
        GlideLoadUtils.getInstance().glideLoad(this, personInfoM.getData().getUser().getPicture(), user_head,R.mipmap.morentouxiang);
        user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar opens the photo viewer only when a picture URL exists, as a
                // one-image list starting at position 0.
                if(personInfoM.getData().getUser().getPicture() != null && !personInfoM.getData().getUser().getPicture().equals("")) {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(personInfoM.getData().getUser().getPicture());
                    Intent intent = new Intent(mContext, PhotoViewActivity.class);
                    intent.putExtra("currPos", 0);
                    intent.putStringArrayListExtra("imgs", imgs);
                    startActivity(intent);
                }
            }
        });
        user_name.setText(personInfoM.getData().getUser().getNickname());
        user_name.getPaint().setFakeBoldText(true);
        toolbarTitle.setText(personInfoM.getData().getUser().getNickname());
        // Member "0" hides the badge and its tag view and "1" shows them; any other value leaves
        // them as they were.
        if("0".equals(personInfoM.getData().getUser().getMember())){
            memberTag.setVisibility(View.GONE);
            viewTag.setVisibility(View.GONE);
        }else if("1".equals(personInfoM.getData().getUser().getMember())){
            memberTag.setVisibility(View.VISIBLE);
            viewTag.setVisibility(View.VISIBLE);
        }
        // The follow button is hidden on one's own profile; otherwise its image follows
        // `isFollow`, with 1 meaning already followed.
        if (1 == personInfoM.getData().getUser().getIsMyself()) {
            focus_btn.setVisibility(View.GONE);
        } else {
            focus_btn.setVisibility(View.VISIBLE);
            if (1 == personInfoM.getData().getUser().getIsFollow()) {
                focus_btn.setImageResource(R.mipmap.shop_focused);
            } else {
                focus_btn.setImageResource(R.mipmap.shop_focus);
            }
        }
        // Grades "0" to "5" map to the six level images; other values keep the previous image, and
        // a null grade makes the String switch throw NullPointerException.
        switch (personInfoM.getData().getUser().getGrade()) {
            case "0":
                user_level.setImageResource(R.mipmap.class1);
                break;
            case "1":
                user_level.setImageResource(R.mipmap.class2);
                break;
            case "2":
                user_level.setImageResource(R.mipmap.class3);
                break;
            case "3":
                user_level.setImageResource(R.mipmap.class4);
                break;
            case "4":
                user_level.setImageResource(R.mipmap.class5);
                break;
            case "5":
                user_level.setImageResource(R.mipmap.class6);
                break;
        }
        // Counts are concatenated with "" so the numeric overload of `setText`, which expects a
        // resource id, is not used.
        focus_num.setText(personInfoM.getData().getUser().getTotalFollowAmount() + "");
        fans_num.setText(personInfoM.getData().getUser().getTotalFansAmount() + "");
        myTotalScore.setText("总分：" + personInfoM.getData().getUser().getWearerTotalScore());
        myAverageScore.setText("平均分：" + personInfoM.getData().getUser().getWearerAverageScore());
        zanNum.setText(personInfoM.getData().getUser().getWearerTotalPraiseNum()+"");
        myScoreNum.setText(personInfoM.getData().getUser().getWearerScoreNum()+"");

        // An empty list shows the empty placeholder in place of the grid.
        if (personThreadList.size() == 0) {
            user_thread.setVisibility(View.GONE);
            fl_empty.setVisibility(View.VISIBLE);
        } else {
            // Later loads reuse the existing adapter and pass it the current sort and account, so
            // the scroll listener below is attached only once.
            if (threadAdapter != null) {
                fl_empty.setVisibility(View.GONE);
                user_thread.setVisibility(View.VISIBLE);
                threadAdapter.adapterNotify(threadSort, "1", personThreadList, userId);
            } else {
                fl_empty.setVisibility(View.GONE);
                user_thread.setVisibility(View.VISIBLE);
                // First data: the adapter is built over the shared list itself, so later clears
                // and appends on `personThreadList` are what it displays.
                threadAdapter = new ThreadRecyclerAdapter(R.layout.item_circle_thread2, personThreadList, threadSort, "1", userId, tokenId);
                if (userId != null && userId.equals(StorageUtil.getUserId(mContext))) {
                    threadAdapter.showDelete(false);
                } else {
                    threadAdapter.showDelete(false);
                }
                // Per-post actions. Each stores or reads a list index and sends a request whose
                // response updates that post through `focusPosition`.
                threadAdapter.setCallBack(new ThreadRecyclerAdapter.ChildOnClickCallBack() {
                    @Override
                    public void clickZan(int position) {
                        // Stored before the login check, so response 4 or 5 updates the tapped
                        // post.
                        focusPosition = position;
                        if (tokenId.isEmpty()) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            // `isPraise` 1 means already liked: that sends unlike (code 5),
                            // otherwise like (code 4) with the post id as "wearerId".
                            if (personThreadList.get(position).getIsPraise() == 1) { //取消点赞
                                WearApi.deletePraise(5, tokenId, personThreadList.get(position).getId(), callBack);
                            } else {
                                Map<String, String> params = new HashMap<>();
                                params.put("wearerId", personThreadList.get(position).getId() + "");
                                JSONObject jsonObject = new JSONObject(params);
                                WearApi.threadPraises(4, tokenId, jsonObject, callBack);
                            }
                        }
                    }

                    @Override
                    public void clickHead(int position) {
                    }

                    @Override
                    public void clickFocus(int position) {
                        if (tokenId.equals("")) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            // Already-followed authors only get a toast; others are followed by
                            // user id when `userType` is 0 and by admin id otherwise.
                            if (personThreadList.get(position).getIsFollow() == 1) {
                                ToastManager.show("您已经关注过了");
                            } else {
                                Map<String, Object> param = new HashMap<>();
                                if (personThreadList.get(position).getUserType() == 0) {
                                    param.put("followUserId", personThreadList.get(position).getUserId());
                                } else {
                                    param.put("followAdminId", personThreadList.get(position).getAdminId());
                                }
                                JSONObject jsonObject = new JSONObject(param);
                                // Response code 2 updates `personInfoM` and the header follow
                                // button, not this post.
                                focusPosition = position;
                                WearApi.addFocus(2, tokenId, jsonObject, callBack);
                            }
                        }
                    }

                    @Override
                    public void clickDelete(int position) {
                        // Passes the active tab so the dialog wording and delete call match the
                        // list being shown.
                        deleteInfo(threadSort, position);
                    }


                    @Override
                    public void clickShare(int position) {
                        // Shares a link to the post's comment page, using its content as title and
                        // description and its first picture, or the bundled logo when it has none,
                        // as thumbnail.
                        String url = "http://www.wear-share.example/ayg/html/MyWearRing/MyWearRingcomment/commentlist.html?wearid=" + personThreadList.get(position).getId();
                        UMWeb web = new UMWeb(url);
                        web.setTitle(personThreadList.get(position).getContent());
                        web.setDescription(personThreadList.get(position).getContent());
                        if(personThreadList.get(position).getPics().size() > 0) {
                            web.setThumb(new UMImage(mContext, personThreadList.get(position).getPics().get(0).getPicUrl()));
                        } else {
                            web.setThumb(new UMImage(UserCenterActivity2.this, R.mipmap.share_logo));
                        }
                        mShareAction = new ShareAction(UserCenterActivity2.this)
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                                .withMedia(web)
                                .setCallback(mShareListener);
                        mShareAction.open();
                    }

                    @Override
                    public void clickScore(int position) {
                    }

                    @Override
                    public void clickComplaint(int position) {
                    }

                    @Override
                    public void clickShield(int position) {
                        // Blocking sends both the author's user id and admin id; on success
                        // response 9 reloads page 1.
                        WearApi.shield(9, tokenId, personThreadList.get(position).getUserId(), personThreadList.get(position).getAdminId(), callBack);
                    }

                    @Override
                    public void clickScore(int position, String score) {
                        focusPosition = position;
                        // `Integer.parseInt` throws NumberFormatException if the adapter passes a
                        // non-numeric score.
                        myScore = Integer.parseInt(score);
                        if (tokenId.isEmpty()) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        } else {
                            // A confirm dialog opens only when the post's `isScore` is not "1", so
                            // a post is scored at most once from here.
                            if(!personThreadList.get(position).getIsScore().equals("1")) {
                                confirmDialog(position);
                            }
                        }
                    }
                });
                user_thread.setAdapter(threadAdapter);
                // Each scroll-state change makes the staggered manager recompute span assignments,
                // so the two columns re-layout after items change size.
                user_thread.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        //更新FullSpanLayout的span数
                        staggeredGridLayoutManager.invalidateSpanAssignments();
                    }
                });
            }
        }
    }

        /**
         * Shared handler for every request in this page. Responses are parsed with org.json, where
         * `getString` throws JSONException on a missing key; that is caught and only printed, so a
         * reply lacking "result" or "message" changes nothing on screen.
         */
        private CallBack callBack = new CallBack() {

            @Override
            public void onSuccess(int what, Response<String> result) {
                switch (what) {
                    case 1://个人资料
                        try {
                            JSONObject jsonObject = new JSONObject(result.body());
                            String success = jsonObject.getString("result");
                            // On page 1 the list is cleared before the success check, and the
                            // adapter is notified at once so it never points at removed rows.
                            if (page == 1) {
                                personThreadList.clear();
                                if (threadAdapter != null) {
                                    threadAdapter.notifyDataSetChanged();
                                }
                            }
                            // Both spinners stop whatever the result, so a failed reply never
                            // leaves the refresh or load-more indicator running.
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                            if (success.equals("success")) {
                                Gson gson = new Gson();
                                personInfoM = gson.fromJson(result.body(), PersonInfoM.class);
                                if (personInfoM != null && personInfoM.getData() != null) {
                                    // Appends the page's posts and redraws; `setPersonInfo` also
                                    // builds the adapter on the first successful load.
                                    personThreadList.addAll(personInfoM.getData().getPageInfo().getList());
                                    setPersonInfo();
                                }
                            } else if (page > 1) {
                                // A failed later page steps `page` back so the next pull-up asks
                                // for it again; page 1 stays at 1.
                                page--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2://添加关注
                        try {
                            JSONObject jsonObject = new JSONObject(result.body());
                            String success = jsonObject.getString("result");
                            String msg = jsonObject.getString("message");
                            if (success.equals("success")) {
                                ToastManager.show("关注成功");
                                // Keeps the cached profile in sync so the next follow-button tap
                                // chooses unfollow.
                                personInfoM.getData().getUser().setIsFollow(1);
                                focus_btn.setImageResource(R.mipmap.shop_focused);
                            } else if (success.equals("failed")) {
                                ToastManager.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3://取消关注
                        try {
                            JSONObject jsonObject = new JSONObject(result.body());
                            String success = jsonObject.getString("result");
                            String msg = jsonObject.getString("message");
                            if (success.equals("success")) {
                                ToastManager.show("取消关注成功");
                                personInfoM.getData().getUser().setIsFollow(0);
                                focus_btn.setImageResource(R.mipmap.shop_focus);
                            } else if (success.equals("failed")) {
                                ToastManager.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4://作品点赞
                        try {
                            JSONObject jsonObject = new JSONObject(result.body());
                            String success = jsonObject.getString("result");
                            String msg = jsonObject.getString("message");
                            if (success.equals("success")) {
                                ToastManager.show("点赞成功");
                                // Like and unlike flip `isPraise` and move `praiseNum` by one on
                                // the post at `focusPosition`, then refresh the grid.
                                personThreadList.get(focusPosition).setIsPraise(1);
                                personThreadList.get(focusPosition).setPraiseNum(personThreadList.get(focusPosition).getPraiseNum() + 1);
                                threadAdapter.notifyDataSetChanged();
                            } else if (success.equals("failed")) {
                                ToastManager.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5://作品取消点赞
                        try {
                            JSONObject jsonObject = new JSONObject(result.body());
                            String success = jsonObject.getString("result");
                            String msg = jsonObject.getString("message");
                            if (success.equals("success")) {
                                ToastManager.show("取消点赞成功");
                                personThreadList.get(focusPosition).setIsPraise(0);
                                personThreadList.get(focusPosition).setPraiseNum(personThreadList.get(focusPosition).getPraiseNum() - 1);
                                threadAdapter.notifyDataSetChanged();
                            } else if (success.equals("failed")) {
                                ToastManager.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8: //作品评分
                        try {
                            JSONObject jsonObject = new JSONObject(result.body());
                            String success = jsonObject.getString("result");
                            String msg = jsonObject.getString("message");
                            if (success.equals("success")) {
                                ToastManager.show("评分提交成功");
                                personThreadList.get(focusPosition).setIsScore("1");
                                personThreadList.get(focusPosition).setScore(myScore);
                                // The average is taken before `scoreNum` and `totalScore` change,
                                // so it uses the old values plus one: totals 16 over 2 scores with
                                // a new 8 give 24 / 3 = 8, then the count becomes 3 and the total
                                // 24.
                                personThreadList.get(focusPosition).setAverageScore((personThreadList.get(focusPosition).getTotalScore()+myScore)/(personThreadList.get(focusPosition).getScoreNum()+1));
                                personThreadList.get(focusPosition).setScoreNum(personThreadList.get(focusPosition).getScoreNum()+1);
                                personThreadList.get(focusPosition).setTotalScore(personThreadList.get(focusPosition).getTotalScore()+myScore);
                                threadAdapter.notifyDataSetChanged();
                            } else if(success.equals("failed")) {
                                ToastManager.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 9://屏蔽用户
                        try {
                            JSONObject jsonObject = new JSONObject(result.body());
                            String success = jsonObject.getString("result");
                            String msg = jsonObject.getString("message");
                            if (success.equals("success")) {
                                ToastManager.show(msg);
                                // After blocking, the list is reloaded from page 1 so that
                                // author's posts are dropped from view.
                                page = 1;
                                getPersonInfo();
                            } else if(success.equals("failed")) {
                                ToastManager.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 16: //我的评论
                        try {
                            JSONObject jsonObject = new JSONObject(result.body());
                            String success = jsonObject.getString("result");
                            if (page == 1) {
                                commentList.clear();
                            }
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                            if (success.equals("success")) {
                                Gson gson = new Gson();
                                commentsM = gson.fromJson(result.body(), CommentsM.class);
                                // Comment pages use the same page-1 clear-then-append rule as
                                // posts but fill `commentList`.
                                commentList.addAll(commentsM.getData().getList());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 17: //删除作品
                        try {
                            JSONObject jsonObject = new JSONObject(result.body());
                            String success = jsonObject.getString("result");
                            String msg = jsonObject.getString("message");
                            // The server message is shown first and is then followed by a fixed
                            // success or failure toast.
                            ToastManager.show(msg);
                            if (success.equals("success")) {
                                ToastManager.show("删除成功");
                                page = 1;
                                getPersonInfo();
                            } else {
                                ToastManager.show("删除失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 18: //删除评论
                        try {
                            JSONObject jsonObject = new JSONObject(result.body());
                            String success = jsonObject.getString("result");
                            String msg = jsonObject.getString("message");
                            ToastManager.show(msg);
                            if (success.equals("success")) {
                                ToastManager.show("删除成功");
                                page = 1;
                                // After a deleted comment only the comment list is refetched from
                                // page 1, not the profile.
                                getMyComment();
                            } else {
                                ToastManager.show("删除失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

                // Failures other than code 1 are ignored. For code 1 the spinners stop and a
                // load-more page is rolled back, as in the error path of `onSuccess`.
                @Override
                public void onFail(int what, Response<String> result) {
                    if (what == 1) {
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
                public void onFinish(int what) {

                }
            };
    /**
     * Confirms a score before sending it. The dialog is shown first because its window is used
     * right after to swap in the custom layout and find its views.
     */
    private void confirmDialog(final int currPosition) {
        final android.support.v7.app.AlertDialog builder = new android.support.v7.app.AlertDialog.Builder(UserCenterActivity2.this).create();
        builder.show();
        if (builder.getWindow() == null) {
            return;
        }

        builder.getWindow().setContentView(R.layout.pop_user);
        final TextView msg = builder.findViewById(R.id.tv_msg);
        final Button cancle = builder.findViewById(R.id.btn_cancle);
        final Button sure = builder.findViewById(R.id.btn_sure);
        // If the custom layout lacks any of the three views, the dialog stays open with no
        // handlers attached.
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
        // Sends the post id and `myScore` tagged 8; the list is updated only in the response
        // handler, not here.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("wearerId", personThreadList.get(currPosition).getId() + "");
                params.put("score", myScore+"");
                JSONObject jsonObject = new JSONObject(params);
                WearApi.threadScore(8, tokenId, jsonObject, callBack);
                builder.dismiss();
            }
        });
    }

    /**
     * Shared delete confirmation. The flag picks both the wording and the call: fashion and daily
     * posts are deleted from `personThreadList` with code 17, and comments from `commentList` with
     * code 18.
     */
    private void deleteInfo(final String flag, final int currPosition) {
        final android.support.v7.app.AlertDialog builder = new android.support.v7.app.AlertDialog.Builder(UserCenterActivity2.this).create();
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
        if (FASHION_SORT.equals(flag)) {
            msg.setText("删除后不可恢复，是否删除该动态？");
        } else if (EVERDAY_SORT.equals(flag)) {
            msg.setText("删除后不可恢复，是否删除该动态？");
        } else if (COMMENT_SORT.equals(flag)) {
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
                // `currPosition` is read when the user confirms, so it must still index the same
                // list at that moment.
                if (FASHION_SORT.equals(flag)) {
                    WearApi.deleteThread(17, tokenId, personThreadList.get(currPosition).getId(), callBack);
                } else if (EVERDAY_SORT.equals(flag)) {
                    WearApi.deleteThread(17, tokenId, personThreadList.get(currPosition).getId(), callBack);
                } else if (COMMENT_SORT.equals(flag)) {
                    WearApi.deleteComment(18, tokenId, commentList.get(currPosition).getId(), callBack);
                }
                builder.dismiss();
            }
        });
    }


    /**
     * List adapter over `commentList`. Each row shows the time, a sentence naming whose work was
     * commented on plus the comment text, and a delete icon that opens `deleteInfo` for that row.
     */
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyCommentHolder commentHolder = null;
            View view = null;

            // Standard view-holder reuse: new rows inflate the layout and store their views in a
            // tag, and recycled rows read them back.
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.my_comment_item, null);
                commentHolder = new MyCommentHolder();
                commentHolder.comment_time = view.findViewById(R.id.comment_time);
                commentHolder.comment_delete = view.findViewById(R.id.comment_delete);
                commentHolder.comment_content = view.findViewById(R.id.comment_content);
                view.setTag(commentHolder);
            } else {
                view = convertView;
                commentHolder = (MyCommentHolder) view.getTag();
            }
            commentHolder.comment_time.setText(commentList.get(position).getCreateTimeStr());

            // A fresh builder per row; reusing the previous one would carry the last row's text
            // into this one.
            textSpannedBuilder = new SpannableStringBuilder();
            SpannableString startString = null;
            SpannableString headString = null;
            SpannableString endString = null;
            SpannableString contentString = null;
            // Comment types "0" and "2" name the target shop and "1" and "3" the target user's
            // nickname; a null name becomes an empty string so the span below still has a valid
            // range.
            switch (commentList.get(position).getCommentTypes()) {
                case "0":
                case "2":
                    String toShopName = commentList.get(position).getToShopName();
                    if (toShopName != null) {
                        headString = new SpannableString(toShopName);
                    } else {
                        headString = new SpannableString("");
                    }
                    break;
                case "1":
                case "3":
                    String nickname = commentList.get(position).getToUserNickname();
                    if (nickname != null) {
                        headString = new SpannableString(nickname);
                    } else {
                        headString = new SpannableString("");
                    }
                    break;
                default:
                    headString = new SpannableString("用户");
                    break;
            }

            // Only the target's name is coloured red; the fixed lead-in and the comment text keep
            // the default colour.
            headString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_red)), 0, headString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startString = new SpannableString("你评论了");
            endString = new SpannableString("的作品: ");
            contentString = new SpannableString(commentList.get(position).getContent());
            // Assembled as lead-in, red name, "的作品: " and content, so type "1" with nickname "Lee"
            // reads "你评论了Lee的作品: " followed by the comment.
            commentHolder.comment_content.setText(textSpannedBuilder.append(startString).append(headString).append(endString).append(contentString));

            // The click listener is reset on every bind so a recycled row deletes its current
            // position, not the one it first showed.
            commentHolder.comment_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteInfo(COMMENT_SORT, position);
                }
            });
            return view;
        }

        class MyCommentHolder {
            TextView comment_time;
            ImageView comment_delete;
            TextView comment_content;
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `@BindView` fields stay null until this bind returns, so any code that touches the views
        // must run after it.
        ButterKnife.bind(this);

    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume so the status bar regains light icons and an opaque orange colour
        // after returning from other screens.
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.setStatusBarColor(this, 0xFFFF6C00);
    }

    /**
     * Puts all six tab labels back to the unselected text colour and all underline flags to the
     * transparent colour, so a tab handler only has to colour its own pair.
     */
    private void initTitle() {
        titleFashionTv.setTextColor(getResources().getColor(R.color.circle_center_select_text_color));
        titleDailyTv.setTextColor(getResources().getColor(R.color.circle_center_select_text_color));
        titleCommentTv.setTextColor(getResources().getColor(R.color.circle_center_select_text_color));
        titleFashionFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        titleDailyFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        titleCommentFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        fashionTv.setTextColor(getResources().getColor(R.color.circle_center_select_text_color));
        dailyTv.setTextColor(getResources().getColor(R.color.circle_center_select_text_color));
        commentTv.setTextColor(getResources().getColor(R.color.circle_center_select_text_color));
        fashionFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        dailyFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        commentFlag.setBackgroundColor(getResources().getColor(R.color.translate));
    }
}
