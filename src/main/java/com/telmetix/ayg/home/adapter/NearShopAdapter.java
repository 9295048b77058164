/*
 * Binds a shop row in a BaseQuickAdapter list: name, monthly sales, a description joining minimum
 * order, distance and base delivery fee, the shop picture and a star rating.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.GlideApp;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.NearShopBean;

import java.util.List;

public class NearShopAdapter extends BaseQuickAdapter<NearShopBean.Data.ShopList, BaseViewHolder> {
    public NearShopAdapter(int layoutResId, @Nullable List<NearShopBean.Data.ShopList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearShopBean.Data.ShopList item) {

        helper.setText(R.id.tv_shop_name, item.shopName);
        helper.setText(R.id.sale_num, "月销" + item.monthSales + "单");
        // Example: chargingFee 20, distance 1.5 and basicChargeFee 3 give 20元起送，距离1.5公里，基础运费3元.
        helper.setText(R.id.tv_describe, item.chargingFee + "元起送，距离" + item.distance + "公里，基础运费" + item.basicChargeFee + "元");
        // R.mipmap.image is shown until shopPic finishes loading.
        GlideApp.with(mContext).load(item.shopPic).placeholder(R.mipmap.image).into((ImageView) helper.getView(R.id.iv_shop_img));
        helper.setRating(R.id.starBar, item.star);

        recyclerDiscountAdapter1 recyclerDiscountAdapter;
        recyclerDiscountAdapter = new recyclerDiscountAdapter1(item.activitys);

    }
}
