/*
 * Lets the user search shops by keyword, either typed in or picked from a grid of hot search
 * words. Two requests share one callback: `what` 1 loads the hot words on start, and `what` 2
 * returns up to 20 shops on page 1 for the keyword and the location from the intent. Each search
 * reply replaces the shop list with a new adapter. Tapping a shop opens ShopActivity, and tapping
 * a goods item inside a shop row opens GoodsActivity.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.adapter.HotSearchAdapter;
import com.telmetix.ayg.home.adapter.SearchShopListViewHolder;
import com.telmetix.ayg.home.bean.HotSearchBean;
import com.telmetix.ayg.home.bean.ShopListBean;
import com.telmetix.ayg.utils.ToastManager;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页购物搜索：热门搜索词，按关键字搜店铺（每个店铺下带搜到的商品）。
 * extras "longitude"、"latitude" 为当前位置，用来算店铺距离，可能为 null。
 */
public class SearchActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.hot_recyclerview)
    RecyclerView hotRecyclerview;
    @BindView(R.id.recyclerview)
    EasyRecyclerView recyclerview;
    /**
     * Taken from the intent as strings; they may be null and are passed to the search request
     * unchanged.
     */
    private String longitude;
    private String latitude;
    private HotSearchAdapter hotSearchAdapter;
    /**
     * Replaced on every search reply; the item click listener reads from this field.
     */
    private RecyclerArrayAdapter<ShopListBean.Data.ShopList> shopListAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setListener() {
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        // The hot words are laid out four per row.
        hotRecyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void processLogic() {
        WearApi.hotSearch(1, callBack);
    }

    @OnClick({R.id.iv_back, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.search:
                String keyword = etContent.getText().toString().trim();
                // Input is trimmed first, so only spaces counts as empty and shows a prompt
                // instead of searching.
                if ("".equals(keyword)) {
                    ToastManager.show("请输入搜索内容");
                } else {
                    searchShop(keyword);
                }
                break;
        }
    }

    private void searchShop(String keyword) {
        WearApi.searchShopList(2, keyword, longitude, latitude, 1, 20, callBack);
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                // Any result other than "success" shows the server message and returns before
                // either branch runs.
                if (!"success".equals(jsonObject.getString("result"))) {
                    ToastManager.show(jsonObject.getString("message"));
                    return;
                }
                if (what == 1) {
                    HotSearchBean hotSearchBean = new Gson().fromJson(response.body(), HotSearchBean.class);
                    // Each hot-words reply builds a new adapter; the listener receives the tapped
                    // word.
                    hotSearchAdapter = new HotSearchAdapter(R.layout.item_hot_search, hotSearchBean.data, new HotSearchAdapter.PriorityListener() {
                        @Override
                        public void refreshPriorityUI(String type) {
                            // 点热门词：填进搜索框并搜索
                            etContent.setText(type);
                            searchShop(type);
                        }
                    });
                    hotRecyclerview.setAdapter(hotSearchAdapter);
                } else if (what == 2) {
                    ShopListBean shopListBean = new Gson().fromJson(response.body(), ShopListBean.class);
                    // The keyword is read from the box when the reply arrives, not when the
                    // request was sent, and is handed to every row holder.
                    showShopList(shopListBean, etContent.getText().toString().trim());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int what, Response<String> response) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    private void showShopList(ShopListBean shopListBean, final String keyword) {
        recyclerview.setAdapter(shopListAdapter = new RecyclerArrayAdapter<ShopListBean.Data.ShopList>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each holder gets the activity and the keyword; its goods callback opens
                // GoodsActivity with the goods id as a string and type "0".
                SearchShopListViewHolder holder = new SearchShopListViewHolder(parent, SearchActivity.this, keyword);
                holder.setCallBack(new SearchShopListViewHolder.allCheck() {
                    @Override
                    public void OnItemClickListener(int id) {
                        Intent intent = new Intent(SearchActivity.this, GoodsActivity.class);
                        intent.putExtra("id", id + "");
                        intent.putExtra("type", "0");
                        startActivity(intent);
                    }
                });
                return holder;
            }
        });
        // The new adapter starts empty and is filled with the reply's list in one call.
        shopListAdapter.addAll(shopListBean.data.list);
        shopListAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchActivity.this, ShopActivity.class);
                // The shop id is converted to a string before it is put in the intent.
                intent.putExtra("shopId", shopListAdapter.getItem(position).id + "");
                startActivity(intent);
            }
        });
    }
}
