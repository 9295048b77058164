/*
 * Binds one shop row of a shop list: the shop name, its star rating, a collapsible list of the
 * shop's activities and a goods list fetched from the server on each bind. setData resets the
 * row's views and state, then starts a brand or category goods request chosen by sort. The reply
 * passes through callBackFor, which drops it unless it belongs to the latest bind, and then into
 * callBack, which fills the goods list with a two-item preview and see-more/take-up toggles. Goods
 * clicks are forwarded to the allCheck listener given to setCallBack, so it must be set before a
 * goods item can be clicked.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.home.bean.ShopGoodsListBean;
import com.telmetix.ayg.home.bean.ShopListBean;
import com.telmetix.ayg.widget.StarBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店列表，每一项的ViewHolder
 */
public class ShopListViewHolder extends BaseViewHolder<ShopListBean.Data.ShopList> {

    private Context context;
    /**
     * Sent as the first id of every goods request; the request comments call it the brand id or
     * the category id.
     */
    private int id;
    /**
     * Must be "brand" or "category" to send a goods request; any other value sends none, and null
     * makes setData throw at sort.equals.
     */
    private String sort;
    private TextView tv_shop_name, see_more, take_up, tv_describe, sale_num;
    private StarBar starBar;
    private ImageView iv_arrow;
    private EasyRecyclerView recyclerview_shop, recyclerview_goods;
    private recyclerShopListAdapter1 adapter;
    private ShopGoodsListAdapter shopGoodsListAdapter;
    /**
     * True while the activity list shows only the two-item preview; the arrow click flips it and
     * each bind resets it to true.
     */
    private boolean flag = true;
    /**
     * Counts binds, so a goods reply is applied only to the bind that requested it.
     */
    private int bindSeq;
    /**
     * Receives the id of a clicked goods item; it stays null until setCallBack is called.
     */
    private allCheck mCallBack;
    /**
     * Holds the first two activities when a shop has more than two; it is reused across binds and
     * cleared before each refill.
     */
    ArrayList<ShopListBean.Data.ShopList.ShopActivitys> showList = new ArrayList<>();
    /**
     * Holds the first two goods of the latest accepted reply, used as the collapsed goods preview.
     */
    ArrayList<ShopGoodsListBean.Data.GoodsList> showGoodsList = new ArrayList<>();

    public ShopListViewHolder(ViewGroup itemView, Context context, int id, String sort) {
        super(itemView, R.layout.item_shop_good);
        this.context = context;
        this.id = id;
        this.sort = sort;
        tv_shop_name = $(R.id.tv_shop_name);
        tv_describe = $(R.id.tv_describe);
        see_more = $(R.id.see_more);
        take_up = $(R.id.take_up);
        sale_num = $(R.id.sale_num);
        starBar = $(R.id.starBar);
        iv_arrow = $(R.id.iv_arrow);
        recyclerview_shop = $(R.id.recyclerview_shop);
        recyclerview_goods = $(R.id.recyclerview_goods);
    }

