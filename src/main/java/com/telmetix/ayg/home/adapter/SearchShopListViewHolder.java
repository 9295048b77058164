/*
 * Binds one shop row in the shop search results: logo, name, monthly sales, distance, star grade,
 * a list of shop activities, and the shop's goods that match the search keyword. When a shop has
 * more than two activities, the row shows the first two, and the arrow toggles between those two
 * and the full list, with flag recording which view is on screen. Each setData call requests goods
 * for that shop and passes the response to the shared callBack. That callback parses the response,
 * shows up to two goods with see_more and take_up toggles to expand or collapse the list, and
 * reports clicked goods ids to the listener set through setCallBack. Because rows are recycled,
 * boundShop records the shop currently bound so that a late response for an earlier shop is
 * dropped.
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
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.widget.StarBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchShopListViewHolder extends BaseViewHolder<ShopListBean.Data.ShopList> {
    private ImageView iv_shop_img, iv_arrow;
    private TextView tv_shop_name;
    private TextView sale_num;
    private TextView tv_describe;
    private TextView see_more;
    private TextView take_up;
    private EasyRecyclerView recyclerview_shop, recyclerview_goods;
    private recyclerShopListAdapter1 adapter;
    private StarBar starBar;
    /**
     * True while the collapsed activity list is shown; it is reset to true on every bind.
     */
    private boolean flag = true;
    /**
     * The shop this row is currently bound to. Goods responses for any other shop are ignored.
     */
    private ShopListBean.Data.ShopList boundShop;
    /**
     * Holds the first two activities of the bound shop. The list is reused across binds, so it is
     * cleared before it is refilled.
     */
    ArrayList<ShopListBean.Data.ShopList.ShopActivitys> showList = new ArrayList<ShopListBean.Data.ShopList.ShopActivitys>();
    private Context context;
    private String keyword;


    public SearchShopListViewHolder(ViewGroup itemView, Context context, String keyword) {
        super(itemView, R.layout.item_shop_good);
        this.context = context;
        this.keyword = keyword;

        iv_shop_img = $(R.id.iv_shop_img);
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

    /**
     * Replaced on every goods response and on every expand or collapse, so the item click handlers
     * read from whichever adapter is currently shown.
     */
    private ShopGoodsListAdapter shopGoodsListAdapter;

    @Override
    public void setData(final ShopListBean.Data.ShopList data) {
        super.setData(data);
        // A null item leaves every view as it was last bound.
        if (data != null) {
            GlideLoadUtils.getInstance().glideLoad(context, data.shopLogo, iv_shop_img, R.mipmap.image);
            tv_shop_name.setText(data.shopName);
            sale_num.setText("月售" + data.monthSales + "单");
            tv_describe.setText("距离" + data.distance + "公里");
            recyclerview_shop.setLayoutManager(new LinearLayoutManager(context));
            recyclerview_goods.setLayoutManager(new LinearLayoutManager(context));
            // Set before the goods request so the response can check that the row still shows this
            // shop.
            boundShop = data;
            // Every bind starts collapsed, with the default arrow icon, matching what the adapter
            // below shows.
            flag = true;
            iv_arrow.setImageResource(R.mipmap.button_xiala_default);

            if (data.activitys != null) {
                // Example: with five activities, showList gets entries 0 and 1 and the arrow is
                // shown; with two or fewer, the full list is used and the arrow is hidden.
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
                // With no activities, the arrow is hidden and the previous adapter is removed.
                iv_arrow.setVisibility(View.GONE);
                recyclerview_shop.setAdapter(null);
            }


            starBar.setStarMark(data.grade);
            // Re-registered on every bind so the toggle captures the current shop's activities
            // rather than those of a recycled row.
            iv_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.activitys != null) {
                        // While flag is true, the click expands to all activities and shows the
                        // pressed arrow; the next click rebuilds from showList and restores the
                        // default arrow.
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

            //获取商品列表
            WearApi.searchGoodsList(1, 30, 1, keyword, data.id, new CallBack() {
                @Override
                public void onSuccess(int what, Response<String> result) {
                    // Compared by identity, so a response for a shop bound earlier to this
                    // recycled row is ignored. onFinish and onFail are forwarded regardless.
                    if (boundShop == data) {
                        callBack.onSuccess(what, result);
                    }
                }

                @Override
                public void onFinish(int what) {
                    callBack.onFinish(what);
                }

                @Override
                public void onFail(int what, Response<String> result) {
                    callBack.onFail(what, result);
                }
            });


        }


    }

    ArrayList<ShopGoodsListBean.Data.GoodsList> showGoodsList = new ArrayList<>();
    /**
     * Shared by every request this holder makes; it acts only on a success with what equal to 1
     * and a "success" result field.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                if (what == 1) {
                    JSONObject jsonObject = new JSONObject(result.body());
                    // getString throws JSONException when the field is absent; the exception is
                    // caught below and the goods views are left unchanged.
                    if (jsonObject.getString("result").equals("success")) {
                        final ShopGoodsListBean shopGoodsListBean = new Gson().fromJson(result.body(), ShopGoodsListBean.class);
                        // A response with null data leaves the previous goods list and toggles as
                        // they were.
                        if (shopGoodsListBean.data == null) return;

                        // Reused across responses, so it is emptied before being refilled.
                        showGoodsList.clear();
                        // Example: with five goods, the first two are shown and see_more reads
                        // "查看更多3件商品".
                        if (shopGoodsListBean.data.list.size() > 2) {
                            see_more.setVisibility(View.VISIBLE);
                            see_more.setText("查看更多" + (shopGoodsListBean.data.list.size() - 2) + "件商品");
                            take_up.setVisibility(View.GONE);
                            showGoodsList.add(shopGoodsListBean.data.list.get(0));
                            showGoodsList.add(shopGoodsListBean.data.list.get(1));

                        } else {
                            // An empty list leaves showGoodsList empty and both toggles hidden.
                            see_more.setVisibility(View.GONE);
                            take_up.setVisibility(View.GONE);
                            if (shopGoodsListBean.data.list.size() > 0) {
                                showGoodsList.addAll(shopGoodsListBean.data.list);
                                see_more.setVisibility(View.GONE);
                                take_up.setVisibility(View.GONE);
                            }
                        }
                        // A fresh adapter over showGoodsList, which holds at most two goods, is
                        // installed for each response.
                        shopGoodsListAdapter = new ShopGoodsListAdapter(R.layout.item_search_goods, showGoodsList);

                        recyclerview_goods.setAdapter(shopGoodsListAdapter);
                        shopGoodsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The click looks the item up in the adapter shown at that moment;
                                // mCallBack must already be set through setCallBack, since it is
                                // called without a null check.
                                mCallBack.OnItemClickListener(shopGoodsListAdapter.getItem(position).id);
                            }
                        });


                        // Bound to this response's full list, so expanding shows every goods entry
                        // returned for the shop.
                        see_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 展开全部
                                shopGoodsListAdapter = new ShopGoodsListAdapter(R.layout.item_search_goods, shopGoodsListBean.data.list);
                                see_more.setVisibility(View.GONE);
                                take_up.setVisibility(View.VISIBLE);
                                // Installing a new adapter, rather than changing the list, swaps
                                // the collapsed view for the full one.
                                recyclerview_goods.setAdapter(shopGoodsListAdapter);
                                shopGoodsListAdapter.notifyDataSetChanged();
                                shopGoodsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        mCallBack.OnItemClickListener(shopGoodsListAdapter.getItem(position).id);

                                    }
                                });
                            }
                        });


                        take_up.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 收起
                                shopGoodsListAdapter = new ShopGoodsListAdapter(R.layout.item_search_goods, showGoodsList);
                                // Collapsing rebuilds from showGoodsList, which still holds the
                                // first two goods of the latest response.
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
                // Parse failures are only printed; the row keeps whatever goods views it already
                // had.
                e.printStackTrace();
            }

        }

        // onFinish and onFail take no action, so a failed request leaves the goods views as they
        // were.
        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onFail(int what, Response<String> result) {

        }
    };



    //定义回调接口
    private allCheck mCallBack;

    /**
     * Receives the id of the clicked goods item, not its position.
     */
    public interface allCheck {
        void OnItemClickListener(int id);
    }

    public void setCallBack(allCheck callBack) {
        this.mCallBack = callBack;
    }
}
