/*
 * Shows a category landing screen with a banner, up to four sub-categories plus a "more" dialog, a
 * horizontal row of brands, and a paged vertical list of nearby goods. setListener reads the
 * intent extras and the stored location, sets up the lists, and sends up to three WearApi
 * requests. All of them report to one shared CallBack, which tells them apart by request id 1, 2
 * or 3. The nearby-goods request and its refresh and load-more handlers are only installed when
 * both stored coordinates are non-empty. The page field and the last goods response are shared
 * between the load-more handler and the callback, which appends each page to highGoodsList.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.dialog.SecondSortDialog;
import com.telmetix.ayg.home.adapter.BGABannerAdapter;
import com.telmetix.ayg.home.adapter.BigBrandAdapter;
import com.telmetix.ayg.home.adapter.SecondNearHighGoodsAdapter;
import com.telmetix.ayg.home.adapter.SortSecondAdapter;
import com.telmetix.ayg.home.bean.BigBrandBean;
import com.telmetix.ayg.home.bean.CategorySecondPageBean;
import com.telmetix.ayg.home.bean.SecondNearHighGoodsBean;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.user.userCenter.RechargeActivity;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen started with the extras name, navigation_id and code; code is sent with every request
 * made here.
 */
public class ClothNewActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.banner_pager)
    BGABanner bannerPager;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.tv_big_brand)
    TextView tvBigBrand;
    @BindView(R.id.view_big_brand)
    View viewBigBrand;
    @BindView(R.id.recyclerView_brand)
    RecyclerView recyclerViewBrand;
    @BindView(R.id.near_high_good)
    TextView nearHighGood;
    @BindView(R.id.view_near_high_good)
    View viewNearHighGood;
    @BindView(R.id.recyclerView_near_high_good)
    RecyclerView recyclerViewNearHighGood;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Stored login token, read once in setListener; only the banner's subType "4" branch uses it.
     */
    private String tokenId;
    /**
     * Category code from the intent, passed to all three requests.
     */
    private String code;
    /**
     * Stored coordinates kept as strings; getNearGoods parses them to double on each nearby-goods
     * request.
     */
    private String longitude;
    private String latitude;
    /**
     * Page number of nearby goods to request next, starting at 1. It is reset to 1 on refresh,
     * advanced by load-more, and read by the callback to decide whether to clear the list.
     */
    private int page = 1;
    /**
     * Page size sent to the server; the load-more arithmetic uses the same value 10 as a literal
     * divisor.
     */
    private int pageSize = 10;
    /**
     * Horizontal manager built in setListener and attached to the brand list only when the brand
     * response arrives, so it has to exist before that request returns.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Kept as a field so the sub-category click listener reads items from the adapter currently
     * shown.
     */
    private SortSecondAdapter sortSecondAdapter;
    /**
     * Most recent nearby-goods response; load-more reads its total to decide whether another page
     * exists.
     */
    private SecondNearHighGoodsBean secondNearHighGoodsBean;
    /**
     * Every nearby-goods item loaded since the last page-1 response, in page order; the goods
     * adapter is rebuilt over this list.
     */
    private ArrayList<SecondNearHighGoodsBean.Data.DataList> highGoodsList = new ArrayList<>();

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views; the fields
        // stay null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Does the screen's setup despite its name: reads inputs, configures layout managers, starts
     * the data requests and installs the refresh handlers.
     */
    @Override
    protected void setListener() {
        tokenId = StorageUtil.getTokenId(this);
        // Fake bold draws the two section headings in bold through their paints.
        tvBigBrand.getPaint().setFakeBoldText(true);
        TextPaint cloth = nearHighGood.getPaint();
        cloth.setFakeBoldText(true);
        String name = getIntent().getStringExtra("name");
        String navigation_id = getIntent().getStringExtra("navigation_id");
        code = getIntent().getStringExtra("code");
        longitude = StorageUtil.getValue(this, "longitude");
        latitude = StorageUtil.getValue(this, "latitude");
        toolbarTitle.setText(name);
        // Five-column grid for the sub-category entries; initSort puts at most four into it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerview.setLayoutManager(gridLayoutManager);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Nearby goods scroll vertically, unlike the horizontal brand row.
        recyclerViewNearHighGood.setLayoutManager(new LinearLayoutManager(this));
        // The category-page request (banner and sub-categories) is only made when navigation_id is
        // present; a non-numeric value makes parseInt throw NumberFormatException.
        if (navigation_id != null) {
            int requestId = Integer.parseInt(navigation_id);
            WearApi.getCategorySecondPage(1, code, requestId, callBack);
        }
        // The brand row is requested whether or not navigation_id was given.
        WearApi.bigBrand(2, code, callBack);
        // Without stored coordinates, no nearby-goods request is made and neither refresh nor
        // load-more listener is installed.
        if (!longitude.equals("") && !latitude.equals("")) {
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    // Refresh restarts at page 1, which makes the callback clear highGoodsList
                    // before adding the new page.
                    page = 1;
                    getNearGoods();
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    if (secondNearHighGoodsBean != null && secondNearHighGoodsBean.data != null) {
                        // totalPageCount is the number of full pages and lastPageCount the number
                        // of items on a partial last page. With total 25 they are 2 and 5, so
                        // load-more fetches while page <= 2, loading pages 2 and 3, and then
                        // reports no more data. With total 20 they are 2 and 0, so it fetches only
                        // while page < 2, which loads page 2, and then stops.
                        int totalPageCount = secondNearHighGoodsBean.data.total / 10;
                        int lastPageCount = secondNearHighGoodsBean.data.total % 10;
                        // Clears an earlier no-more-data state so the footer can load again, for
                        // example after a refresh.
                        refreshlayout.setNoMoreData(false);
                        if (lastPageCount > 0 && lastPageCount < 10) {
                            if (page <= totalPageCount) {
                                page++;
                                getNearGoods();
                            } else {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // Total is an exact multiple of 10; with total 0 totalPageCount is 0,
                            // so the first load-more already ends with no more data.
                            if (lastPageCount == 0) {
                                if (page < totalPageCount) {
                                    page++;
                                    getNearGoods();
                                } else {
                                    refreshlayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }

                    } else {
                        // No response has arrived yet, so nothing is requested; the load-more ends
                        // after 3000 ms, marked successful and with more data still allowed.
                        refreshlayout.finishLoadMore(3000, true, false);
                    }
                }
            });
            // The first page is requested here; later pages come only from the load-more handler.
            getNearGoods();
        }

    }

    /**
     * Requests the current page under request id 3; the result arrives in the callback's case 3.
     */
    private void getNearGoods() {
        WearApi.secondNearHighGoods(3, code, Double.parseDouble(longitude), Double.parseDouble(latitude), page, pageSize, callBack);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cloth_new);
    }

    /**
     * The back arrow closes the screen.
     */
    @OnClick({R.id.iv_left, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Single handler for every request on this screen. The what argument is the id passed to
     * WearApi: 1 for the category page, 2 for brands, 3 for nearby goods. onFail and onFinish have
     * empty bodies.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {
            switch (what) {
                case 1:
                    try {
                        // The body is parsed first only to read result, and Gson then maps the
                        // same body to the bean. A body without result throws JSONException, which
                        // is caught and printed.
                        JSONObject jsonObject = new JSONObject(response.body());
                        String res = jsonObject.getString("result");
                        if ("success".equals(res)) {
                            CategorySecondPageBean categorySecondPageBean = new Gson().fromJson(response.body(), CategorySecondPageBean.class);
                            // The banner and the sub-category grid are built only from a success
                            // response.
                            initBanner(categorySecondPageBean.data.banner);
                            initSort(categorySecondPageBean.data.categoryVOList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String res = jsonObject.getString("result");
                        if ("success".equals(res)) {
                            BigBrandBean bigBrandBean = new Gson().fromJson(response.body(), BigBrandBean.class);
                            final List<BigBrandBean.Data.DataList> data = bigBrandBean.data.list;
                            // The heading and divider are hidden when the brand list is empty; the
                            // adapter is still attached, with the empty list.
                            if (bigBrandBean.data.list.size() == 0) {
                                tvBigBrand.setVisibility(View.GONE);
                                viewBigBrand.setVisibility(View.GONE);
                            } else {
                                tvBigBrand.setVisibility(View.VISIBLE);
                                viewBigBrand.setVisibility(View.VISIBLE);
                            }
                            final BigBrandAdapter bigBrandAdapter = new BigBrandAdapter(R.layout.item_big_brand, data);
                            recyclerViewBrand.setLayoutManager(linearLayoutManager);
                            recyclerViewBrand.setAdapter(bigBrandAdapter);
                            bigBrandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(ClothNewActivity.this, ShopActivity.class);
                                    // ShopActivity receives the brand id, as a string, under
                                    // shopId.
                                    intent.putExtra("shopId", bigBrandAdapter.getItem(position).id + "");
                                    startActivity(intent);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String res = jsonObject.getString("result");
                        // Refresh and load-more are ended before the result is checked, so the
                        // indicators stop whatever the result string says.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if ("success".equals(res)) {
                            secondNearHighGoodsBean = new Gson().fromJson(response.body(), SecondNearHighGoodsBean.class);
                            if (secondNearHighGoodsBean.data.list.size() == 0) {
                                nearHighGood.setVisibility(View.GONE);
                                viewNearHighGood.setVisibility(View.GONE);
                            } else {
                                nearHighGood.setVisibility(View.VISIBLE);
                                viewNearHighGood.setVisibility(View.VISIBLE);
                            }
                            // Page 1 replaces the accumulated list; later pages append to it.
                            if (page == 1) {
                                highGoodsList.clear();
                            }

                            highGoodsList.addAll(secondNearHighGoodsBean.data.list);
                            // A new adapter is created over the shared list for every page
                            // received.
                            final SecondNearHighGoodsAdapter secondNearHighGoodsAdapter = new SecondNearHighGoodsAdapter(R.layout.item_second_high_good, highGoodsList);
                            recyclerViewNearHighGood.setAdapter(secondNearHighGoodsAdapter);
                            secondNearHighGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(ClothNewActivity.this, GoodsActivity.class);
                                    // Opens the goods page for the first entry of the tapped
                                    // item's goodsInfoVO list.
                                    intent.putExtra("id", secondNearHighGoodsAdapter.getItem(position).goodsInfoVO.get(0).id + "");
                                    startActivity(intent);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Also stops the indicators when the body fails to parse before the
                        // earlier finish calls are reached.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                    break;
            }


        }

        @Override
        public void onFail(int what, Response<String> response) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Shows at most four sub-categories in the grid; with more than four, the more row appears and
     * its dialog gets the full list. For 7 categories the grid shows the first 4 and the dialog
     * all 7. Tapping a grid entry opens SortDetalListActivity with that entry's platformCategoryId
     * and name.
     */
    private void initSort(final ArrayList<CategorySecondPageBean.Data.CategoryVOList> categoryVOList) {
        if (categoryVOList.size() <= 4) {
            llMore.setVisibility(View.GONE);
            sortSecondAdapter = new SortSecondAdapter(R.layout.item_gridview, categoryVOList);
            recyclerview.setAdapter(sortSecondAdapter);
        } else {
            llMore.setVisibility(View.VISIBLE);
            // subList is a view of the first four elements of the received list.
            List<CategorySecondPageBean.Data.CategoryVOList> categoryVOLists = categoryVOList.subList(0, 4);
            sortSecondAdapter = new SortSecondAdapter(R.layout.item_gridview, categoryVOLists);
            recyclerview.setAdapter(sortSecondAdapter);
        }
        sortSecondAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ClothNewActivity.this, SortDetalListActivity.class);
                intent.putExtra("categoryId", sortSecondAdapter.getItem(position).platformCategoryId);
                intent.putExtra("clothName", sortSecondAdapter.getItem(position).name);
                startActivity(intent);
            }
        });
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecondSortDialog secondSortDialog = new SecondSortDialog(ClothNewActivity.this, categoryVOList);
                secondSortDialog.setCanceledOnTouchOutside(true);
                secondSortDialog.setCancelable(true);
                secondSortDialog.show();
            }
        });
    }

    /**
     * Loads one banner image per entry and routes taps by the entry's subType. "5" opens
     * HighServiceActivity with the link and name, "3" opens ShopActivity with the link as shopId,
     * "4" opens recharge or login, and "6" opens GoodsActivity with the link as id. Any other
     * value does nothing.
     */
    private void initBanner(final ArrayList<CategorySecondPageBean.Data.Banner> data) {
        BGABannerAdapter bgaBannerAdapter = new BGABannerAdapter(this);
        bannerPager.setAdapter(bgaBannerAdapter);
        ArrayList<String> strings = new ArrayList<>();
        List<String> imgUrls = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // One placeholder tip per image keeps both lists passed to setData the same length.
            strings.add("");
            imgUrls.add(data.get(i).picUrl);
        }
        bannerPager.setData(imgUrls, strings);
        bannerPager.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                if ("5".equals(data.get(position).subType)) {
                    Intent intent = new Intent(ClothNewActivity.this, HighServiceActivity.class);
                    intent.putExtra("picUrlLink", data.get(position).picUrlLink);
                    intent.putExtra("name", data.get(position).name);
                    startActivity(intent);

                } else if ("3".equals(data.get(position).subType)) {
                    Intent intent = new Intent(ClothNewActivity.this, ShopActivity.class);
                    intent.putExtra("shopId", data.get(position).picUrlLink);
                    startActivity(intent);

                } else if ("4".equals(data.get(position).subType)) { //充值中心
                    // An empty stored token shows a toast and opens LoginActivity instead of the
                    // recharge screen.
                    if ("".equals(tokenId)) {
                        ToastManager.show("请先登录");
                        startActivity(new Intent(ClothNewActivity.this, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(ClothNewActivity.this, RechargeActivity.class);
                        startActivity(intent);
                    }
                } else if ("6".equals(data.get(position).subType)) {
                    Intent intent = new Intent(ClothNewActivity.this, GoodsActivity.class);
                    intent.putExtra("id", data.get(position).picUrlLink);
                    startActivity(intent);
                }
            }
        });
    }
}
