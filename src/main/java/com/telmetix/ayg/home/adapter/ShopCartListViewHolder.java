/*
 * Binds one shop's entry in the cart list, showing the shop name and a nested vertical list of
 * that shop's goods. Views are looked up once in the constructor. Each setData call then builds a
 * fresh layout manager and a fresh recyclerShopcartAdapter1 over data.goods. A callback of type
 * allCheck can be stored with setCallBack for the row's actions.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.ShopCartBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ShopCartListViewHolder extends BaseViewHolder<ShopCartBean.Data> {

    private Context context;
private TextView shop_name;
    private ImageView shopImg;
    private RecyclerView recyclerview;
private LinearLayout llTag;
    private recyclerShopcartAdapter1 adapter;
    private allCheck mCallBack;
    /**
     * Contract for the row's delete, item, distribution and settle actions; each method receives
     * the Data entry the row is bound to.
     */
    public interface allCheck {
        public void OnItemDeleteClickListener(ShopCartBean.Data data);
        public void OnItemClickListener(ShopCartBean.Data data);
        public void OnDistributionItemClickListener(ShopCartBean.Data data);
        public void OnToSettleClickListener(ShopCartBean.Data data);
    }
    /**
     * super inflates item_shop_cart into the parent, and $ then finds child views in it; context
     * is kept for the layout manager and the nested adapter built in setData.
     */
    public ShopCartListViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_shop_cart);
        this.context=context;
        shop_name=$(R.id.shop_name);
        shopImg=$(R.id.shopImg);
        recyclerview=$(R.id.recyclerview);
        llTag=$(R.id.ll_tag);
    }

    @Override
    public void setData(ShopCartBean.Data data) {
        super.setData(data);
        shop_name.setText(data.shopName);
        // Holders are reused for other entries, so the nested list is rebuilt on every bind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);
        // A new adapter over this entry's goods replaces any adapter from an earlier bind, so the
        // nested list never shows goods from an entry this holder showed before.
        adapter= new recyclerShopcartAdapter1(data.goods,context);
        recyclerview.setAdapter(adapter);

    }

    public void setCallBack(allCheck callBack) {
        mCallBack = callBack;
    }
}
