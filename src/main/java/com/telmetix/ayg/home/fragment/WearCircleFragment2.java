/*
 * Shows a paged, pull-to-refresh feed of threads in one of three feeds (followed, recommended,
 * nearby city) and two sort orders, and lets the user like, rate, follow, share, shield and post.
 * Tab and sort clicks set threadType or threadSort, reset page to 1 and call getThreadDada, which
 * picks the WearApi request. Every request reports to the single callBack, which dispatches on the
 * code passed as the first argument (1 list, 2 follow, 3 like, 4 unfollow, 7 unlike, 8 rate, 9
 * shield). List responses fill threadBeanList, and setThreadList shows either an empty state or
 * the list through Thread2Adapter, whose item callbacks start the other requests. Those callbacks
 * store focusPosition (and myScore) before sending, and the matching callback case reads them back
 * to update that thread in place.
 */
package com.telmetix.ayg.home.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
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
import com.telmetix.ayg.home.adapter.Thread2Adapter;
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
import com.telmetix.ayg.widget.AutoFitGridView;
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
 * Implements FragmentBackHandler so the host can hand back presses to onBackPressed, which uses
 * them for the press-twice-to-exit rule.
 */
public class WearCircleFragment2 extends BaseFragment implements FragmentBackHandler {

    /**
     * The views below are filled by ButterKnife in onCreateView and set back to null by unbind in
     * onDestroyView, which is why the callbacks check refreshLayout, flEmpty and thread_lv for
     * null before touching them.
     */
    @BindView(R.id.everyday_btn)
    TextView everydayBtn;
    @BindView(R.id.fashion_btn)
    TextView fashionBtn;
    @BindView(R.id.send_thread)
    ImageView send_thread;
    @BindView(R.id.focus_lay)
    LinearLayout focus_lay;
    @BindView(R.id.recommend_lay)
    LinearLayout recommend_lay;
    @BindView(R.id.city_lay)
    LinearLayout city_lay;
    @BindView(R.id.city_tv)
    TextView city_tv;
    @BindView(R.id.city_flag)
    TextView city_flag;
    @BindView(R.id.search_btn)
    ImageView search_btn;
    @BindView(R.id.focus_tv)
    TextView focus_tv;
    @BindView(R.id.focus_flag)
    TextView focus_flag;
    @BindView(R.id.recommend_tv)
    TextView recommend_tv;
    @BindView(R.id.recommend_flag)
    TextView recommend_flag;
    @BindView(R.id.thread_lv)
    AutoFitGridView thread_lv;
    @BindView(R.id.fl_empty)
    FrameLayout flEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Holds the ButterKnife binding made in onCreateView; it must be unbound in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Created lazily on the first non-empty setThreadList call together with all item click
     * callbacks; later calls only pass it the new sort, type and list through adapterNotify.
     */
    private Thread2Adapter threadAdapter;
    private SpannableStringBuilder textSpannedBuilder;
    /**
     * tokenId is compared with the empty string throughout to decide whether the user must sign in
     * first. threadType takes FOCUS_THREAD "1", RECOMMEND_THREAD "2" or CITY_THREAD "3", and
     * threadSort takes FASHION_SORT "0" or EVERDAY_SORT "1"; both are sent with every list request
     * and to the adapter.
     */
    private String tokenId = "", userId = "", threadSort = "1", FASHION_SORT = "0", EVERDAY_SORT = "1", threadType = "2", FOCUS_THREAD = "1", RECOMMEND_THREAD = "2",CITY_THREAD = "3";
    private PopupWindow mPopWindow;
    /**
     * page is the 1-based page of the current feed and is reset to 1 on every feed, sort or
     * refresh change. focusPosition is the adapter row of the last action request, and myScore is
     * the last score chosen; the callback cases 2, 3, 4, 7 and 8 read them, so they must be set
     * before the request is sent.
     */
    private int page = 1, pageSize = 10, focusPosition, myScore;
    /**
     * Backing list of all loaded rows across pages; page 1 responses clear it and later pages
     * append. The same list object is handed to the adapter.
     */
    private List<Thread> threadBeanList = new ArrayList<>();
    /**
     * Read from storage only in initListener and parsed to double for the city feed.
     */
    String longitude, latitude;

