/*
 * Shows the shops for one brand or one category given in the launching Intent and opens further
 * screens on taps. setListener reads the id and sort extras and sends a single list request, with
 * the shared callBack handling the result. When the response reports success, the callback maps
 * the body to ShopListBean and passes its list to showShopList, which builds and fills a fresh
 * adapter. Each row holder also gets id and sort, and its item callback opens GoodsActivity, while
 * a tap on the row itself opens ShopActivity.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.adapter.ShopListViewHolder;
import com.telmetix.ayg.home.bean.ShopListBean;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopListActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.recyclerview)
    EasyRecyclerView recyclerview;
    /**
     * The raw id extra. It is parsed with Integer.parseInt for the request and again for every row
     * holder, so it must be a decimal integer string.
     */
    private String id;
    /**
     * Expected to be "brand" or "category". It is also passed on to every ShopListViewHolder.
     */
    private String sort;
    private RecyclerArrayAdapter<ShopListBean.Data.ShopList> shopListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind looks up the annotated views in the content view, so setContentView (done in
        // loadViewLayout) must have run before this call.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // Only the back arrow is registered here, and tapping it closes this screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        id = getIntent().getStringExtra("id");
        // Both extras must be present, because equals is called on sort directly and parseInt is
        // called on id.
        sort = getIntent().getStringExtra("sort");
        // Only "brand" and "category" start a request. Any other value leaves the list empty.
        if (sort.equals("brand")) {
            // Integer.parseInt throws NumberFormatException here if id is not a whole number.
            WearApi.brandShopList(1, Integer.parseInt(id), 1, 20, callBack);
        } else if (sort.equals("category")) {
            WearApi.categoryShopList(1, Integer.parseInt(id), 1, 20, callBack);
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_shop_list);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Shared by both list requests. The body is parsed twice: first with JSONObject to read the
     * result field, then with Gson into ShopListBean. If result is not "success", or the body
     * throws JSONException (bad JSON or no result field), nothing is shown and the list stays
     * empty.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                if (what == 1) {
                    JSONObject jsonObject = new JSONObject(result.body());
                    if (jsonObject.getString("result").equals("success")) {
                        ShopListBean shopListBean = new Gson().fromJson(result.body(), ShopListBean.class);
                        showShopList(shopListBean.data.list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Creates a new adapter on every call and attaches it through setAdapterWithProgress before
     * adding list, so each response replaces the rows shown earlier.
     */
    private void showShopList(ArrayList<ShopListBean.Data.ShopList> list) {
        recyclerview.setAdapterWithProgress(shopListAdapter = new RecyclerArrayAdapter<ShopListBean.Data.ShopList>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                ShopListViewHolder shopListViewHolder = new ShopListViewHolder(parent, ShopListActivity.this, Integer.parseInt(id), sort);
                // A tap reported by the holder opens GoodsActivity with the item id it passes in
                // and type "0", both sent as strings.
                shopListViewHolder.setCallBack(new ShopListViewHolder.allCheck() {
                    @Override
                    public void OnItemClickListener(int id) {
                        Intent intent = new Intent(ShopListActivity.this, GoodsActivity.class);
                        intent.putExtra("id", id + "");
                        intent.putExtra("type", "0");
                        startActivity(intent);
                    }
                });
                return shopListViewHolder;
            }
        });
        shopListAdapter.addAll(list);
        // A tap on the whole row opens ShopActivity with the row's id under shopId.
        shopListAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions with no item are skipped, so no intent is started for them.
                if (shopListAdapter.getItem(position) != null) {
                    Intent intent = new Intent(ShopListActivity.this, ShopActivity.class);
                    intent.putExtra("shopId", shopListAdapter.getItem(position).id + "");
                    startActivity(intent);
                }
            }
        });
    }
}