    @Override
    public void setData(ShopListBean.Data.ShopList data) {
        super.setData(data);
        // A null item rebinds nothing, so the views keep whatever the holder showed before.
        if (data != null) {
            tv_shop_name.setText(data.shopName);
            recyclerview_shop.setLayoutManager(new LinearLayoutManager(context));
            recyclerview_goods.setLayoutManager(new LinearLayoutManager(context));
            // Resetting the state and arrow icon makes a recycled holder start collapsed even if
            // the previous shop was expanded.
            flag = true;
            iv_arrow.setImageResource(R.mipmap.button_xiala_default);
            if (data.activitys != null) {
                // Example: 5 activities put items 0 and 1 in showList and show the arrow; 2 or
                // fewer activities are shown whole and the arrow is hidden.
                if (data.activitys.size() <= 2) {
                    adapter = new recyclerShopListAdapter1(data.activitys);
                    iv_arrow.setVisibility(View.GONE);
                } else {
                    showList.clear();
                    showList.add(data.activitys.get(0));
                    showList.add(data.activitys.get(1));
                    adapter = new recyclerShopListAdapter1(showList);
                    iv_arrow.setVisibility(View.VISIBLE);
                }
                recyclerview_shop.setAdapter(adapter);
            } else {
                // An empty adapter clears the activities of the shop this holder showed before.
                adapter = new recyclerShopListAdapter1(new ArrayList<ShopListBean.Data.ShopList.ShopActivitys>());
                recyclerview_shop.setAdapter(adapter);
                iv_arrow.setVisibility(View.GONE);
            }

            starBar.setStarMark(data.star);

            // The listener captures this bind's data: collapsed expands to all activities with the
            // pressed icon, expanded returns to showList.
            iv_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                if (data.activitys!=null){
                    if (flag) {
                        adapter = new recyclerShopListAdapter1(data.activitys);
                        iv_arrow.setImageResource(R.mipmap.button_xiala_pressed);
                        flag = !flag;
                    } else {
                        adapter = new recyclerShopListAdapter1(showList);
                        iv_arrow.setImageResource(R.mipmap.button_xiala_default);
                        flag = !flag;
                    }
                    recyclerview_shop.setAdapter(adapter);
                }
                }
            });

            // The toggles are hidden and the goods list emptied until the reply arrives, so a
            // recycled row never shows another shop's goods.
            see_more.setVisibility(View.GONE);
            take_up.setVisibility(View.GONE);
            shopGoodsListAdapter = new ShopGoodsListAdapter(R.layout.item_search_goods, new ArrayList<ShopGoodsListBean.Data.GoodsList>());
            recyclerview_goods.setAdapter(shopGoodsListAdapter);
            // bindSeq is bumped before the callback is built: if this bind is 3 and the holder is
            // rebound (bindSeq 4), a late reply tagged 3 is dropped.
            CallBack boundCallBack = callBackFor(++bindSeq);
            // Both requests ask for page 1 with 20 items; the leading 1 is the request code that
            // callBack checks as what.
            if (sort.equals("brand")) {
                //品牌id,店铺id,
                WearApi.brandShopGoodsList(1, id, data.id, 1, 20, boundCallBack);
            } else if (sort.equals("category")) {
                //分类id
                WearApi.categoryShopGoodsList(1, id, data.id, 1, 20, boundCallBack);
            }
        }
    }

    /**
     * 店铺的商品请求，
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                // Only request code 1 is handled; a body whose "result" is not "success" changes
                // nothing, and JSON errors are only printed.
                if (what == 1) {
                    JSONObject jsonObject = new JSONObject(result.body());
                    String code = jsonObject.getString("result");
                    if (code.equals("success")) {
                        final ShopGoodsListBean shopGoodsListBean = new Gson().fromJson(result.body(), ShopGoodsListBean.class);
                        // Example: 7 goods show items 0 and 1 with see_more visible; 2 or fewer
                        // are shown whole with both toggles hidden.
                        if (shopGoodsListBean.data.list.size() > 2) {
                            see_more.setVisibility(View.VISIBLE);
                            take_up.setVisibility(View.GONE);
                            showGoodsList.clear();
                            showGoodsList.add(shopGoodsListBean.data.list.get(0));
                            showGoodsList.add(shopGoodsListBean.data.list.get(1));
                            shopGoodsListAdapter = new ShopGoodsListAdapter(R.layout.item_search_goods, showGoodsList);
                        } else {
                            shopGoodsListAdapter = new ShopGoodsListAdapter(R.layout.item_search_goods, shopGoodsListBean.data.list);
                            see_more.setVisibility(View.GONE);
                            take_up.setVisibility(View.GONE);
                        }
                        recyclerview_goods.setAdapter(shopGoodsListAdapter);
                        // Each toggle below builds a new adapter, so the click listener is set
                        // again every time, always forwarding the goods id.
                        shopGoodsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                mCallBack.OnItemClickListener(shopGoodsListAdapter.getItem(position).id);
                            }
                        });
                        // see_more swaps in the full list from this reply and shows take_up in its
                        // place.
                        see_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shopGoodsListAdapter = new ShopGoodsListAdapter(R.layout.item_search_goods, shopGoodsListBean.data.list);
                                see_more.setVisibility(View.GONE);
                                take_up.setVisibility(View.VISIBLE);
                                recyclerview_goods.setAdapter(shopGoodsListAdapter);
                                shopGoodsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        mCallBack.OnItemClickListener(shopGoodsListAdapter.getItem(position).id);
                                    }
                                });
                            }
                        });
                        // take_up goes back to the two-item preview and shows see_more again.
                        take_up.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shopGoodsListAdapter = new ShopGoodsListAdapter(R.layout.item_search_goods, showGoodsList);
                                recyclerview_goods.setAdapter(shopGoodsListAdapter);
                                see_more.setVisibility(View.VISIBLE);
                                take_up.setVisibility(View.GONE);
                                shopGoodsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        mCallBack.OnItemClickListener(shopGoodsListAdapter.getItem(position).id);
                                    }
                                });
                            }
                        });

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Failures and completion are ignored, so a failed request leaves the goods list empty.
        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Wraps callBack with the bind number: success and failure are forwarded only while seq still
     * equals bindSeq, while onFinish is always forwarded.
     */
    private CallBack callBackFor(final int seq) {
        return new CallBack() {
            @Override
            public void onSuccess(int what, Response<String> result) {
                if (seq == bindSeq) {
                    callBack.onSuccess(what, result);
                }
            }

            @Override
            public void onFail(int what, Response<String> result) {
                if (seq == bindSeq) {
                    callBack.onFail(what, result);
                }
            }

            @Override
            public void onFinish(int what) {
                callBack.onFinish(what);
            }
        };
    }

    /**
     * Listener told the id of the goods item tapped in this row.
     */
    public interface allCheck {
        void OnItemClickListener(int id);
    }

    public void setCallBack(allCheck mCallBack) {
        this.mCallBack = mCallBack;
    }
}