    /**
     * Latest successfully parsed list response; load-more reads its total to decide whether
     * another page exists, and getThreadDada reads its first thread's id for pages after the
     * first.
     */
    private ThreadM threadM;
    private View view;
    private LinearLayout.LayoutParams layoutParams;
    private ShareAction mShareAction;
    private UMShareListener mShareListener;

    /**
     * Inflates the feed layout and prepares a 15×20 dp LinearLayout params with a 3 dp left margin
     * plus the share result listener used by clickShare.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_wear_circle2, container, false);
        layoutParams = new LinearLayout.LayoutParams(NumberUtils.dp2px(getActivity(), 15), NumberUtils.dp2px(getActivity(), 20));
        layoutParams.setMargins(NumberUtils.dp2px(getActivity(), 3), 0, 0, 0);
        mShareListener = new ShareListener(getActivity());
        return view;
    }

    /**
     * Request code 1 is used only by the two post options in showPostPop; a result code of 1 from
     * ReleaseActivity makes the feed reload from page 1 so the new post can appear.
     */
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
        // Re-reads the token on every resume so a sign-in finished in LoginActivity takes effect
        // on the next action without recreating the view.
        tokenId = StorageUtil.getTokenId(getActivity());
    }

    /**
     * Sets the starting state (recommended feed, everyday sort, matching highlight), wires refresh
     * and load-more, then sends the first list request. The coordinates used by the city feed are
     * read only here.
     */
    @Override
    protected void initListener() {
        tokenId = StorageUtil.getTokenId(getActivity());
        userId = StorageUtil.getUserId(getActivity());
        longitude = StorageUtil.getValue(getActivity(),"current_longitude");
        latitude = StorageUtil.getValue(getActivity(),"current_latitude");
        threadType = RECOMMEND_THREAD;
        threadSort = EVERDAY_SORT;
        everydayBtn.setBackgroundResource(R.drawable.circle_left_selected);
        fashionBtn.setBackgroundResource(R.drawable.circle_right_select);
        recommend_tv.setTextColor(getResources().getColor(R.color.common_red));
        recommend_flag.setBackgroundColor(getResources().getColor(R.color.common_red));
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down always restarts from page 1; the callback then clears the list
                // before adding the response.
                page = 1;
               getThreadDada();
            }
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Without a parsed response there is no total to page against, so the load-more
                // spinner is just closed after a delay and page stays unchanged.
                if (threadM == null || threadM.getData() == null) {
                    refreshLayout.finishLoadMore(3000, true, true);
                    return;
                }
                // Decides from the total whether another page exists. Example with pageSize 10:
                // total 25 gives allPage 2 and more 5, so pages 2 and 3 load and at page 3 no more
                // data is reported; total 20 gives allPage 2 and more 0, so only page 2 loads;
                // total 0 reports no more data at once.
                int allPage = threadM.getData().getTotal() / pageSize;
                int more = threadM.getData().getTotal() % pageSize;
                if (more > 0 && more < pageSize) {
                    if (page <= allPage) {
                        page += 1;
                getThreadDada();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    if (page < allPage) {
                        page += 1;
                getThreadDada();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }

            }
        });
        getThreadDada();
    }



    @Override
    protected void initData() {

    }

    /**
     * Tab and sort clicks only act when the selection actually changes; each change resets page to
     * 1 and clears the no-more-data flag so load-more works again on the new feed before
     * reloading.
     */
    @OnClick({R.id.focus_lay, R.id.recommend_lay, R.id.search_btn, R.id.send_thread, R.id.fashion_btn, R.id.everyday_btn,R.id.city_lay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.focus_lay:
                // The followed feed needs a signed-in user, so an empty token opens the login
                // screen instead of switching tabs.
                if ("".equals(tokenId)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                if (!FOCUS_THREAD.equals(threadType)) {
                    threadType = FOCUS_THREAD;
                    // Greys all three tabs first so only the tab highlighted next stays red.
                    initLayout();
                    focus_tv.setTextColor(getResources().getColor(R.color.common_red));
                    focus_flag.setBackgroundColor(getResources().getColor(R.color.common_red));
                    page = 1;
                    if (refreshLayout != null) //重置状态
                        refreshLayout.setNoMoreData(false);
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
                    if (refreshLayout != null)//重置状态
                        refreshLayout.setNoMoreData(false);
                    getThreadDada();
                }
                break;
            case R.id.city_lay:
                if (!CITY_THREAD.equals(threadType)) {
                    threadType = CITY_THREAD;
                    initLayout();
                    city_tv.setTextColor(getResources().getColor(R.color.common_red));
                    city_flag.setBackgroundColor(getResources().getColor(R.color.common_red));
                    page = 1;
                    if (refreshLayout != null)//重置状态
                        refreshLayout.setNoMoreData(false);
                    getThreadDada();
                }
                break;
            case R.id.search_btn:
                Intent intent = new Intent(getActivity(), CircleSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.send_thread:
                // Opens the post-type popup anchored above the post button.
                showPostPop(send_thread);
                break;
            case R.id.fashion_btn:
                // Selecting the fashion sort swaps the two segment drawables and text colours so
                // the fashion half shows as selected and the everyday half as unselected.
                if (!threadSort.equals(FASHION_SORT)) {
                    threadSort = FASHION_SORT;
                    everydayBtn.setBackgroundResource(R.drawable.circle_left_select);
                    everydayBtn.setTextColor(getResources().getColor(R.color.common_red));
                    fashionBtn.setBackgroundResource(R.drawable.circle_right_selected);
                    fashionBtn.setTextColor(getResources().getColor(R.color.white));
                    page = 1;
                    if (refreshLayout != null)//重置状态
                        refreshLayout.setNoMoreData(false);
                    getThreadDada();
                }
                break;
            case R.id.everyday_btn:
                // Mirror of the fashion case: the everyday half becomes selected with white text
                // and the fashion half goes back to red text.
                if (!threadSort.equals(EVERDAY_SORT)) {
                    threadSort = EVERDAY_SORT;
                    everydayBtn.setBackgroundResource(R.drawable.circle_left_selected);
                    everydayBtn.setTextColor(getResources().getColor(R.color.white));
                    fashionBtn.setBackgroundResource(R.drawable.circle_right_select);
                    fashionBtn.setTextColor(getResources().getColor(R.color.common_red));
                    page = 1;
                    if (refreshLayout != null)//重置状态
                        refreshLayout.setNoMoreData(false);
                    getThreadDada();
                }
                break;
        }
    }
    /**
     * Sends the list request for the current feed, page and sort with code 1. Page 1 passes -1 as
     * the reference id; later pages pass the id of the first thread in threadM, the most recently
     * parsed response. Any threadType other than the three known values falls back to the
     * recommended feed.
     */
    private void getThreadDada(){
        Log.e("tokenId", "--" + tokenId);
            if (FOCUS_THREAD.equals(threadType)) {
                if (page == 1) {
                    // For pages after the first, threadM must already hold a successful response;
                    // load-more only advances page after checking it is present.
                    WearApi.getFocusThread(1, tokenId, -1, pageSize, page, threadSort, callBack);
                } else {
                    if (threadM.getData().getList().get(0) != null) {
                        WearApi.getFocusThread(1, tokenId, threadM.getData().getList().get(0).getId(), pageSize, page, threadSort, callBack);
                    }
                }
            } else if(RECOMMEND_THREAD.equals(threadType)){
                if (page == 1) {
                    WearApi.getRecommendThread(1, tokenId, -1, pageSize, page, threadSort, callBack);
                } else {
                    if (threadM.getData().getList().get(0) != null) {
                        WearApi.getRecommendThread(1, tokenId, threadM.getData().getList().get(0).getId(), pageSize, page, threadSort, callBack);
                    }
                }
            } else if(CITY_THREAD.equals(threadType)) {
                // The city feed needs the stored coordinates. If either is empty, no request is
                // sent, the spinner is finished and a first page shows the empty state.
                if ("".equals(latitude)|| "".equals(longitude)) {
                    if (page > 1) page -= 1;
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    if (page == 1) {
                        threadBeanList.clear();
                        setThreadList();
                    }
                    return;
                }
                if (page == 1) {
                    // Coordinates are parsed from the stored strings on each request, so they must
                    // be numeric once they are non-empty.
                    WearApi.getCityThread(1, tokenId, -1, pageSize, page, Double.parseDouble(latitude), Double.parseDouble(longitude),threadSort, callBack);
                } else {
                    if (threadM.getData().getList().get(0) != null) {
                        WearApi.getCityThread(1, tokenId, threadM.getData().getList().get(0).getId(), pageSize, page,Double.parseDouble(latitude), Double.parseDouble(longitude),threadSort, callBack);
                    }
                }
            } else {
                if (page == 1) {
                    WearApi.getRecommendThread(1, tokenId, -1, pageSize, page, threadSort, callBack);
                } else {
                    if (threadM.getData().getList().get(0) != null) {
                        WearApi.getRecommendThread(1, tokenId, threadM.getData().getList().get(0).getId(), pageSize, page, threadSort, callBack);
                    }
                }
            }
    }

    /**
     * Chooses between the empty state and the list. An empty followed feed and an empty
     * recommended or city feed each show their own placeholder image, while a non-empty list is
     * shown through the adapter and scrolled to the top when it is a first page.
     */
    private void setThreadList() {
        // May be reached from a late network callback after the view was unbound, so it returns
        // when the bound views are gone.
        if (flEmpty == null || thread_lv == null) return;
        if (FOCUS_THREAD.equals(threadType) && threadBeanList.size() == 0) {
            flEmpty.setVisibility(View.VISIBLE);
            thread_lv.setVisibility(View.GONE);
            GlideLoadUtils.getInstance().loadImageCrop(getActivity(), "", ivEmpty,R.mipmap.empty_guanzhu);
        }else if((RECOMMEND_THREAD.equals(threadType) || CITY_THREAD.equals(threadType)) && threadBeanList.size() == 0) {
            flEmpty.setVisibility(View.VISIBLE);
            thread_lv.setVisibility(View.GONE);
            GlideLoadUtils.getInstance().loadImageCrop(getActivity(), "", ivEmpty,R.mipmap.no_dynastic);
        }else {
            flEmpty.setVisibility(View.GONE);
            thread_lv.setVisibility(View.VISIBLE);
            if (threadAdapter != null) {
                threadAdapter.adapterNotify(threadSort, threadType, threadBeanList);
                // Scrolls back to the top only on a first page, so appended pages keep the user's
                // position.
                if (threadBeanList.size() > 0 && page == 1) {
                    thread_lv.setSelection(0);
                 }
            } else {
                threadAdapter = new Thread2Adapter(getActivity(), threadSort, threadType, threadBeanList);
                threadAdapter.setCallBack(new Thread2Adapter.ChildOnClickCallBack() {
                    @Override
                    public void clickZan(int position) {
                        focusPosition = position;
                        if(tokenId.isEmpty()){
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }else{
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
                    public void clickScore(int position) {

                    }
                    @Override
                    public void clickScore(int position, String scoreValue) {
                    focusPosition = position;
                    myScore = Integer.parseInt(scoreValue);
                    tokenId = StorageUtil.getTokenId(getActivity());
                    if (tokenId.equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                    if (!threadBeanList.get(position).getIsScore().equals("1")) {
                        confirmDialog(position);
                    }
                }

                    @Override
                    public void clickShare(int position) {
                        UMWeb umWeb = new UMWeb("http://www.wear-share.example/html/MyWearRing/MyWearRingcomment/commentlist.html?wearid=" + threadBeanList.get(position).getId());
                        umWeb.setTitle(threadBeanList.get(position).getContent());
                        umWeb.setDescription(threadBeanList.get(position).getContent());
                        if(threadBeanList.get(position).getPics().size()>0){
                            UMImage image = new UMImage(getActivity(),threadBeanList.get(position).getPics().get(0).getPicUrl());
                            umWeb.setThumb(image);
                        }else{
                            UMImage image = new UMImage(getActivity(),R.mipmap.share_logo);
                            umWeb.setThumb(image);
                        }
                        // Offers three share targets and reports the outcome to the ShareListener
                        // created in initView.
                        mShareAction = new ShareAction(getActivity())
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                                .withMedia(umWeb)
                                .setCallback(mShareListener);
                        mShareAction.open();
                    }

                    @Override
                    public void clickFocus(int position) {
                        if (tokenId.equals("")) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Map<String,Object> param = new HashMap<>();
                            if(threadBeanList.get(position).getUserType()==0){
                                param.put("followUserId",threadBeanList.get(position).getUserId());
                            }else{
                                param.put("followAdminId",threadBeanList.get(position).getAdminId());
                            }
                            JSONObject jsonObject = new JSONObject(param);
                            if (threadBeanList.get(position).getIsFollow() == 1) {
                                focusPosition = position;
                                WearApi.deleteFocus(4, tokenId,jsonObject, callBack);
                            }else{
                                focusPosition = position;
                                WearApi.addFocus(2, tokenId,jsonObject, callBack);
                            }
                        }
                    }

                    @Override
                    public void clickHead(int position) {
                        if (threadBeanList.get(position).getUserType() == 0) {
                            Intent intent = new Intent(getActivity(), UserCenterActivity2.class);
                            intent.putExtra("userId", threadBeanList.get(position).getUserId() + "");
                            intent.putExtra("type", "0");
                            startActivity(intent);
                        } else if (threadBeanList.get(position).getUserType() == 1) {
                            Intent intent = new Intent(getActivity(), UserCenterActivity2.class);
                            intent.putExtra("userId", threadBeanList.get(position).getAdminId() + "");
                            intent.putExtra("type", "1");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), UserCenterActivity2.class);
                            intent.putExtra("userId", threadBeanList.get(position).getUserId() + "");
                            intent.putExtra("type", "0");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void clickShield(int position) {
                        if (threadBeanList.get(position).getUserType() == 0) {
                            WearApi.shield(9, tokenId, threadBeanList.get(position).getUserId(), "-1", callBack);
                        } else {
                            WearApi.shield(9, tokenId, -1, threadBeanList.get(position).getAdminId(), callBack);
                        }
                    }

                    @Override
                    public void clickComplaint(int position) {
                        ToastManager.show("举报成功");
                    }

                    @Override
                    public void clickDelete(int position) {

                    }
                });
                thread_lv.setAdapter(threadAdapter);
            }
        }
    }

    /**
     * Shared by every WearApi call in this fragment and dispatched on the request code. Each case
     * parses the body as JSON and reads "result"; for cases 2 to 9 a "failed" result shows the
     * server message, and a JSONException is only logged.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1:
                    try {
                        // A JSON parse error here lands in the catch, which steps page back and
                        // closes the spinners without touching the list.
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        // Page 1 clears old rows before the status check, so a first page that
                        // does not succeed leaves the list empty and setThreadList shows the empty
                        // state.
                        if (page == 1) {
                            threadBeanList.clear();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if (status.equals("success")) {
                            Gson gson = new Gson();
                            // threadM is replaced only on success, so load-more and later page
                            // requests keep using the last good response.
                            threadM = gson.fromJson(result.body(), ThreadM.class);
                            threadBeanList.addAll(threadM.getData().getList());
                        }
                        setThreadList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Steps page back after a failed load so the next load-more asks for the
                        // same page again.
                        if (page > 1) page -= 1;
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (status.equals("success")) {
                            ToastManager.show("关注成功");
                            String userID;
                            // The follow key is the adminId when it is non-null and non-empty,
                            // otherwise the userId as text. Every row whose userId or adminId text
                            // matches it is marked followed; for example, an empty adminId and
                            // userId 42 marks each row by user 42.
                            if(threadBeanList.get(focusPosition).getAdminId()!=null && !"".equals(threadBeanList.get(focusPosition).getAdminId())){
                                userID = threadBeanList.get(focusPosition).getAdminId();
                            }else{
                                userID = threadBeanList.get(focusPosition).getUserId() + "";
                            }
                            for (int i = 0; i < threadBeanList.size(); i++) {
                                if(userID.equals(threadBeanList.get(i).getUserId() + "") || userID.equals(threadBeanList.get(i).getAdminId() + "")){
                                    threadBeanList.get(i).setIsFollow(1);
                                }
                            }
                            threadAdapter.notifyDataSetChanged();
                        } else if (status.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (status.equals("success")) {
                            ToastManager.show("点赞成功");
                            // Updates the liked row locally instead of reloading, adding one to
                            // its like count.
                            threadBeanList.get(focusPosition).setIsPraise(1);
                            threadBeanList.get(focusPosition).setPraiseNum(threadBeanList.get(focusPosition).getPraiseNum() + 1);
                            threadAdapter.notifyDataSetChanged();
                        } else if (status.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (status.equals("success")) {
                            ToastManager.show("取消关注成功");
                            String userID;
                            // Same author matching as the follow case, clearing the followed flag
                            // on every matching row.
                            if(threadBeanList.get(focusPosition).getAdminId()!=null && !"".equals(threadBeanList.get(focusPosition).getAdminId())){
                                userID = threadBeanList.get(focusPosition).getAdminId();
                            }else{
                                userID = threadBeanList.get(focusPosition).getUserId() + "";
                            }
                            for (int i = 0; i < threadBeanList.size(); i++) {
                                if(userID.equals(threadBeanList.get(i).getUserId() + "") || userID.equals(threadBeanList.get(i).getAdminId() + "")){
                                    threadBeanList.get(i).setIsFollow(0);
                                }
                            }
                            threadAdapter.notifyDataSetChanged();
                        } else if (status.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (status.equals("success")) {
                            ToastManager.show("取消点赞成功");
                            // Reverts the row locally, taking one off its like count.
                            threadBeanList.get(focusPosition).setIsPraise(0);
                            threadBeanList.get(focusPosition).setPraiseNum(threadBeanList.get(focusPosition).getPraiseNum() - 1);
                            threadAdapter.notifyDataSetChanged();
                        } else if (status.equals("failed")) {
                            ToastManager.show(message);
                        }
                        break;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 8:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (status.equals("success")) {
                            ToastManager.show("评分提交成功");
                            // Updates the rated row locally from myScore set in clickScore.
                            threadBeanList.get(focusPosition).setIsScore("1");
                            threadBeanList.get(focusPosition).setScore(myScore);
                            // The new average uses the old totals, so it must run before scoreNum
                            // and totalScore are updated. Example: totalScore 14 over scoreNum 2
                            // with myScore 5 becomes 19 over 3.
                            threadBeanList.get(focusPosition).setAverageScore((threadBeanList.get(focusPosition).getTotalScore() + myScore) / (threadBeanList.get(focusPosition).getScoreNum() + 1));
                            threadBeanList.get(focusPosition).setScoreNum(threadBeanList.get(focusPosition).getScoreNum() + 1);
                            threadBeanList.get(focusPosition).setTotalScore(threadBeanList.get(focusPosition).getTotalScore() + myScore);
                            threadAdapter.notifyDataSetChanged();
                        } else if (status.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 9:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (status.equals("success")) {
                            ToastManager.show(message);
                            // A successful shield reloads the feed from page 1 instead of removing
                            // rows locally.
                            page = 1;
                            getThreadDada();
                        } else if (status.equals("failed")) {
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
            // Only list failures need handling: page is stepped back so a retry asks for the same
            // page, and both spinners are closed so they do not keep spinning.
            if (what == 1) {
                if (page > 1) page -= 1;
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

    @Nullable
                        @Override
                        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                            View rootView = super.onCreateView(inflater, container, savedInstanceState);
                            unbinder = ButterKnife.bind(this, rootView);
                            return rootView;
                        }

    /**
     * Shows the post-type popup above the anchor and starts ReleaseActivity for request code 1
     * with type "0" (fashion) or "1" (everyday), or the login screen when there is no token.
     */
    private void showPostPop(View view) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.post_pop_lay, null);
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background together with outside-touchable lets a touch outside close the popup.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setContentView(contentView);
        // Measuring with zero specs, which are unspecified, gives the popup's natural size before
        // it is shown, which the position below needs.
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();  //获取popupWindow布局的高度
        int popupWidth = contentView.getMeasuredWidth(); //获取popupWindow布局的宽度
        //计算popupWindow在某个控件上开始显示的位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Places the popup so its bottom edge meets the anchor's top and its centre sits on the
        // anchor's left edge. Example: anchor at (900, 1500) with a 200×120 popup shows it at
        // (800, 1380).
        mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - popupWidth / 2, location[1] - popupHeight);
        TextView fashion_post = contentView.findViewById(R.id.fashion_post);
        TextView day_post = contentView.findViewById(R.id.day_post);
        fashion_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                if(tokenId.isEmpty()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    Intent intent = new Intent(getActivity(), ReleaseActivity.class);
                    intent.putExtra("type", "0");
                    startActivityForResult(intent, 1);
                }
            }
        });
        day_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                if(tokenId.isEmpty()){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    Intent intent = new Intent(getActivity(), ReleaseActivity.class);
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views back to null; callbacks that arrive later rely on their null
        // checks.
        unbinder.unbind();
    }

    /**
     * Resets all three feed tabs to the unselected grey text and transparent underline; callers
     * then highlight the chosen tab.
     */
    private void initLayout() {
        focus_tv.setTextColor(getResources().getColor(R.color.dimgrey));
        focus_flag.setBackgroundColor(getResources().getColor(R.color.translate));
        recommend_tv.setTextColor(getResources().getColor(R.color.dimgrey));
        recommend_flag.setBackgroundColor(getResources().getColor(R.color.translate));
        city_tv.setTextColor(getResources().getColor(R.color.dimgrey));
        city_flag.setBackgroundColor(getResources().getColor(R.color.translate));
    }

    /**
     * Asks for confirmation before sending the rating. The dialog is shown before its window
     * content is replaced, and the views are looked up only after setContentView; if any is
     * missing, the dialog stays open without handlers.
     */
    private void confirmDialog(final int currPosition) {
        final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        builder.show();
        if (builder.getWindow() == null) return;
        builder.getWindow().setContentView(R.layout.pop_user);
        TextView msg = builder.findViewById(R.id.tv_msg);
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

                // Sends the row's id and myScore with code 8; the callback updates the row through
                // focusPosition, which clickScore set to the same row.
                Map<String, String> params = new HashMap<>();
                params.put("wearerId", threadBeanList.get(currPosition).getId() + "");
                params.put("score", myScore + "");
                JSONObject jsonObject = new JSONObject(params);
                WearApi.threadScore(8, tokenId, jsonObject, callBack);
                builder.dismiss();
            }
        });
    }
    /**
     * True only during the 1000 ms after the first back press.
     */
    private boolean isDoubleClick = false;
    @Override
    public boolean onBackPressed() {
        if(isDoubleClick) {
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
