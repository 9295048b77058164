/*
 * Shows one post with its author, pictures, text, counts and a paged list of comments, and lets
 * the viewer follow the author, like or score the post, share it, and add or delete comments. The
 * post id comes either from the data string of a link that opened the activity or from an int
 * extra, and it is used by every request. Each WearApi call passes a numeric request code and the
 * one shared callBack, which branches on that code: code 1 fills currThread and redraws the header
 * through setThreadInfo, code 2 appends a page to commentList and refreshes the list, and the
 * write requests answer by re-fetching or by patching currThread in place. Click handlers read
 * currThread, so most of them do nothing until the first post response has arrived.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.adapter.BGABannerAdapter;
import com.telmetix.ayg.home.adapter.ThreadImageAdapter;
import com.telmetix.ayg.home.bean.ChildCommentM;
import com.telmetix.ayg.home.bean.CommentsM;
import com.telmetix.ayg.home.bean.SingleThreadM;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.user.userCenter.UserCenterActivity2;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.ScreenUtils;
import com.telmetix.ayg.utils.ShareListener;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.MyGridView;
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
 * Binds the post header and comment list views through ButterKnife; all mutable state below is
 * touched only from click handlers and network callbacks on this screen.
 */
public class ThreadDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.user_head)
    RoundImageView user_head;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.user_level)
    ImageView user_level;
    @BindView(R.id.thread_pic)
    ImageView thread_pic;
    @BindView(R.id.thread_time)
    AppCompatTextView thread_time;
    @BindView(R.id.thread_content)
    TextView thread_content;
    @BindView(R.id.comments_lv)
    MyListView comments_lv;
    @BindView(R.id.comments_num)
    TextView comments_num;
    @BindView(R.id.share_num)
    TextView share_num;
    @BindView(R.id.zan_num)
    TextView zan_num;
    @BindView(R.id.thread_detail)
    BGABanner threadDetail;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.user_sex)
    ImageView user_sex;
    @BindView(R.id.user_dia_level)
    LinearLayout user_dia_level;
    @BindView(R.id.user_type)
    ImageView user_type;
    @BindView(R.id.iv_focus)
    ImageView ivFocus;
    @BindView(R.id.zan_tv)
    ImageView zan_tv;
    @BindView(R.id.score_tv)
    ImageView scoreTv;
    @BindView(R.id.score_num)
    TextView scoreNum;
    @BindView(R.id.thread_pic_gv)
    MyGridView thread_pic_gv;
    @BindView(R.id.member_tag)
    ImageView memberTag;
    @BindView(R.id.view_tag)
    View viewTag;
    @BindView(R.id.comment_btn)
    TextView comment_btn;
    /**
     * Last parsed post response. It is null until request 1 succeeds and is replaced on every
     * later re-fetch, so the click handlers and the score popup always read the newest copy.
     */
    private SingleThreadM currThread;
    /**
     * Size shared by every level icon added to user_dia_level and to the comment rows: 15 dp wide,
     * 20 dp high, with a 3 dp left margin. It is built in setListener before the first request is
     * sent, so no response can use it before it exists.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Login token sent with every request; an empty string means the viewer is not logged in.
     * Several handlers read it again from storage before acting, so a login made on another screen
     * is picked up.
     */
    private String tokenId;

    /**
     * Post id used by every request; it stays 0 when neither the link nor the extra supplies one.
     */
    private int threadId;
    private InputMethodManager imm;
    private View rootView;

    private PopupWindow editPop;
    private CommentAdapter commentAdapter;
    private PopupWindow mPopWindow;
    /**
     * Rebuilt before each use, both for the post text in setThreadInfo and for each child comment
     * row, so no text carries over from one use to the next.
     */
    private SpannableStringBuilder textSpannedBuilder;
    /**
     * One-based number of the comment page most recently requested. Pull-to-refresh and a
     * successful add or delete reset it to 1, load-more raises it, and a failed page request steps
     * it back.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Top-level comments accumulated over all loaded pages. CommentAdapter reads it directly, and
     * a page-1 response clears it before adding, so refresh replaces rather than duplicates.
     */
    private List<CommentsM.DataBean.Comment> commentList = new ArrayList<>();
    /**
     * Most recent comment page response; only its total count is read, by the load-more listener.
     */
    private CommentsM commentsM;
    private List<ChildCommentM.ChildComment> moreCommentList = new ArrayList<>();
    private ChildCommentM moreCommentM;
    /**
     * Logged-in user id read once here; setThreadInfo compares it with the post author to hide the
     * follow button.
     */
    private String userId;

    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    /**
     * Starts as "0" and is overwritten only by a type piece in an incoming link.
     */
    private String tieziType="0";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_thread_detail);

    }

    @Override
    protected void processLogic() {
    }

    /**
     * Reads the stored login state, resolves the post id, then sends the first requests and wires
     * pull-to-refresh and load-more. It uses the bound views, so ButterKnife.bind must already
     * have run on this activity.
     */
    @Override
    protected void setListener() {
        tokenId = StorageUtil.getTokenId(this);
        toolbarTitle.setText("动态详情");
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.icon_share);
        userId = StorageUtil.getUserId(mContext);
        mShareListener=new ShareListener(this);
        // A non-empty scheme means the screen was opened from a link. Its data string is split on
        // "&&" into "key=value" pieces; for example pieces "wearshareid=42" and "type=0" set
        // threadId to 42 and tieziType to "0".
        if (getIntent().getScheme() != null && !"".equals(getIntent().getScheme())) {
            String urlData = getIntent().getDataString();
            Log.e("urlData", urlData);
            if (urlData == null) {
                ToastManager.show("连接无效");
                return;
            }
            String[] dataArr = urlData.split("&&");
            // Splitting yields an empty array when the data string consists only of "&&"
            // separators, because Java drops the trailing empty pieces.
            if (dataArr.length == 0) {
                ToastManager.show("连接无效");
                return;
            }

            for (int i = 0; i < dataArr.length; i++) {
                 if (dataArr[i].contains("wearshareid")) {
                    String[] data1 = dataArr[i].split("=");
                    // The value after the first '=' must be an integer. A missing or non-numeric
                    // value is treated as an invalid link. If no piece names wearshareid,
                    // threadId stays 0.
                    try {
                        threadId = Integer.parseInt(data1[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        ToastManager.show("连接无效");
                        return;
                    }
                    }
                 // Checked independently of wearshareid, so one piece could match both tests; the
                 // text after the first '=' becomes tieziType.
                 if (dataArr[i].contains("type")) {
                    String[] data1 = dataArr[i].split("=");
                     tieziType= data1[1];
                }
            }
        } else {
            // Opened from inside the app: the id comes from the int extra threadId, and 0 when it
            // is absent.
            threadId = getIntent().getIntExtra("threadId", 0);
            Log.i("ThreadDetailActivity", "setListener: " + threadId);
        }
        layoutParams = new LinearLayout.LayoutParams(NumberUtils.dp2px(mContext, 15), NumberUtils.dp2px(mContext, 20));
        layoutParams.setMargins(NumberUtils.dp2px(mContext, 3), 0, 0, 0);
        // Sends the post request and comment page 1 together; the page field already holds 1 here.
        getCommentData();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the code-2 handler clear commentList before adding
                // the fresh page.
                page = 1;
                getCommentData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Decides whether another page exists from the total count in the latest response.
                // Example with pageSize 10: total 25 gives total_page 2 and extra 5, so requests
                // go out from pages 1 and 2 (page becomes 2, then 3), and at page 3 the layout is
                // told there is no more data. Total 20 gives total_page 2 and extra 0, so only
                // page 1 advances to 2. Total 0 stops at once.
                if (commentsM != null && commentsM.getData() != null) {
                    int total_page = commentsM.getData().getTotal() / pageSize;
                    int extra = commentsM.getData().getTotal() % pageSize;
                    // Because extra comes from a modulo by pageSize it is always below pageSize,
                    // so this branch is taken whenever the total is not an exact multiple of the
                    // page size.
                    if (extra > 0 && extra < pageSize) {
                        if (page <= total_page) {
                            page++;
                            getCommentData();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (page < total_page) {
                            page++;
                            getCommentData();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // No page response has arrived yet: the load-more spinner ends after 3000 ms,
                    // marked successful and with no more data.
                    refreshLayout.finishLoadMore(3000,true,true);
                }
            }
        });
    }

    /**
     * Each call fires two independent requests, the post (code 1) and the current comment page
     * (code 2), whose answers arrive separately in callBack. As a result every refresh and every
     * load-more also redraws the post header.
     */
    private void getCommentData() {
        WearApi.getThreadInfo(1, tokenId, threadId, callBack);
        WearApi.getThreadComment(2, tokenId, threadId, pageSize, page, callBack);
    }

    /**
     * Single handler for the header buttons and the bottom bar; each case rereads what it needs
     * because currThread may have been replaced since the last click.
     */
    @OnClick({R.id.comment_btn, R.id.iv_focus, R.id.iv_left, R.id.user_head, R.id.iv_right, R.id.zan_tv,R.id.score_tv})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.comment_btn:
                // Replying needs a login, so an empty token opens the login screen instead of the
                // editor.
                tokenId = StorageUtil.getTokenId(mContext);
                if ("".equals(tokenId)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (currThread == null) break;
                    // Chooses whom a top-level comment is addressed to: a user post (userType 0)
                    // or any unlisted type goes to the author's user id with commentType "2"; a
                    // shop post (userType 1) goes to the shop's admin id, which arrives as a
                    // string and is parsed to int, with commentType "1". responseType "1" makes
                    // showEditLayout leave parentId out, so threadId passed here is not sent as a
                    // parent.
                    if (currThread.getData() != null && currThread.getData().getUserType() == 0) {
                        showEditLayout("2", threadId, currThread.getData().getUserId(), "1", "");
                    } else if (currThread.getData() != null && currThread.getData().getUserType() == 1) {
                        showEditLayout("1", threadId, Integer.parseInt(currThread.getData().getAdminId()), "1", "");
                    } else if (currThread.getData() != null) {
                        showEditLayout("2", threadId, currThread.getData().getUserId(), "1", "");
                    }
                }
                break;
            case R.id.iv_focus:
                tokenId = StorageUtil.getTokenId(this);
                if (tokenId.equals("")) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (currThread == null || currThread.getData() == null) break;


                // A user post follows the author by user id, any other post follows the shop by
                // admin id.
                Map<String, Object> param = new HashMap<>();
                if (currThread.getData().getUserType() == 0) {
                    param.put("followUserId", currThread.getData().getUserId());
                } else {
                    param.put("followAdminId", currThread.getData().getAdminId());
                }
                JSONObject jsonObject = new JSONObject(param);
                // isFollow 1 means the viewer already follows, so the tap unfollows with code 7;
                // otherwise it follows with code 6. The handlers for those codes flip isFollow
                // locally and redraw.
                if (currThread.getData().getIsFollow() == 1) {
                    WearApi.deleteFocus(7, tokenId, jsonObject, callBack);
                } else {
                    WearApi.addFocus(6, tokenId, jsonObject, callBack);
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                if (currThread == null || currThread.getData() == null) break;
                // The shared page link carries threadId; the post text is used as both title and
                // description, and the thumbnail is the first picture when there is one, else the
                // bundled share_logo.
                UMWeb web = new UMWeb("http://www.app.example/app/html/MyWearRing/MyWearRingcomment/commentlist.html?wearid="+threadId);
                web.setTitle(currThread.getData().getContent());

                web.setDescription(currThread.getData().getContent());

                if (currThread.getData().getPics() != null && currThread.getData().getPics().size()>0){
                    web.setThumb(new UMImage(this, currThread.getData().getPics().get(0).getPicUrl()));
                }else {
                    web.setThumb(new UMImage(this, R.mipmap.share_logo));
                }

                // Offers three share targets; the outcome of the share is reported to
                // ShareListener created in setListener.
                mShareAction=new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(mShareListener);
                mShareAction.open();
                break;
            case R.id.user_head:
                // Same author split as the comment button: user posts and unlisted types open
                // UserCenterActivity2 with the user id and type "0", shop posts open ShopActivity
                // with the admin id as shopId and type "1".
                if (currThread == null) break;
                if (currThread.getData() != null && currThread.getData().getUserType() == 0) {
                    Intent intent = new Intent(mContext, UserCenterActivity2.class);
                    intent.putExtra("userId", "" + currThread.getData().getUserId());
                    intent.putExtra("type", "0");
                    startActivity(intent);
                } else if (currThread.getData() != null && currThread.getData().getUserType() == 1) {
                    Intent intent = new Intent(mContext, ShopActivity.class);
                    intent.putExtra("shopId", "" + currThread.getData().getAdminId());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else if (currThread.getData() != null) {
                    Intent intent = new Intent(mContext, UserCenterActivity2.class);
                    intent.putExtra("userId", "" + currThread.getData().getUserId());
                    intent.putExtra("type", "0");
                    startActivity(intent);
                }
                break;
            case R.id.zan_tv:
                tokenId = StorageUtil.getTokenId(this);
                if (tokenId.isEmpty()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (currThread != null && currThread.getData() != null) {
                    // Either request is confirmed by the code 8 or code 9 handler re-fetching the
                    // post with code 1, which redraws the like icon and count from the server's
                    // state.
                    if (currThread.getData().getIsPraise() == 1) {
                        //已点赞，取消点赞
                        WearApi.deletePraise(8, tokenId, currThread.getData().getId(), callBack);
                    } else {
                        //未点赞，点赞
                        Map<String, String> params = new HashMap<>();
                        params.put("wearerId", "" + currThread.getData().getId());
                        JSONObject jsonObject2 = new JSONObject(params);
                        WearApi.threadPraises(9, tokenId, jsonObject2, callBack);
                    }

                }
                break;
            // The score popup reads currThread.getData(), which is why the popup opens only after
            // the post and its data are present.
            case R.id.score_tv:
                tokenId = StorageUtil.getTokenId(this);
                if (tokenId.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (currThread != null && currThread.getData() != null) {
                    showPop(scoreTv);
                }
                break;
        }
    }

    /**
     * Shows the scoring popup above the score icon. If the post is already scored, the popup only
     * displays the stored score; otherwise the viewer picks a value and confirms it through
     * confirmDialog.
     */
    private void showPop(ImageView view) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_score, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setWidth(ScreenUtils.getScreenWidth(mContext));
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setContentView(contentView);
        // Measuring with unspecified sizes gives the content's natural height before it is laid
        // out, which the placement below needs.
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        contentView.getMeasuredWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Shifts the popup up by three quarters of its height from the icon's top. Example: icon
        // top at 1600 px and popup height 400 px place the popup at y 1300, spanning 1300 to 1700,
        // so its lower quarter overlaps the icon row.
        mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - (popupHeight * 3 / 4));

        SeekBar score_seek_bar = contentView.findViewById(R.id.score_seek_bar);
        final TextView pro_value = contentView.findViewById(R.id.pro_value);
        final TextView score_submit = contentView.findViewById(R.id.score_submit);
        // Any progress change, whether from a drag or from setProgress, turns the submit button
        // orange, enables it and mirrors the value into pro_value.
        score_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                score_submit.setBackgroundResource(R.drawable.bg_orange_cornor_5);
                score_submit.setEnabled(true);
                pro_value.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // isScore is compared as a string; "1" means the viewer has already scored this post.
        if (currThread.getData().getIsScore().equals("1")) {//已经评分
            //显示评分
            score_seek_bar.setClickable(false);
            score_seek_bar.setEnabled(false);
            score_seek_bar.setSelected(false);
            score_seek_bar.setFocusable(false);
            score_submit.setClickable(false);
            score_seek_bar.setProgress(currThread.getData().getScore());
            // setProgress above runs after the listener is attached and may fire
            // onProgressChanged, which enables and colours the button; these lines come after it
            // so the button ends up disabled and grey.
            score_submit.setEnabled(false);
            pro_value.setText("" + currThread.getData().getScore());
            score_submit.setBackgroundResource(R.drawable.bg_gray_cornor_5);
            score_submit.setText("已评分");
        } else {
            score_seek_bar.setClickable(true);
            score_seek_bar.setEnabled(true);
            score_seek_bar.setSelected(true);
            score_seek_bar.setFocusable(true);
            score_submit.setClickable(true);
            // Submit stays disabled until the bar moves, so a score is sent only after the viewer
            // has touched the bar.
            score_seek_bar.setProgress(0);
            pro_value.setText("0");
            score_submit.setEnabled(false);
            score_submit.setBackgroundResource(R.drawable.bg_gray_cornor_5);
            score_submit.setText("确定");
        }

        // Sends the text shown in pro_value, which holds the last progress value, and closes the
        // popup before the confirmation dialog is answered.
        score_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认后提交评分
                confirmDialog(pro_value.getText().toString());
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation before sending a score. The dialog is shown first and its window
     * content is then replaced with the pop_user layout, so the three views can be looked up only
     * after show(); if any of them is missing, the dialog stays open with no buttons wired.
     */
    private void confirmDialog(final String score) {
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
                    // Code 16 sends the post id and the chosen score as strings; on success its
                    // handler re-fetches the post so the score icon and count update.
                    Map<String, String> params = new HashMap<>();
                    params.put("wearerId", "" + currThread.getData().getId());
                    params.put("score", "" + (score));
                    JSONObject jsonObject3 = new JSONObject(params);
                    WearApi.threadScore(16, tokenId, jsonObject3, callBack);
                    builder.dismiss();
                }
            });
        }
    }

    /**
     * One listener for every request; what is the code chosen at the call site: 1 post, 2 comment
     * page, 3 add comment, 5 delete comment, 6 follow, 7 unfollow, 8 unlike, 9 like, 16 score.
     * Codes not listed are ignored.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1:
                    try {
                        // The body is read twice: as a JSONObject to get result and message, then
                        // by Gson into the model. getString throws when either key is missing, and
                        // that JSONException is only logged, so the screen stays as it was.
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");

                        if ("success".equals(result1)) {
                            Gson gson = new Gson();
                            currThread = gson.fromJson(result.body(), SingleThreadM.class);
                            if (currThread != null && currThread.getData() != null) {
                                setThreadInfo();
                            }
                        } else if ("failed".equals(result1)) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        // Clearing on page 1 before appending makes a refresh replace the list,
                        // while later pages add to it.
                        if (page == 1) {
                            commentList.clear();
                        }
                        // Both indicators are stopped before the result is checked, so the spinner
                        // ends even when the server reports a failure.
                        if (refreshLayout != null){
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if ("success".equals(result1)) {
                            Gson gson = new Gson();
                            commentsM = gson.fromJson(result.body(), CommentsM.class);
                            // The whole response is kept in commentsM so the load-more listener
                            // can read its total.
                            commentList.addAll(commentsM.getData().getList());
                            setCommentList();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        ToastManager.show(message);
                        if ("success".equals(result1)) {
                            // A new comment reloads page 1, which also re-fetches the post and so
                            // updates the comment count.
                            page = 1;
                            getCommentData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // The server message is shown first, then a fixed success or failure text.
                        ToastManager.show(message);
                        if ("success".equals(result1)) {
                            ToastManager.show("删除成功");
                            page = 1;
                            getCommentData();
                        } else {
                            ToastManager.show("删除失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 6://关注
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show("关注成功");
                            // Follow state is patched in the local model rather than re-fetched,
                            // then setThreadInfo redraws the follow icon from it.
                            currThread.getData().setIsFollow(1);
                            setThreadInfo();
                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 7://取消关注
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show("取消关注成功");
                            currThread.getData().setIsFollow(0);
                            setThreadInfo();
                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 8://取消点赞
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");

                        // Unlike and like both re-fetch the post instead of editing counts
                        // locally.
                        if (result1.equals("success")) {
                            ToastManager.show("取消点赞成功");
                            WearApi.getThreadInfo(1, tokenId, threadId, callBack);
                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case 9://点赞
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show("点赞成功");
                            WearApi.getThreadInfo(1, tokenId, threadId, callBack);
                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case 16:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show("评分提交成功");
                            //刷新评分信息
                            WearApi.getThreadInfo(1, tokenId, threadId, callBack);

                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Failures produce no toast. A failed comment page stops the indicators and steps the
        // page back so it is requested again.
        @Override
        public void onFail(int what, Response<String> result) {
            if (what == 2) {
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

    /**
     * Opens the full reply list for one top-level comment, identified by the post id and that
     * comment's id.
     */
    private void getMoreComment(int commentid) {
        Intent intent = new Intent(mContext, MoreCommentActivity.class);
        intent.putExtra("threadId", threadId);
        intent.putExtra("commentId", commentid);
        startActivity(intent);
    }

    /**
     * Redraws the whole header from currThread; callers check that currThread and its data are
     * non-null first. The follow button is hidden on the viewer's own post by comparing the stored
     * user id with the post's user id as strings, for example stored "15" and userId 15 hide it.
     */
    private void setThreadInfo() {
        //关注
        if (userId.equals("" + currThread.getData().getUserId())) {
            ivFocus.setVisibility(View.GONE);
        } else {
            ivFocus.setVisibility(View.VISIBLE);
        }
        // isFollow 1 selects the followed icon; any other value shows the follow icon.
        if (currThread.getData().getIsFollow() == 1) {
            ivFocus.setImageResource(R.mipmap.shop_focused);
        } else {
            ivFocus.setImageResource(R.mipmap.shop_focus);
        }
        //用户信息
        if (currThread.getData().getUserType() == 0) {//用户动态
            user_level.setVisibility(View.GONE);
            user_sex.setVisibility(View.VISIBLE);
            user_dia_level.setVisibility(View.GONE);

            // Member values other than "0" and "1" leave the tag's visibility as it was set by an
            // earlier draw.
            if ("0".equals(currThread.getData().getMember())) {//0：非会员
                memberTag.setVisibility(View.GONE);
                viewTag.setVisibility(View.GONE);
            } else if ("1".equals(currThread.getData().getMember())) {//是会员,显示会员标识
                memberTag.setVisibility(View.VISIBLE);
                viewTag.setVisibility(View.VISIBLE);
            }

            // The check skips the image load when a response arrives after the activity has been
            // destroyed.
            if (!isDestroyed()) {
                GlideLoadUtils.getInstance().glideLoad(mContext, currThread.getData().getUserPicUrl(), user_head, R.mipmap.morentouxiang);
            }
            user_name.setText(currThread.getData().getUserNickName());
            user_type.setImageResource(R.mipmap.dengli);
            // Grades "0" to "5" map to class1 to class6; any other value keeps the previous image.
            // user_level is set GONE in both branches, so the image is not on screen.
            switch (currThread.getData().getUserGrade()) {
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
            // "1" selects icon_nv; any other value, including null, selects icon_nan.
            if ("1".equals(currThread.getData().getUserSex())) {
                user_sex.setImageResource(R.mipmap.icon_nv);
            } else {
                user_sex.setImageResource(R.mipmap.icon_nan);
            }
        } else {//商铺动态
            user_level.setVisibility(View.GONE);
            user_sex.setVisibility(View.GONE);
            user_dia_level.setVisibility(View.GONE);
            GlideLoadUtils.getInstance().glideLoad(mContext, currThread.getData().getShopPicUrl(), user_head, R.mipmap.morentouxiang);
            user_name.setText(currThread.getData().getShopName());
            user_type.setImageResource(R.mipmap.circle_shop);
            // Cleared first because setThreadInfo runs again after every re-fetch and follow
            // change; without it icons would pile up. One icon is added per grade point, so grade
            // 3 gives three icons sharing layoutParams, though the container itself is GONE.
            user_dia_level.removeAllViews();
            for (int i = 0; i < currThread.getData().getShopGrade(); i++) {
                ImageView shopGrade_iv = new ImageView(mContext);
                shopGrade_iv.setImageResource(R.mipmap.dengji);
                shopGrade_iv.setLayoutParams(layoutParams);
                user_dia_level.addView(shopGrade_iv);
            }
        }

        // The single picture and the grid stay hidden; the pictures are shown in the banner below,
        // though the grid still receives an adapter.
        thread_pic.setVisibility(View.GONE);
        thread_pic_gv.setVisibility(View.GONE);
        if (currThread != null && currThread.getData().getPics() != null) {
            thread_pic_gv.setAdapter(new ThreadImageAdapter(mContext, currThread.getData().getPics()));
        }
        if (currThread.getData().getPosition() != null) {
            thread_time.setText(currThread.getData().getCreateTimeStr() + " " + currThread.getData().getPosition());
        } else {
            thread_time.setText(currThread.getData().getCreateTimeStr());
        }

        // A non-empty topic becomes a suffix wrapped in '#'. Example: content "Hello" and topic
        // "Run" display as "Hello#Run#" with "#Run#" in topic_color.
        String tv_end = "";
        if (currThread.getData().getTopicName() != null && !"".equals(currThread.getData().getTopicName())) {
            tv_end = "#" + (currThread.getData().getTopicName()) + "#";
        }
        if (currThread != null && currThread.getData() != null) {
            textSpannedBuilder = new SpannableStringBuilder();
            SpannableString endString = new SpannableString(tv_end);
            endString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.topic_color)), 0, endString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Null content is replaced by an empty string so the topic suffix still shows.
            if (currThread.getData().getContent() != null) {
                SpannableString contentString = new SpannableString(currThread.getData().getContent());
                thread_content.setText(textSpannedBuilder.append(contentString).append(endString));
            } else {
                SpannableString contentString = new SpannableString("");
                thread_content.setText(textSpannedBuilder.append(contentString).append(endString));
            }

            comments_num.setText("" + currThread.getData().getCommentNum());
            //type:0-评分，其他-赞
            if ("0".equals(currThread.getData().getType())) {
                zan_num.setVisibility(View.GONE);
                zan_tv.setVisibility(View.GONE);
                scoreTv.setVisibility(View.VISIBLE);
                scoreNum.setVisibility(View.VISIBLE);

                if (currThread.getData().getIsScore().equals("1")) {
                    scoreTv.setImageResource(R.mipmap.icon_graded);
                } else {
                    scoreTv.setImageResource(R.mipmap.icon_grade);
                }
                scoreNum.setText("" + currThread.getData().getScoreNum());

            } else {

                zan_num.setVisibility(View.VISIBLE);
                zan_tv.setVisibility(View.VISIBLE);
                scoreTv.setVisibility(View.GONE);
                scoreNum.setVisibility(View.GONE);

                if (currThread.getData().getIsPraise() == 0) {
                    zan_tv.setImageResource(R.mipmap.icon_favour);
                } else {
                    zan_tv.setImageResource(R.mipmap.icn_praise);
                }
                zan_num.setText("" + currThread.getData().getPraiseNum());
            }
        }

        // The banner adapter and data are replaced on every redraw, so each re-fetch rebuilds the
        // picture list.
        final List<com.telmetix.ayg.home.bean.Thread.PicsBean> picsBeans = currThread.getData().getPics();
        BGABannerAdapter adapter = new BGABannerAdapter(this);
        threadDetail.setAdapter(adapter);
        final ArrayList<String> bannerTitle = new ArrayList<>();
        final ArrayList<String> bannerImage = new ArrayList<>();
        // Titles are empty strings, one per image, so the two lists handed to setData keep the
        // same length.
        for (int i = 0; picsBeans != null && i < picsBeans.size(); i++) {
            bannerTitle.add("");
            bannerImage.add(picsBeans.get(i).getPicUrl());
        }

        threadDetail.setData(bannerImage, bannerTitle);
        threadDetail.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // Opens the full-screen viewer at the tapped index with every picture URL of the
                // post.
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                intent.putExtra("currPos", position);
                intent.putStringArrayListExtra("imgs", bannerImage);
                startActivity(intent);
            }
        });
    }


    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Creates the adapter on the first non-empty list and afterwards only notifies it; while the
     * list is empty, nothing is set on or notified to the list view.
     */
    private void setCommentList() {
        if (commentList.size() > 0) {
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter();
                comments_lv.setAdapter(commentAdapter);
            } else {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Binding happens right after the base class's onCreate; the bound fields are null before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Opens a bottom popup editor and sends one comment. toId is the recipient's admin or user id,
     * chosen by commentType, and toUserName sets the hint. Example replying to comment 88 written
     * by user 5: commentType "2", parentId 88, toId 5, responseType "2" sends content, wearerId,
     * toUserId 5 and parentId 88 with code 3.
     */
    private void showEditLayout(final String commentType, final int parentId, final int toId, final String responseType, String toUserName) {
        //commentType："1" 回复商铺，"2" 回复用户；responseType 为 "2" 时带上 parentId
        View popView = LayoutInflater.from(mContext).inflate(R.layout.comment_add_pop_lay, null);
        editPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editPop.setBackgroundDrawable(new BitmapDrawable());
        // Focus lets the EditText take typing; with a background and outside touch enabled,
        // tapping outside dismisses the popup.
        editPop.setFocusable(true);
        editPop.setOutsideTouchable(true);

        final EditText comment_content_et = popView.findViewById(R.id.comment_content_et);
        ImageView send_comment = popView.findViewById(R.id.send_comment);
        if (!"".equals(toUserName)) {
            comment_content_et.setHint("回复" + toUserName);
        }else {
            comment_content_et.setHint("说点什么吧...");
        }
        send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is refused, and the trimmed text is what gets sent.
                if ("".equals(comment_content_et.getText().toString().trim())) {
                    ToastManager.show("请输入评论内容");
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("content", comment_content_et.getText().toString().trim());
                    // The post id is sent as a string, whether this is a top-level comment or a
                    // reply.
                    params.put("wearerId", "" + threadId);
                    if ("1".equals(commentType)) {
                        params.put("toAdminId", "" + toId);
                    } else if ("2".equals(commentType)) {
                        params.put("toUserId", "" + toId);
                    }
                    if ("2".equals(responseType)) {
                        params.put("parentId", "" + parentId);//回复评论
                    }
                    JSONObject jsonObject2 = new JSONObject(params);
                    WearApi.addComment(3, tokenId, jsonObject2, callBack);
                    // Dismissing runs the listener below, which hides the keyboard again.
                    editPop.dismiss();
                }

            }
        });
        editPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hidePan(true);
            }
        });

        rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_thread_detail, null);

        editPop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Called once the popup is shown so the keyboard comes up for the editor.
        hidePan(false);
    }

    /**
     * Hides the keyboard when isClose is true, otherwise toggles it; the input service is looked
     * up once and cached in imm.
     */
    private void hidePan(boolean isClose) {
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (isClose) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } else {
            // toggleSoftInput flips the keyboard's state; since this runs right after the editor
            // opens, it normally brings the keyboard up.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * Confirmation dialog for deleting one comment, built the same way as confirmDialog.
     * Confirming sends code 5 with the stored token; a successful delete reloads page 1.
     */
    private void deleteInfo(final int commentId) {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.show();
        if (builder.getWindow() == null) return;
        builder.getWindow().setContentView(R.layout.pop_user);

        TextView msg = builder.findViewById(R.id.tv_msg);
        Button cancle = builder.findViewById(R.id.btn_cancle);
        Button sure = builder.findViewById(R.id.btn_sure);

        // If the pop_user layout lacks any of these views, the dialog stays open with no handlers.
        if (msg != null && cancle != null && sure != null) {
            msg.setText("删除后不可恢复，是否删除该评论？");
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });

            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WearApi.deleteComment(5, tokenId, commentId, callBack);
                    builder.dismiss();
                }
            });
        }
    }

    /**
     * Binds commentList one row per top-level comment; rows are recycled through a CommentHolder
     * kept in each view's tag.
     */
    private class CommentAdapter extends BaseAdapter {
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

            CommentHolder commentHolder;
            // A new row is inflated and its views looked up once; a recycled row reuses the holder
            // in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.thread_comment_item, null);
                commentHolder = new CommentHolder();
                commentHolder.user_head = convertView.findViewById(R.id.user_head);
                commentHolder.user_name = convertView.findViewById(R.id.user_name);
                commentHolder.user_level = convertView.findViewById(R.id.user_level);
                commentHolder.shop_level = convertView.findViewById(R.id.shop_level);
                commentHolder.comment_time = convertView.findViewById(R.id.comment_time);
                commentHolder.zan_num = convertView.findViewById(R.id.zan_num);
                commentHolder.comment_content = convertView.findViewById(R.id.comment_content);
                commentHolder.comments_lay = convertView.findViewById(R.id.comments_lay);
                commentHolder.child_comment_lv = convertView.findViewById(R.id.child_comment_lv);
                commentHolder.go_more_comment = convertView.findViewById(R.id.go_more_comment);
                convertView.setTag(commentHolder);
            } else {
                commentHolder = (CommentHolder) convertView.getTag();
            }

            // commentTypes "0" and "1" mean the author is a shop, "2" and "3" a user; the avatar,
            // name and level follow that split.
            switch (commentList.get(position).getCommentTypes()) {
                case "0":
                case "1":
                    //店铺
                    GlideLoadUtils.getInstance().glideLoad(mContext, commentList.get(position).getShopLogo(), (ImageView) commentHolder.user_head, R.mipmap.morentouxiang);
                    commentHolder.user_name.setText(commentList.get(position).getShopName());
                    commentHolder.user_level.setVisibility(View.GONE);
                    commentHolder.shop_level.setVisibility(View.GONE);
                    commentHolder.shop_level.removeAllViews();
                    // Level icons are rebuilt on every bind after removeAllViews, so recycled rows
                    // don't collect extra icons; the count is fixed at 1 and the container is
                    // GONE.
                    int shopGrade = 1;
                    for (int i = 0; i < shopGrade; i++) {
                        ImageView shopGrade_iv = new ImageView(mContext);
                        shopGrade_iv.setImageResource(R.mipmap.dengji);
                        shopGrade_iv.setLayoutParams(layoutParams);
                        commentHolder.shop_level.addView(shopGrade_iv);
                    }
                    break;
                case "2":
                case "3":
                    //用户
                    GlideLoadUtils.getInstance().glideLoad(mContext, commentList.get(position).getUserPicture(), (ImageView) commentHolder.user_head, R.mipmap.morentouxiang);
                    commentHolder.user_name.setText(commentList.get(position).getUserNickname());
                    commentHolder.user_level.setVisibility(View.GONE);
                    commentHolder.shop_level.setVisibility(View.GONE);
                    // The grade is fixed at "0", so class1 is always chosen, and the view is GONE
                    // anyway.
                    String grade = "0";
                    switch (grade) {
                        case "0":
                            commentHolder.user_level.setImageResource(R.mipmap.class1);
                            break;
                        case "1":
                            commentHolder.user_level.setImageResource(R.mipmap.class2);
                            break;
                        case "2":
                            commentHolder.user_level.setImageResource(R.mipmap.class3);
                            break;
                        case "3":
                            commentHolder.user_level.setImageResource(R.mipmap.class4);
                            break;
                        case "4":
                            commentHolder.user_level.setImageResource(R.mipmap.class5);
                            break;
                        case "5":
                            commentHolder.user_level.setImageResource(R.mipmap.class6);
                            break;
                    }
                    break;
            }

            commentHolder.comment_time.setText(commentList.get(position).getCreateTimeStr());
            commentHolder.comment_content.setText(commentList.get(position).getContent());
            // Up to two replies are shown inline. Example: five replies show the first two plus
            // the link to the full list; two or fewer show all and hide the link.
            if (commentList.get(position).getComments().size() == 0) {
                commentHolder.comments_lay.setVisibility(View.GONE);
            } else {
                commentHolder.comments_lay.setVisibility(View.VISIBLE);
                List<CommentsM.DataBean.Comment> childComments = new ArrayList<>();
                if (commentList.get(position).getComments().size() > 2) {
                    commentHolder.go_more_comment.setVisibility(View.VISIBLE);
                    childComments.add(commentList.get(position).getComments().get(0));
                    childComments.add(commentList.get(position).getComments().get(1));
                } else {
                    commentHolder.go_more_comment.setVisibility(View.GONE);
                    childComments.addAll(commentList.get(position).getComments());
                }
                commentHolder.child_comment_lv.setAdapter(new ChildCommentAdapter(childComments));
            }

            // Listeners are set again on every bind with the current position, because a recycled
            // view would otherwise keep the earlier row's listener.
            commentHolder.go_more_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //去往子评论
                    getMoreComment(commentList.get(position).getId());
                }
            });

            // Tapping the text replies to this top-level comment: parentId is its id, responseType
            // is "2", and the recipient is the shop's admin id for types "0" and "1" or the
            // author's user id for types "2" and "3".
            commentHolder.comment_content.setOnClickListener(new View.OnClickListener() {//回复评论
                @Override
                public void onClick(View v) {
                    tokenId = StorageUtil.getTokenId(ThreadDetailActivity.this);

                    if ("".equals(tokenId)) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        switch (commentList.get(position).getCommentTypes()) {
                            case "0":
                            case "1":
                                //回复商铺
                                showEditLayout("1", commentList.get(position).getId(),
                                        commentList.get(position).getAdminId(), "2", commentList.get(position).getShopName());
                                break;
                            case "2":
                                //回复用户
                            case "3":
                                showEditLayout("2", commentList.get(position).getId(),
                                        commentList.get(position).getUserId(), "2", commentList.get(position).getUserNickname());
                                break;

                        }
                    }
                }
            });

            // Shop authors open ShopActivity by admin id; user authors, and any unlisted type,
            // open the user center by user id.
            commentHolder.user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (commentList.get(position).getCommentTypes()) {
                        case "0":
                        case "1":
                            Intent intent = new Intent(mContext, ShopActivity.class);
                            intent.putExtra("shopId", "" + commentList.get(position).getAdminId());
                            startActivity(intent);
                            break;
                        case "2":
                        case "3":
                            Intent intent1 = new Intent(mContext, UserCenterActivity2.class);
                            intent1.putExtra("userId", "" + commentList.get(position).getUserId());
                            startActivity(intent1);
                            break;
                        default:
                            Intent intent2 = new Intent(mContext, UserCenterActivity2.class);
                            intent2.putExtra("userId", "" + commentList.get(position).getUserId());
                            startActivity(intent2);
                            break;
                    }
                }
            });

            return convertView;
        }

        private class CommentHolder {
            private RoundImageView user_head;
            private TextView user_name;
            private ImageView user_level;
            private LinearLayout shop_level;
            private TextView comment_time;
            private TextView zan_num;
            private TextView comment_content;
            private LinearLayout comments_lay;
            private MyListView child_comment_lv;
            private LinearLayout go_more_comment;
        }
    }

    /**
     * Binds the short reply preview built in CommentAdapter, at most two replies from one
     * top-level comment.
     */
    private class ChildCommentAdapter extends BaseAdapter {
        private List<CommentsM.DataBean.Comment> comments;

        public ChildCommentAdapter(List<CommentsM.DataBean.Comment> list) {
            comments = list;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ChildHolder childHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.child_comment_item, null);
                childHolder = new ChildHolder();
                childHolder.child_comment_tv = convertView.findViewById(R.id.child_comment_tv);
                childHolder.comment_delete = convertView.findViewById(R.id.comment_delete);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            String tv_head = "";
            // Builds "author 回复:target: " from the four type codes: "0" shop to shop, "1" shop to
            // user, "2" user to shop, "3" user to user. Any other code leaves the head empty and
            // only the content shows.
            switch (comments.get(position).getCommentTypes()) {
                case "0":
                    tv_head = comments.get(position).getShopName() + " 回复:" + comments.get(position).getToShopName() + ": ";
                    break;
                case "1":
                    tv_head = comments.get(position).getShopName() + " 回复:" + comments.get(position).getToUserNickname() + ": ";
                    break;
                case "2":
                    tv_head = comments.get(position).getUserNickname() + " 回复:" + comments.get(position).getToShopName() + ": ";
                    break;
                case "3":
                    tv_head = comments.get(position).getUserNickname() + " 回复:" + comments.get(position).getToUserNickname() + ": ";
                    break;
            }
            // The head is coloured with comment_name and the content follows in the default
            // colour.
            textSpannedBuilder = new SpannableStringBuilder();
            SpannableString headString = new SpannableString(tv_head);
            headString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.comment_name)), 0, headString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString contentString = new SpannableString(comments.get(position).getContent());
            childHolder.child_comment_tv.setText(textSpannedBuilder.append(headString).append(contentString));

            // The delete icon shows when the stored user id or the stored adminId matches the
            // reply's author, compared as strings; INVISIBLE keeps its space so row layouts line
            // up.
            if (StorageUtil.getUserId(mContext).equals("" + comments.get(position).getUserId())
                    || StorageUtil.getValue(mContext, "adminId").equals("" + comments.get(position).getAdminId())) {
                childHolder.comment_delete.setVisibility(View.VISIBLE);
            } else {
                childHolder.comment_delete.setVisibility(View.INVISIBLE);
            }
            // Deleting goes through the confirmation dialog with this reply's own id.
            childHolder.comment_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteInfo(comments.get(position).getId());
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token is read again, since the user may have logged in after this screen opened.
                    tokenId = StorageUtil.getTokenId(mContext);
                    if ("".equals(tokenId)) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // A reply to a reply keeps the reply's parentId, parsed from a string, so
                        // it is filed under the same top-level comment but addressed to this
                        // reply's author.
                        switch (comments.get(position).getCommentTypes()) {
                            case "0":
                            case "1":
                                //回复商铺
                                showEditLayout("1", Integer.parseInt(comments.get(position).getParentId()),
                                        comments.get(position).getAdminId(), "2", comments.get(position).getShopName());
                                break;
                            case "2":
                            case "3":
                                showEditLayout("2", Integer.parseInt(comments.get(position).getParentId()),
                                        comments.get(position).getUserId(), "2", comments.get(position).getUserNickname());
                                //回复用户
                                break;
                        }
                    }
                }
            });

            return convertView;
        }

        private class ChildHolder {
            private TextView child_comment_tv;
            private ImageView comment_delete;
        }

    }


}
