/*
 * Binds ShopGoodsListBean goods to list rows with name, monthly sale count, rating, price and
 * image. The image is loaded through GlideApp with a placeholder.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.GlideApp;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.ShopGoodsListBean;

import java.util.List;

public class ShopGoodsListAdapter extends BaseQuickAdapter<ShopGoodsListBean.Data.GoodsList,BaseViewHolder>{
    public ShopGoodsListAdapter(int layoutResId, @Nullable List<ShopGoodsListBean.Data.GoodsList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopGoodsListBean.Data.GoodsList item) {
        helper.setText(R.id.item_goods_name,item.name);
        helper.setText(R.id.item_goods_sale_num,"月销"+item.saleNumber+"单");
        // Unlike the other goods adapters, commentsRate is appended as is, without scaling by 100
        // or rounding.
        helper.setText(R.id.item_goods_comments,"好评"+item.commentsRate);
        helper.setText(R.id.item_goods_price,"¥"+item.price);
        ImageView imageView = helper.getView(R.id.item_goods_img);
        // The image mipmap shows while item.image loads.
        GlideApp.with(mContext).load(item.image).placeholder(R.mipmap.image).into(imageView);

    }
}
