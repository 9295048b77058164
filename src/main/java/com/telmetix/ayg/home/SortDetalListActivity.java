/*
 * Shows a two-column grid of goods for one category and lets the user re-sort and page through it.
 * The category id and title come from the launching intent, and each fetch goes through getData
 * with the current searchType and page. Every response lands in callBack, which parses it,
 * replaces or extends the shared dataLists and refreshes the adapter through initUi.
 * Pull-to-refresh and the four sort tabs reset page to 1. Load-more advances page only while the
 * last parsed total says pages remain, and a failed fetch steps page back.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.telmetix.ayg.home.adapter.SortDetailListAdapter;
import com.telmetix.ayg.home.bean.RecommendClothBean;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SortDetalListActivity extends BaseActivity {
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
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.comprehensive_lay)
    TextView comprehensiveLay;
    @BindView(R.id.hot_sell_lay)
    TextView hotSellLay;
    @BindView(R.id.newest_lay)
    TextView newestLay;
    @BindView(R.id.price_lay)
    TextView priceLay;
    @BindView(R.id.comprehensive_flag)
    TextView comprehensiveFlag;
    @BindView(R.id.hot_sell_flag)
    TextView hotSellFlag;
    @BindView(R.id.newest_flag)
    TextView newestFlag;
    @BindView(R.id.iv_price_tag_lay)
    ImageView ivPriceTagLay;
    @BindView(R.id.ll_sort_bar_lay)
    LinearLayout llSortBarLay;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Each of these values is sent as the sort type argument of the goods request; onViewClicked
     * picks one per tab.
     */
    private static final String NEWEST = "newest";//按最新排序
    private static final String PRICELOW = "pricelow";
    private static final String PRICEHIGH = "pricehigh";
    private static final String MONTHSALE = "monthsale";//按销量排序
    private static final String ALTOGETHER = "altogether";//按综合推荐

    private String categoryId;
    /**
     * Starts as ALTOGETHER, which is why setListener highlights the comprehensive tab before the
     * first fetch.
     */
    private String searchType = ALTOGETHER;//排序方式
    /**
     * One-based. Load-more raises it before requesting, and callBack lowers it again when that
     * request fails, so it tracks the last page asked for.
     */
    private int page = 1;//第几页
    private int pageSize = 10;//一页多少个
    /**
     * True means the next price click sorts low to high. It starts true, so the first click gives
     * PRICELOW.
     */
    private boolean priceStatus = true;

    /**
     * The one list the adapter holds. It is only cleared and refilled, never reassigned.
     */
    private ArrayList<RecommendClothBean.Data.DataList> dataLists = new ArrayList<>();
    private SortDetailListAdapter sortDetailListAdapter;
    /**
     * The most recently parsed successful response. onLoadMore reads its data.total to decide
     * whether another page exists, and it stays null until the first success.
     */
    private RecommendClothBean clothBean;

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        // The comprehensive tab is marked by default to match the initial ALTOGETHER sort.
        comprehensiveFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
        // categoryId has to be read before the first getData call below, because every request
        // sends it.
        categoryId = getIntent().getStringExtra("categoryId");
        String clothName = getIntent().getStringExtra("clothName");
        toolbarTitle.setText(clothName);
        getData(searchType, page);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears a no-more-data state left by an earlier load-more, so paging works again
                // after a refresh.
                refreshLayout.setNoMoreData(false);
                page = 1;
                getData(searchType, page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(clothBean!=null&&clothBean.data!=null) {
                    // Page count uses a fixed 10, which matches pageSize. For total 25: totalPage
                    // 2, remainder 5, so page 1 goes to 2, page 2 goes to 3, and at page 3 there
                    // is no more. For total 20: totalPage 2, remainder 0, so page 1 goes to 2, and
                    // at page 2 there is no more.
                    int totalPage = clothBean.data.total / 10;
                    int remainder = clothBean.data.total % 10;
                    refreshLayout.setNoMoreData(false);
                    if (remainder > 0 && remainder < 10) {
                        if (page <= totalPage) {
                            page = page + 1;
                            getData(searchType, page);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else if (remainder == 0) {
                        if (page < totalPage) {
                            page = page + 1;
                            getData(searchType, page);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }else{
                    // Reached before any successful response. It ends the spinner after a 3000 ms
                    // delay, reported as a success and without marking the list exhausted.
                    refreshLayout.finishLoadMore(3000,true,false);
                }
            }
        });
    }

    private void getData(String type, int page) {
        // The request always passes 1 as its first argument, and callBack's onSuccess only acts
        // when what is 1. Results and failures for every request arrive in the shared callBack.
        WearApi.secondNearHighGoodsDetail(1, categoryId, type, pageSize, page, callBack);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_sort_detal_list);
    }

    /**
     * The adapter is built once over dataLists, so later updates rely on that same list being
     * cleared and refilled, never reassigned. The layout manager is set once with the adapter, and
     * the click listener is set again on every call.
     */
    private void initUi(ArrayList<RecommendClothBean.Data.DataList> dataLists) {
        if (sortDetailListAdapter == null) {
            sortDetailListAdapter = new SortDetailListAdapter(R.layout.item_sort_detail_list, dataLists);
            recyclerView.setAdapter(sortDetailListAdapter);
            // Two columns. The layout manager is attached only when the adapter is first created.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            sortDetailListAdapter.notifyDataSetChanged();
        }
        sortDetailListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SortDetalListActivity.this,GoodsActivity.class);
                // position indexes the adapter's data, which is dataLists. The item id is turned
                // into a String for the "id" extra that GoodsActivity receives.
                intent.putExtra("id",""+sortDetailListAdapter.getItem(position).id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields and wires onViewClicked by looking up ids in
        // the activity's view hierarchy, so the layout must already be set.
        ButterKnife.bind(this);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }


    @OnClick({R.id.comprehensive_lay, R.id.iv_left, R.id.newest_lay, R.id.price_lay, R.id.hot_sell_lay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.comprehensive_lay:
                // Every sort tab first clears all highlights, then marks itself and restarts at
                // page 1, so the response replaces the list instead of appending.
                ResetUI();
                comprehensiveLay.setTextColor(getResources().getColor(R.color.common_red));
                comprehensiveFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                searchType = ALTOGETHER;
                page = 1;
                getData(searchType, page);
                break;
            case R.id.hot_sell_lay:
                ResetUI();
                hotSellLay.setTextColor(getResources().getColor(R.color.common_red));
                hotSellFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                searchType = MONTHSALE;
                page = 1;
                getData(searchType, page);
                break;
            case R.id.newest_lay:
                ResetUI();
                newestLay.setTextColor(getResources().getColor(R.color.common_red));
                newestFlag.setBackgroundColor(getResources().getColor(R.color.common_red));
                searchType = NEWEST;
                page = 1;
                getData(searchType, page);
                break;
            case R.id.price_lay:
                ResetUI();
                priceLay.setTextColor(getResources().getColor(R.color.common_red));
                // ResetUI has just put the price icon back to neutral. The branch below sets it to
                // up or down according to the order it requests.
                page = 1;
                // alternate between the two price orders on each click
                if (priceStatus) {
                    searchType = PRICELOW;
                    page = 1;
                    getData(searchType, page);
                    ivPriceTagLay.setImageResource(R.mipmap.select_up);
                    priceStatus = false;
                } else {
                    searchType = PRICEHIGH;
                    page = 1;
                    getData(searchType, page);
                    ivPriceTagLay.setImageResource(R.mipmap.select_down);
                    priceStatus = true;
                }
                break;
        }
    }

    /**
     * Greys out all four tab labels, hides the three underline flags and restores the neutral
     * price icon, so only the tab chosen afterwards is highlighted.
     */
    private void ResetUI() {
        comprehensiveLay.setTextColor(getResources().getColor(R.color.text_color4));
        comprehensiveFlag.setBackgroundColor(getResources().getColor(R.color.translate));

        hotSellLay.setTextColor(getResources().getColor(R.color.text_color4));
        hotSellFlag.setBackgroundColor(getResources().getColor(R.color.translate));

        newestLay.setTextColor(getResources().getColor(R.color.text_color4));
        newestFlag.setBackgroundColor(getResources().getColor(R.color.translate));

        priceLay.setTextColor(getResources().getColor(R.color.text_color4));
        ivPriceTagLay.setImageResource(R.mipmap.select);
    }

    private CallBack callBack = new CallBack() {

        @Override
        public void onSuccess(int what, Response<String> result) {
            if (what == 1) {
                // Both spinners are stopped before parsing, so a bad body or a non-success result
                // still ends the refresh or load-more animation.
                if(refreshLayout!=null) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result.body());
                    // getString throws JSONException if "result" is missing. The catch then only
                    // logs it, leaving page and the list unchanged.
                    String resultt = jsonObject.getString("result");
                    if ("success".equals(resultt)) {
                        Gson gson = new Gson();
                        clothBean = gson.fromJson(result.body(), RecommendClothBean.class);
                        // A first page, from a refresh, a tab change or the initial load, replaces
                        // the list. Later pages are appended.
                        if (page == 1)
                            dataLists.clear();
                        dataLists.addAll(clothBean.data.list);
                        initUi(dataLists);
                    } else if (page > 1) {
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {
            // Stops both spinners and undoes any increment made by the load-more that failed.
            if(refreshLayout!=null) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
            if (page > 1) {
                page--;
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };
}
