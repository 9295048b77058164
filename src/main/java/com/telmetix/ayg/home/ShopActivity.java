/*
 * Shows one shop's page: a header with logo, name, distance, follower count, follow and share
 * controls and a coupon icon, plus three product tabs (one paged, sortable and filterable list and
 * two lists fetched in a single request). The shop id arrives either as an intent extra or inside
 * a deep-link data string, and setListener then wires the views and starts the first requests.
 * Each request goes through WearApi with an integer request code, and the shared callBack
 * dispatches every reply on that code to update views and the shared list fields. The page,
 * searchType and jsonItem fields carry paging, sort and filter state between the click handlers,
 * the refresh listeners and the reply for code 8.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.dialog.CouponDialog;
import com.telmetix.ayg.home.adapter.CategoryAdapter;
import com.telmetix.ayg.home.adapter.GoodsActivityAndFineAdapter;
import com.telmetix.ayg.home.adapter.ShopGoodAdapter;
import com.telmetix.ayg.home.adapter.ShopGoodsAdapter;
import com.telmetix.ayg.home.bean.GoodSortBean;
import com.telmetix.ayg.home.bean.HotGoodsBean;
import com.telmetix.ayg.home.bean.ShopCenterBean;
import com.telmetix.ayg.home.bean.ShopCenterGoodBean;
import com.telmetix.ayg.home.bean.ShopGoodsBean;
import com.telmetix.ayg.home.bean.VoucherBean;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.ScreenUtils;
import com.telmetix.ayg.utils.ShareListener;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.GridDecoration;
import com.telmetix.ayg.widget.MyReScrollview;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.shop_logo)
    RoundImageView shopLogo;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.fans_num)
    TextView fansNum;
    @BindView(R.id.iv_focus)
    ImageView ivFocus;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.voucher)
    ImageView voucher;
    @BindView(R.id.goods)
    TextView goods;
    @BindView(R.id.good_flag)
    TextView goodFlag;
    @BindView(R.id.activity_goods)
    TextView activityGoods;
    @BindView(R.id.activity_goood_flag)
    TextView activityGooodFlag;
    @BindView(R.id.fine_goods)
    TextView fineGoods;
    @BindView(R.id.fine_goood_flag)
    TextView fineGooodFlag;
    @BindView(R.id.fl_common_good)
    FrameLayout flCommonGood;
    @BindView(R.id.fl_activity_good)
    FrameLayout flActivityGood;
    @BindView(R.id.fl_fine_good)
    FrameLayout flFineGood;
    @BindView(R.id.comprehensive)
    TextView comprehensive;
    @BindView(R.id.hot_sell)
    TextView hotSell;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.iv_price_tag)
    ImageView ivPriceTag;
    @BindView(R.id.newest)
    TextView newest;
    @BindView(R.id.filter)
    TextView filter;
    @BindView(R.id.ll_sort_bar)
    LinearLayout llSortBar;
    @BindView(R.id.iv_filter_tag)
    ImageView ivFilterTag;
    @BindView(R.id.recyclerView_goods)
    RecyclerView recyclerViewGoods;
    @BindView(R.id.iv_price_tag_lay)
    ImageView ivPriceTagLay;
    @BindView(R.id.iv_filter_tag_lay)
    ImageView ivFilterTagLay;
    @BindView(R.id.ll_sort_bar_lay)
    LinearLayout llSortBarLay;
    @BindView(R.id.comprehensive_lay)
    TextView comprehensiveLay;
    @BindView(R.id.hot_sell_lay)
    TextView hotSellLay;
    @BindView(R.id.price_lay)
    TextView priceLay;
    @BindView(R.id.newest_lay)
    TextView newestLay;
    @BindView(R.id.filter_lay)
    TextView filterLay;
    @BindView(R.id.title_goods_lay)
    FrameLayout titleGoodsLay;
    @BindView(R.id.title_activity_goods_lay)
    FrameLayout titleActivityGoodsLay;
    @BindView(R.id.title_fine_goods_lay)
    FrameLayout titleFineGoodsLay;
    @BindView(R.id.title_goods_tv)
    TextView titleGoodsTv;
    @BindView(R.id.title_goods_flag)
    TextView titleGoodsFlag;
    @BindView(R.id.title_activity_goods_tv)
    TextView titleActivityGoodsTv;
    @BindView(R.id.title_activity_goods_flag)
    TextView titleActivityGoodsFlag;
    @BindView(R.id.title_fine_goods_tv)
    TextView titleFineGoodsTv;
    @BindView(R.id.title_fine_goods_flag)
    TextView titleFineGoodsFlag;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.my_scroll)
    MyReScrollview myScroll;
    @BindView(R.id.recyclerView_goods_1)
    RecyclerView recyclerViewGoods1;
    @BindView(R.id.recyclerView_goods_2)
    RecyclerView recyclerViewGoods2;
    @BindView(R.id.fl_bac)
    FrameLayout flBac;
    @BindView(R.id.title_lay)
    LinearLayout titleLay;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Parsed reply to the shop-center request (code 1). It stays null until that request succeeds,
     * so the follow handler checks it before reading the shop id or follow state.
     */
    private ShopCenterBean shopCenterBean;
    /**
     * Follower count shown in the header. It is kept locally and moved up or down by one after
     * each successful follow or unfollow reply rather than fetched again.
     */
    private int fansNumber;
    private static DecimalFormat df = null;
    /**
     * Set from a segment containing "type" in a deep link; it stays "0" when the screen is opened
     * with an intent extra.
     */
    private String shopDetailType = "0";
    private SparseArray<ShopCenterGoodBean.Data.Goods> selectedList;
    private ArrayList<ShopCenterGoodBean.Data> dataList = new ArrayList<>();
    private ArrayList<ShopCenterGoodBean.Data.Goods> goodsList = new ArrayList<>();
    /**
     * Sort keys sent as the choiceType value of the goods-list request; the sort-bar handlers put
     * one of them in searchType.
     */
    private final static String PRICELOW = "pricelow";
    private static final String PRICEHIGH = "pricehigh";
    private static final String ALTOGETHER = "altogether";
    private static final String NEWEST = "newest";
    private static final String MONTHSALE = "monthsale";
    /**
     * Request code for the filter dialog; onActivityResult only reads results that come back with
     * this code.
     */
    private static final int REQUEST_CODE = 0X01;
    private static final String TAG = "ShopActivity";
    private String tokenId;
    /**
     * Sort key of the current goods list. Pull-to-refresh, load-more and a return to the common
     * tab reuse it, so they keep the sort last chosen.
     */
    private String searchType = "altogether";
    /**
     * One-based page of the common goods list. Load-more raises it before the request, and a
     * failed reply lowers it again so the next attempt asks for the same page.
     */
    private int page = 1;
    /**
     * Items per page for the common list; load-more also divides the reported total by it to count
     * pages.
     */
    private int pageSize = 10;
    /**
     * Filter groups returned by the filter dialog. It stays null until the dialog first returns
     * data, and while it is null ShowUi sends no filter.
     */
    private ArrayList<GoodSortBean.DataBean> listData;
    private ArrayList<HotGoodsBean.Data.HotGoodList> goodsActivityList = new ArrayList<>();
    private ArrayList<HotGoodsBean.Data.HotGoodList> goodsFineList = new ArrayList<>();
    private ArrayList<Integer> sortList = new ArrayList<>();
    private ArrayList<Integer> sortList2 = new ArrayList<>();
    /**
     * Filter entries of the form {type, values}, built by checkSelect and sent as resultList; they
     * are cleared and rebuilt on each dialog result.
     */
    private ArrayList<JSONObject> jsonItem = new ArrayList<>();
    private String shopId;
    private ShopGoodsBean shopGoodsBean;
    /**
     * Backing list of the common goods adapter: page 1 replaces its content and later pages append
     * to it.
     */
    private ArrayList<ShopGoodsBean.DataBean.ListBean> goodsDataList = new ArrayList<>();
    private String userId;
    /**
     * Direction for the next price-sort tap: true asks for low to high, false for high to low, and
     * each tap flips it.
     */
    private boolean priceStatus = true;
    private ShopGoodsAdapter shopGoodsAdapter;
    private ShopGoodAdapter shopGoodAdapter;
    private String longitude;
    private String latitude;
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    private CategoryAdapter categoryAdapter;
    /**
     * Adapters for the activity and fine tabs, created on the first successful reply for their tab
     * and reused after that.
     */
    private GoodsActivityAndFineAdapter activityListAdapter;
    private GoodsActivityAndFineAdapter fineListAdapter;

    /**
     * Screen setup: reads the stored login token and user id, resolves the shop id, installs the
     * title fade, gives the three grids their layout and spacing, and finally starts the data
     * requests in initGoodData. The API M requirement comes from the scroll listener installed in
     * addScrollViewListener.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void setListener() {
        // An empty token stands for "not logged in"; the follow and coupon handlers test for the
        // empty string before sending requests.
        tokenId = StorageUtil.getTokenId(this);
        userId = StorageUtil.getUserId(mContext);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        // A non-empty scheme means the screen was opened from a link, so the ids are taken from
        // the data string instead of an intent extra.
        if (getIntent().getScheme() != null && !"".equals(getIntent().getScheme())) {
            String urlData = getIntent().getDataString();
            Log.e("urlData", urlData);
            if (urlData == null) {
                ToastManager.show("连接无效");
                return;
            } else {
                // Link parameters are separated by "&&", each written as key=value. For example, a
                // segment "shopid=12" gives shopId "12". The first segment also carries the URI
                // text before its key, but splitting on "=" still leaves the value at index 1.
                String[] dataArr = urlData.split("&&");
                if (dataArr.length == 0) {
                    ToastManager.show("连接无效");
                    return;
                } else {
                    // Keys are matched by substring, not by exact name. All four checks run on
                    // every segment in the order shown, and a later match overwrites the same
                    // field.
                    for (int i = 0; i < dataArr.length; i++) {
                        if (dataArr[i].contains("shopid")) {
                            String[] data = dataArr[i].split("=");
                            shopId = data[1];
                        }
                        if (dataArr[i].contains("longitude")) {
                            String[] data = dataArr[i].split("=");
                            longitude = data[1];
                        }
                        if (dataArr[i].contains("dimension")) {
                            String[] data = dataArr[i].split("=");
                            latitude = data[1];
                        }
                        if (dataArr[i].contains("type")) {
                            String[] data = dataArr[i].split("=");
                            shopDetailType = data[1];
                        }
                    }
                }
            }
        } else {
            // Plain launch path: the caller passes the shop id as the "shopId" extra.
            shopId = getIntent().getStringExtra("shopId");
        }
        addScrollViewListener();
        df = new DecimalFormat("0.00");
        selectedList = new SparseArray<>();

        // All three goods lists use the same two-column grid and the same spacing, one list per
        // tab.
        recyclerViewGoods.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerViewGoods1.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerViewGoods2.setLayoutManager(new GridLayoutManager(this, 2));


        //设置item左右间距
        recyclerViewGoods.addItemDecoration(new GridDecoration(this, 10, Color.parseColor("#f4f4f4")) {
            // Picks which sides of a cell get the 10-unit gap by column. Positions 0, 2, 4… (left
            // column) set flags 1 and 2, and positions 1, 3, 5… (right column) set flags 0 and 1.
            // GridDecoration decides which side each index stands for.
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                boolean[] booleans = {false, false, false, false};
                switch (itemPosition % 2) {
                    case 0//左边的条目
                            :
                        booleans[1] = true;
                        booleans[2] = true;
                        break;
                    case 1//右边的条目
                            :
                        booleans[0] = true;
                        booleans[1] = true;
                        break;
                }
                return booleans;
            }
        });

        //设置item左右间距
        recyclerViewGoods1.addItemDecoration(new GridDecoration(this, 10, Color.parseColor("#f4f4f4")) {
            // Same column rule as recyclerViewGoods, so the activity tab's cells line up with the
            // common tab's.
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                boolean[] booleans = {false, false, false, false};
                switch (itemPosition % 2) {
                    case 0//左边的条目
                            :
                        booleans[1] = true;
                        booleans[2] = true;
                        break;
                    case 1//右边的条目
                            :
                        booleans[0] = true;
                        booleans[1] = true;
                        break;
                }
                return booleans;
            }
        });

        //设置item左右间距
        recyclerViewGoods2.addItemDecoration(new GridDecoration(this, 10, Color.parseColor("#f4f4f4")) {
            // Same column rule again, for the fine tab's grid.
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                boolean[] booleans = {false, false, false, false};
                switch (itemPosition % 2) {
                    case 0//左边的条目
                            :
                        booleans[1] = true;
                        booleans[2] = true;
                        break;
                    case 1//右边的条目
                            :
                        booleans[0] = true;
                        booleans[1] = true;
                        break;
                }
                return booleans;
            }
        });
        // Marks the common-goods tab as selected on first display, matching the ALTOGETHER request
        // that initGoodData sends.
        goodFlag.setBackgroundColor(getResources().getColor(R.color.white));
        ivShare.setVisibility(View.VISIBLE);
        // Runs last, after the grids have their layout managers, because its replies attach
        // adapters to those lists.
        initGoodData();
    }

    /**
     * Makes the pinned title layer (titleLay) fade in once the page has scrolled past the header.
     * It is hidden and transparent up to minHeight, fades in over the next h pixels, and is then
     * fully opaque.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void addScrollViewListener() {
        titleLay.setVisibility(View.GONE);
        titleLay.setAlpha(0);
        // h is the fade distance and minHeight the scroll offset where the fade starts, both
        // converted from dp to pixels.
        int h = NumberUtils.dp2px(mContext, 40);
        int minHeight = NumberUtils.dp2px(mContext, 180);
        myScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View scrollView, int x, int y, int oldScrollX, int oldScrollY) {
                // Worked example, if the two values come to 180 and 40 pixels: y = 150 hides the
                // layer, y = 200 gives alpha (200 − 180) / 40 = 0.5, and y = 250 shows it at full
                // alpha.
                if (y <= minHeight) {
                    titleLay.setAlpha(0);
                    titleLay.setVisibility(View.GONE);
                } else if (y > minHeight && y <= h + minHeight) {
                    titleLay.setVisibility(View.VISIBLE);
                    // fade in over the h pixels after minHeight
                    float scale = (float) (y - minHeight) / h;
                    titleLay.setAlpha(scale);
                } else {
                    // Past the fade range the layer is forced visible and opaque, so a fast fling
                    // that skips the fade range still ends with the title fully shown.
                    titleLay.setVisibility(View.VISIBLE);
                    titleLay.setAlpha(1);
                }
            }
        });

    }

    /**
     * Clears the selection marker under every tab in both the inline tab row and the pinned title
     * copy; the tab handlers call it before marking the tab that was chosen.
     */
    private void reduction() {
        goodFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        activityGooodFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        fineGooodFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        titleGoodsFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        titleActivityGoodsFlag.setBackgroundColor(getResources().getColor(R.color.translate));
        titleFineGoodsFlag.setBackgroundColor(getResources().getColor(R.color.translate));

    }

    /**
     * Sends the first requests and installs the pull-to-refresh and load-more listeners for the
     * common goods list.
     */
    private void initGoodData() {
        // Coordinates come from storage here and replace any longitude and latitude parsed from a
        // deep link; both are parsed as doubles for the shop-center request.
        longitude = StorageUtil.getValue(this, "longitude");
        latitude  =StorageUtil.getValue(this, "latitude");
        // The shop header (code 1) is requested only when both coordinates and the shop id are
        // non-empty strings.
        if (!"".equals(longitude)&&!"".equals(latitude)&&!"".equals(shopId)) {
            WearApi.shopCenter(1, tokenId, this, shopId, Double.parseDouble(longitude), Double.parseDouble(latitude), callBack);
        }
        // Loads page 1 of the common list with the default sort and asks which product tabs this
        // shop has (code 16).
        if (!"".equals(shopId)) {
            ShowUi(ALTOGETHER);
            WearApi.getShopType(16, shopId, callBack);
        }
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        // Pull-to-refresh restarts at page 1 with the sort in use; the reply for code 8 clears the
        // list whenever page is 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                ShowUi(searchType);
            }
        });
        // Load-more uses the total from the last reply to decide whether another page exists, and
        // raises page before requesting it.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (shopGoodsBean != null && shopGoodsBean.getData() != null && shopGoodsBean.getData().getList() != null) {
                    // totalPage counts full pages and remainder counts the items on a last,
                    // partial page. With total 25 and pageSize 10, totalPage is 2 and remainder is
                    // 5, so loading continues while page is 1 or 2, and page 3 is the last one
                    // fetched.
                    int totalPage = shopGoodsBean.getData().getTotal() / pageSize;//总共有多少页
                    int remainder = shopGoodsBean.getData().getTotal() % pageSize;
                    if (remainder > 0 && remainder < pageSize) {
                        if (page <= totalPage) {
                            page++;
                            ShowUi(searchType);
                        } else {
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        }
                    } else if (remainder == 0) {//刚好整数也能取到最后一页
                        // With an exact multiple, e.g. total 20, totalPage is 2 and remainder is
                        // 0. Only page 1 advances to 2, and the next pull reports no more data.
                        if (page < totalPage) {
                            page++;
                            ShowUi(searchType);
                        } else {
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // Before any successful goods reply there is no total to compare with, so the
                    // loader is closed after a 3000 ms delay and marked as having no more data.
                    refreshlayout.finishLoadMore(3000, true, true);
                }
            }
        });
    }

    /**
     * Requests one page of the common goods list (code 8) for this shop with the given sort key,
     * using the current page and pageSize fields. The reply handler then decides whether to
     * replace the list or append to it.
     */
    private void ShowUi(String searchType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("adminId", shopId);
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        params.put("choiceType", searchType);
        // Once the filter dialog has returned, every sort, refresh and paging request carries the
        // same filter entries, so changing the sort keeps the filter.
        if (listData != null && jsonItem != null) {
            params.put("resultList", jsonItem);
        }
        JSONObject jsonData = new JSONObject(params);
        WearApi.getShopGoodsList(8, ShopActivity.this, jsonData, callBack);
    }

    /**
     * Re-reads the token on each return to the screen and asks again for the shop's coupons, so a
     * token saved while this screen was in the background is used.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tokenId = StorageUtil.getTokenId(this);
        WearApi.shopCouponList(4, tokenId, shopId, callBack);
    }

    /**
     * 网络请求回调
     */
    private CallBack callBack = new CallBack() {
        // Each reply is first read as JSON for its "result" and "message" fields. "success" leads
        // to Gson parsing into a bean and view updates, while "failed" usually shows the message.
        // A JSONException is only printed, leaving the views as they were.
        @Override
        public void onSuccess(int what, Response<String> result) {
            JSONObject jsonObject;
            switch (what) {
                // Shop header (code 1).
                case 1:
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(code)) {
                            shopCenterBean = new Gson().fromJson(result.body(), ShopCenterBean.class);
                            // A success reply with no shop closes the screen after the toast, so
                            // none of the header fields below are read.
                            if (shopCenterBean.data.shop == null) {
                                ToastManager.show("没有找到对应店铺");
                                finish();
                                return;
                            }
                            // The reply can arrive after the activity is destroyed, so the logo
                            // load is skipped in that case.
                            if (!isDestroyed()) {
                                GlideLoadUtils.getInstance().loadImageCrop(ShopActivity.this, shopCenterBean.data.shop.shopLogo, shopLogo, R.mipmap.dianputouxiang);
                            }
                            shopName.setText(shopCenterBean.data.shop.shopName);
                            distance.setText("距离" + shopCenterBean.data.shop.distance + "千米");
                            // The count is copied to fansNumber so that follow and unfollow
                            // replies can adjust it locally.
                            fansNumber = shopCenterBean.data.shop.fansNum;
                            fansNum.setText(fansNumber + "人已关注");
                            // isFollow 0 shows the follow icon and any other value shows the
                            // followed icon; the follow handler itself only acts on 0 and 1.
                            if (shopCenterBean.data.shop.isFollow == 0) {
                                ivFocus.setImageResource(R.mipmap.shop_focus);
                            } else {
                                ivFocus.setImageResource(R.mipmap.shop_focused);
                            }
                            //商店分享
                            mShareListener = new ShareListener(ShopActivity.this);
                            // The share page is built here with the user id, shop id and both
                            // coordinates as query values, titled with the shop name and described
                            // with the monthly sales.
                            UMWeb web = new UMWeb("http://www.shop-share.example/html/sharepage/shopsmess.html?userid=" + userId + "&shopid=" + shopCenterBean.data.shop.id + "&longitude=" + longitude + "&dimension=" + latitude);
                            web.setTitle(shopCenterBean.data.shop.shopName);//标题
                            web.setDescription("月销量" + shopCenterBean.data.shop.monthSales);//描述
                            UMImage image = new UMImage(ShopActivity.this, shopCenterBean.data.shop.shopLogo);//缩略图
                            web.setThumb(image);
                            // The share panel offers three targets. Until this reply succeeds,
                            // mShareAction stays null and the share button does nothing.
                            mShareAction = new ShareAction(ShopActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                                    .withMedia(web)
                                    .setCallback(mShareListener);
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Coupon list (code 4): the coupon icon is shown only when the reply holds at
                // least one coupon; a result other than success leaves it unchanged.
                case 4:
                    //优惠券
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        jsonObject.getString("message");
                        if ("success".equals(code)) {
                            VoucherBean voucherBean = new Gson().fromJson(result.body(), VoucherBean.class);
                            if (voucherBean != null && voucherBean.data != null && voucherBean.data.size() > 0) {
                                voucher.setVisibility(View.VISIBLE);
                            } else {
                                voucher.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Follow reply (code 7). On success the icon, the cached isFollow flag and the
                // count move to the followed state, so the next tap on the follow icon sends an
                // unfollow.
                case 7:
                    //关注成功
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(code)) {
                            ToastManager.show("关注成功");
                            ivFocus.setImageResource(R.mipmap.shop_focused);
                            shopCenterBean.data.shop.isFollow = 1;
                            fansNumber = fansNumber + 1;
                            fansNum.setText("粉丝数:" + fansNumber);
                        } else if ("failed".equals(code)) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Unfollow reply (code 9), the mirror of code 7: the flag goes back to 0 and the
                // count goes down by one.
                case 9:
                    //取消关注成功
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(code)) {
                            ToastManager.show("取消关注成功");
                            shopCenterBean.data.shop.isFollow = 0;
                            ivFocus.setImageResource(R.mipmap.shop_focus);
                            fansNumber = fansNumber - 1;
                            fansNum.setText("粉丝数:" + fansNumber);
                        } else if ("failed".equals(code)) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Common goods page (code 8), the reply to both ShowUi and checkSelect.
                case 8:
                    try {
                        jsonObject = new JSONObject(result.body());
                        String code = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // The refresh and load indicators are stopped before the result is
                        // checked, so they end on success and failure alike.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if ("success".equals(code)) {
                            shopGoodsBean = new Gson().fromJson(result.body(), ShopGoodsBean.class);
                            // Page 1 (first load, refresh, new sort or new filter) replaces the
                            // list; later pages append to it.
                            if (page == 1) {
                                goodsDataList.clear();
                            }
                            goodsDataList.addAll(shopGoodsBean.getData().getList());
                            // The empty image and white background appear only when the combined
                            // list, not just this page, has no items.
                            if (goodsDataList.size() == 0) {
                                ivEmpty.setVisibility(View.VISIBLE);
                                recyclerViewGoods.setVisibility(View.GONE);
                                flBac.setBackgroundColor(getResources().getColor(R.color.white));
                            } else {
                                ivEmpty.setVisibility(View.GONE);
                                recyclerViewGoods.setVisibility(View.VISIBLE);
                                flBac.setBackgroundColor(getResources().getColor(R.color.qianhui));
                            }
                            // The adapter is created once over goodsDataList; later replies change
                            // that same list and only notify the adapter.
                            if (shopGoodAdapter == null) {
                                shopGoodAdapter = new ShopGoodAdapter(R.layout.item_my_goods, goodsDataList);
                                recyclerViewGoods.setAdapter(shopGoodAdapter);
                            } else {
                                shopGoodAdapter.notifyDataSetChanged();
                            }
                            // The click listener is set again on every reply. It opens the goods
                            // screen with the tapped item's id and type "0".
                            shopGoodAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(ShopActivity.this, GoodsActivity.class);
                                    intent.putExtra("id", shopGoodAdapter.getItem(position).getId() + "");
                                    intent.putExtra("type", "0");
                                    startActivity(intent);
                                }
                            });
                        } else if ("failed".equals(code)) {
                            // Undoes the page increment made by load-more, so the next load asks
                            // for the same page again.
                            if (page > 1) {
                                page--;
                            }
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                    break;
                // Tab availability (code 16): the "data" object carries a flag per goods kind. The
                // activity and fine tabs, in both the inline row and the pinned title, are shown
                // only when their flag is "1".
                case 16:
                    try {
                        jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        //普通商品 isExistCommonGoods   活动商品  isExistActivityGoods   精品商品  isExistFineGoods
                        if ("success".equals(result1)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject object = new JSONObject(data.toString());
                            String isExistCommonGoods = object.getString("isExistCommonGoods");
                            String isExistActivityGoods = object.getString("isExistActivityGoods");
                            String isExistFineGoods = object.getString("isExistFineGoods");
                            if ("1".equals(isExistCommonGoods)) {
                                flCommonGood.setVisibility(View.VISIBLE);
                                titleGoodsLay.setVisibility(View.VISIBLE);
                                llSortBar.setVisibility(View.VISIBLE);
                                llSortBarLay.setVisibility(View.VISIBLE);
                            } else {
                                flCommonGood.setVisibility(View.VISIBLE);
                                titleGoodsLay.setVisibility(View.VISIBLE);
                                llSortBar.setVisibility(View.VISIBLE);
                                llSortBarLay.setVisibility(View.VISIBLE);
                            }
                            if ("1".equals(isExistActivityGoods)) {
                                flActivityGood.setVisibility(View.VISIBLE);
                                titleActivityGoodsLay.setVisibility(View.VISIBLE);
                            } else {
                                flActivityGood.setVisibility(View.GONE);
                                titleActivityGoodsLay.setVisibility(View.GONE);
                            }
                            if ("1".equals(isExistFineGoods)) {
                                flFineGood.setVisibility(View.VISIBLE);
                                titleFineGoodsLay.setVisibility(View.VISIBLE);
                            } else {
                                flFineGood.setVisibility(View.GONE);
                                titleFineGoodsLay.setVisibility(View.GONE);
                            }
                        } else if ("failed".equals(result1)) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Activity goods (code 5): the whole list is replaced at once, since
                // iniActivityGoodData asks for a single page of up to 100 items.
                case 5:
                    //活动商品
                    try {
                        JSONObject object = new JSONObject(result.body());
                        String code = object.getString("result");
                        String message = object.getString("message");
                        if ("success".equals(code)) {
                            HotGoodsBean hotGoodsBean = new Gson().fromJson(result.body(), HotGoodsBean.class);
                            goodsActivityList.clear();
                            goodsActivityList.addAll(hotGoodsBean.data.list);
                            ivEmpty.setVisibility(View.GONE);
                            flBac.setBackgroundColor(getResources().getColor(R.color.qianhui));
                            // The adapter and its click listener are made once. A click passes the
                            // item's goodsId as the goods screen's id.
                            if (activityListAdapter == null) {
                                activityListAdapter = new GoodsActivityAndFineAdapter(R.layout.item_my_goods, goodsActivityList, "activity");
                                recyclerViewGoods1.setAdapter(activityListAdapter);
                                activityListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Intent intent = new Intent(ShopActivity.this, GoodsActivity.class);
                                        intent.putExtra("id", activityListAdapter.getItem(position).goodsId + "");
                                        intent.putExtra("type", "0");
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                activityListAdapter.notifyDataSetChanged();
                            }
                        } else if ("failed".equals(code)) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Fine goods (code 6), handled like code 5 but over goodsFineList and
                // recyclerViewGoods2; a click passes the item's id field instead.
                case 6:
                    try {
                        JSONObject object = new JSONObject(result.body());
                        String code = object.getString("result");
                        String message = object.getString("message");
                        if ("success".equals(code)) {
                            HotGoodsBean hotGoodsBean = new Gson().fromJson(result.body(), HotGoodsBean.class);
                            goodsFineList.clear();
                            goodsFineList.addAll(hotGoodsBean.data.list);
                            ivEmpty.setVisibility(View.GONE);
                            flBac.setBackgroundColor(getResources().getColor(R.color.qianhui));
                            if (fineListAdapter == null) {
                                fineListAdapter = new GoodsActivityAndFineAdapter(R.layout.item_my_goods, goodsFineList, "fine");
                                recyclerViewGoods2.setAdapter(fineListAdapter);
                                fineListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Intent intent = new Intent(ShopActivity.this, GoodsActivity.class);
                                        intent.putExtra("id", fineListAdapter.getItem(position).id + "");
                                        intent.putExtra("type", "0");
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                fineListAdapter.notifyDataSetChanged();
                            }
                        } else if ("failed".equals(code)) {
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
            // Failures stop the indicators, and a failed load-more steps page back; the lists keep
            // whatever they last showed.
            if (what == 8 && page > 1) {
                page--;
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };


    @Override
    protected void processLogic() {

    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_shop);
    }

    @Override
    protected Context getActivityContext() {
        return ShopActivity.this;
    }

    /**
     * ButterKnife binds the annotated view fields and the onViewClicked handler to this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Every sort option and tab appears twice, once in the inline bar and once in the pinned title
     * layer (the _lay views). Both IDs share one case so that the two copies stay in step.
     */
    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_focus, R.id.voucher, R.id.goods, R.id.activity_goods,
            R.id.fine_goods, R.id.comprehensive, R.id.hot_sell, R.id.price, R.id.newest, R.id.filter, R.id.shop_logo
            , R.id.title_goods_lay, R.id.title_activity_goods_lay, R.id.title_fine_goods_lay, R.id.comprehensive_lay,
            R.id.hot_sell_lay, R.id.price_lay, R.id.newest_lay, R.id.filter_lay})
    public void onViewClicked(View view) {
        Map<String, Object> params;
        JSONObject jsonObject;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // Nothing happens until the shop header reply has built the share action.
                if (mShareAction != null) {
                    mShareAction.open();
                }
                break;
            // Filter: highlights the filter option and opens SelectDialogActivity for a result. It
            // hands over the shop id, the tapped view's on-screen y position under the
            // "screenHeight" key, and the earlier selection if there is one.
            case R.id.filter_lay:
            case R.id.filter:
                int screenX;
                int screenY;
                int xy[] = new int[2];
                view.getLocationOnScreen(xy);//得到当前点屏幕位置
                screenX = xy[0];
                screenY = xy[1];
                int screenHeight = ScreenUtils.getScreenHeight(this);
                Log.d("test", "Screenx--->" + screenX + "  Screeny--->" + screenY + "ScreenHeight" + screenHeight);

                // ResetUI greys every sort option first, so only the option set after it stays
                // highlighted.
                ResetUI();
                ivFilterTag.setImageResource(R.mipmap.filtrate1);
                ivFilterTagLay.setImageResource(R.mipmap.filtrate1);
                filter.setTextColor(getResources().getColor(R.color.common_red));
                filterLay.setTextColor(getResources().getColor(R.color.common_red));
                Intent intent = new Intent(this, SelectDialogActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("screenHeight", screenY);
                // Passing the previous listData lets the dialog show the selection made last time.
                if (null != listData && listData.size() > 0) {
                    intent.putExtra("listData", listData);
                }
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.newest:
            case R.id.newest_lay:
                ResetUI();
                newest.setTextColor(getResources().getColor(R.color.common_red));
                newestLay.setTextColor(getResources().getColor(R.color.common_red));
                // Each sort choice restarts at page 1 and clears any no-more-data state that
                // load-more set for the previous sort.
                page = 1;
                searchType = NEWEST;
                refreshLayout.setNoMoreData(false);
                ShowUi(searchType);
                break;
            case R.id.price:
            case R.id.price_lay:
                ResetUI();
                price.setTextColor(getResources().getColor(R.color.common_red));
                priceLay.setTextColor(getResources().getColor(R.color.common_red));
                page = 1;
                refreshLayout.setNoMoreData(false);
                // Alternates per tap: the first tap sorts low to high with the up arrow, the next
                // sorts high to low with the down arrow, and so on.
                if (priceStatus) {
                    searchType = PRICELOW;
                    ivPriceTag.setImageResource(R.mipmap.select_up);
                    ivPriceTagLay.setImageResource(R.mipmap.select_up);
                    ShowUi(searchType);
                    priceStatus = false;
                } else {
                    searchType = PRICEHIGH;
                    ivPriceTag.setImageResource(R.mipmap.select_down);
                    ivPriceTagLay.setImageResource(R.mipmap.select_down);
                    ShowUi(searchType);
                    priceStatus = true;
                }

                break;
            case R.id.hot_sell:
            case R.id.hot_sell_lay:
                ResetUI();
                hotSell.setTextColor(getResources().getColor(R.color.common_red));
                hotSellLay.setTextColor(getResources().getColor(R.color.common_red));
                searchType = MONTHSALE;
                page = 1;
                refreshLayout.setNoMoreData(false);
                ShowUi(searchType);
                break;
            case R.id.comprehensive:
            case R.id.comprehensive_lay:
                ResetUI();
                comprehensive.setTextColor(getResources().getColor(R.color.common_red));
                comprehensiveLay.setTextColor(getResources().getColor(R.color.common_red));
                page = 1;
                searchType = ALTOGETHER;
                refreshLayout.setNoMoreData(false);
                ShowUi(searchType);
                break;
            // The fine and activity tabs show a one-shot list of up to 100 items. Refresh,
            // load-more and the sort bar are turned off, and only that tab's grid stays visible.
            case R.id.fine_goods:
            case R.id.title_fine_goods_lay:
                refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
                refreshLayout.setEnableLoadMore(false);
                llSortBar.setVisibility(View.GONE);
                llSortBarLay.setVisibility(View.GONE);
                recyclerViewGoods.setVisibility(View.GONE);
                recyclerViewGoods1.setVisibility(View.GONE);
                recyclerViewGoods2.setVisibility(View.VISIBLE);
                ivEmpty.setVisibility(View.GONE);
                page = 1;
                initFineGoodData();
                // reduction clears all tab markers before this tab's two markers are set: white in
                // the inline row, red in the pinned title.
                reduction();
                fineGooodFlag.setBackgroundColor(getResources().getColor(R.color.white));
                titleFineGoodsFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                break;
            case R.id.activity_goods:
            case R.id.title_activity_goods_lay:
                refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
                refreshLayout.setEnableLoadMore(false);
                llSortBar.setVisibility(View.GONE);
                llSortBarLay.setVisibility(View.GONE);
                recyclerViewGoods.setVisibility(View.GONE);
                recyclerViewGoods1.setVisibility(View.VISIBLE);
                recyclerViewGoods2.setVisibility(View.GONE);
                ivEmpty.setVisibility(View.GONE);
                page = 1;
                iniActivityGoodData();
                reduction();
                activityGooodFlag.setBackgroundColor(getResources().getColor(R.color.white));
                titleActivityGoodsFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                break;
            // Returning to the common tab turns paging back on and reloads page 1 with the sort
            // last chosen, keeping any filter.
            case R.id.goods:
            case R.id.title_goods_lay:
                refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setNoMoreData(false);
                llSortBar.setVisibility(View.VISIBLE);
                llSortBarLay.setVisibility(View.VISIBLE);
                recyclerViewGoods.setVisibility(View.VISIBLE);
                recyclerViewGoods1.setVisibility(View.GONE);
                recyclerViewGoods2.setVisibility(View.GONE);
                ivEmpty.setVisibility(View.GONE);
                flBac.setBackgroundColor(getResources().getColor(R.color.qianhui));
                reduction();
                goodFlag.setBackgroundColor(getResources().getColor(R.color.white));
                titleGoodsFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                page = 1;
                ShowUi(searchType);

                break;
            case R.id.iv_focus:
                // Without a token the login screen opens and no request is sent.
                if ("".equals(tokenId)) {
                    Intent intent1 = new Intent(ShopActivity.this, LoginActivity.class);
                    startActivity(intent1);
                    return;
                }
                // Before the shop header reply there is no shop id or follow state to act on, so
                // the tap is ignored.
                if (shopCenterBean == null) {
                    break;
                }
                params = new HashMap<>();
                params.put("followAdminId", shopCenterBean.data.shop.id);
                jsonObject = new JSONObject(params);
                // The cached isFollow flag picks the request: 1 sends an unfollow (code 9) and 0
                // sends a follow (code 7). The replies flip the flag, so the next tap sends the
                // other request.
                if (shopCenterBean.data.shop.isFollow == 1) {
                    WearApi.deleteFocus(9, tokenId, jsonObject, callBack);
                } else if (shopCenterBean.data.shop.isFollow == 0) {
                    WearApi.addFocus(7, tokenId, jsonObject, callBack);
                }
                break;
            // Tapping the logo opens PullDownActivity with the shop id.
            case R.id.shop_logo:
                Intent intent3 = new Intent(ShopActivity.this, PullDownActivity.class);
                intent3.putExtra("id", shopId);
                startActivity(intent3);
                break;
            case R.id.voucher:
                // The token is re-read because the user may have logged in since the screen
                // opened. Without one, the login screen opens instead of the coupon dialog.
                tokenId = StorageUtil.getTokenId(this);
                if ("".equals(tokenId)) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                } else {
                    CouponDialog couponDialog = new CouponDialog(this, shopId);
                    couponDialog.setCanceledOnTouchOutside(true);//设置窗口外可点击取消
                    couponDialog.setCancelable(true);
                    couponDialog.show();
                }
                break;
        }
    }

    /**
     * Returns every sort option in both bars to the grey text colour, and the filter and price
     * icons to their neutral images.
     */
    private void ResetUI() {
        comprehensive.setTextColor(getResources().getColor(R.color.text_color4));
        comprehensiveLay.setTextColor(getResources().getColor(R.color.text_color4));
        hotSell.setTextColor(getResources().getColor(R.color.text_color4));
        hotSellLay.setTextColor(getResources().getColor(R.color.text_color4));
        price.setTextColor(getResources().getColor(R.color.text_color4));
        priceLay.setTextColor(getResources().getColor(R.color.text_color4));
        newest.setTextColor(getResources().getColor(R.color.text_color4));
        newestLay.setTextColor(getResources().getColor(R.color.text_color4));
        filter.setTextColor(getResources().getColor(R.color.text_color4));
        filterLay.setTextColor(getResources().getColor(R.color.text_color4));
        ivFilterTag.setImageResource(R.mipmap.filtrate);
        ivFilterTagLay.setImageResource(R.mipmap.filtrate);
        ivPriceTag.setImageResource(R.mipmap.select);
        ivPriceTagLay.setImageResource(R.mipmap.select);
    }

    /**
     * Fine goods for this shop as a single request for page 1 with size 100 (code 6); shopId must
     * parse as an integer here.
     */
    private void initFineGoodData() {
        WearApi.shopFineGoodsList(6, this, Integer.parseInt(shopId), tokenId, 100, 1, callBack);
    }

    /**
     * Activity goods for this shop, the same single 100-item request (code 5).
     */
    private void iniActivityGoodData() {
        WearApi.shopActivityGoodsList(5, this, Integer.parseInt(shopId), tokenId, 100, 1, callBack);
    }


    /**
     * Handles the filter dialog's result. A null intent means nothing came back, and the filter
     * state stays as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && REQUEST_CODE == requestCode) {
            // Stored so that later sort, refresh and paging requests in ShowUi also send the
            // filter.
            listData = (ArrayList<GoodSortBean.DataBean>) data.getSerializableExtra("listData");
            Log.i(TAG, "onActivityResult: " + listData);
            checkSelect(listData);

        }
    }

    /**
     * Rebuilds jsonItem from the dialog's groups, keeping the selected ids of each group, then
     * requests page 1 of the common list with that filter. Only one or two groups are read; any
     * other count sends an empty resultList.
     */
    private void checkSelect(ArrayList<GoodSortBean.DataBean> listData) {
        page = 1;
        jsonItem.clear();
        // With a single group, its entry is added even when no id is selected, so values is then
        // an empty list.
        if (listData.size() == 1) {
            sortList.clear();
            Map<String, Object> params = new HashMap<>();
            int size = listData.get(0).getSortList().size();
            for (int i = 0; i < size; i++) {
                if (listData.get(0).getSortList().get(i).isSelected()) {
                    sortList.add(listData.get(0).getSortList().get(i).getId());
                }
            }
            params.put("type", listData.get(0).getType());
            params.put("values", sortList);
            JSONObject jsonObjectpar1 = new JSONObject(params);
            jsonItem.add(jsonObjectpar1);
            Log.i(TAG, "onMultiClick: " + jsonItem);
        } else if (listData.size() == 2) {
            sortList.clear();
            sortList2.clear();
            Map<String, Object> params1 = new HashMap<>();
            Map<String, Object> params2 = new HashMap<>();
            int size1 = listData.get(0).getSortList().size();
            for (int i = 0; i < size1; i++) {
                if (listData.get(0).getSortList().get(i).isSelected()) {
                    sortList.add(listData.get(0).getSortList().get(i).getId());
                }
            }
            if (sortList.size() > 0) {
                params1.put("type", listData.get(0).getType());
                params1.put("values", sortList);
                JSONObject jsonObjectpar1 = new JSONObject(params1);
                jsonItem.add(jsonObjectpar1);
            }

            int size2 = listData.get(1).getSortList().size();
            for (int i = 0; i < size2; i++) {
                if (listData.get(1).getSortList().get(i).isSelected()) {
                    sortList2.add(listData.get(1).getSortList().get(i).getId());
                }
            }
            if (sortList2.size() > 0) {
                params2.put("type", listData.get(1).getType());
                params2.put("values", sortList2);
                JSONObject jsonObjectpar2 = new JSONObject(params2);
                jsonItem.add(jsonObjectpar2);
            }

            Log.i(TAG, "onMultiClick: " + jsonItem);
        }
        // A new filter starts a fresh list, so the no-more-data state of the old list is cleared.
        refreshLayout.setNoMoreData(false);
        // This request carries no choiceType, and adminId is sent as an integer here but as the
        // raw string in ShowUi.
        HashMap<String, Object> params = new HashMap<>();
        params.put("adminId", Integer.parseInt(shopId));
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        params.put("resultList", jsonItem);
        JSONObject jsonData = new JSONObject(params);
        // The reply arrives as code 8 with page at 1, so it replaces the common list.
        WearApi.getShopGoodsList(8, ShopActivity.this, jsonData, callBack);
    }
}
