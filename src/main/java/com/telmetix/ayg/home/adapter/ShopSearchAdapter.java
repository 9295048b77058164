/*
 * Fills each goods row of a search result with name, monthly sales, rating, price and an image
 * loaded by GlideLoadUtils with a placeholder drawable. The add button is shown and registered as
 * a child click, so taps on it go to the adapter's child-click listener with the row position
 * instead of the item click listener.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.ShopGoodsListBean;
import com.telmetix.ayg.utils.GlideLoadUtils;

import java.util.List;

public class ShopSearchAdapter extends BaseQuickAdapter<ShopGoodsListBean.Data.GoodsList,BaseViewHolder> {
    public ShopSearchAdapter(int layoutResId, @Nullable List<ShopGoodsListBean.Data.GoodsList> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, ShopGoodsListBean.Data.GoodsList item) {
        helper.setText(R.id.item_goods_name,item.name);
        // Example: a saleNumber of 12 reads "月销12单".
        helper.setText(R.id.item_goods_sale_num,"月销"+item.saleNumber+"单");
        helper.setText(R.id.item_goods_comments, "好评" + item.commentsRate);
        helper.setText(R.id.item_goods_price, "¥" + item.price);
        GlideLoadUtils.getInstance().loadImageCrop(mContext, item.image,
                (ImageView) helper.getView(R.id.item_goods_img),R.mipmap.shangpin);
        helper.getView(R.id.add).setVisibility(View.VISIBLE);
        helper.addOnClickListener(R.id.add);
    }
}
