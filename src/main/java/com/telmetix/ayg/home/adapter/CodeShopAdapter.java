/*
 * Lists nearby shops, each row showing the shop's name, a label built from monthSales with a fixed
 * suffix, and the logo resized to 50dp.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.NearSecondShopBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;

import java.util.List;

public class CodeShopAdapter extends BaseQuickAdapter<NearSecondShopBean.Data.ShopList, BaseViewHolder> {

    private List<NearSecondShopBean.Data.ShopList> data;

    public CodeShopAdapter(int layoutResId, @Nullable List<NearSecondShopBean.Data.ShopList> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, NearSecondShopBean.Data.ShopList item) {
        helper.setText(R.id.tv_name, item.shopName);
        // The label is monthSales followed by the literal suffix, with no number formatting.
        helper.setText(R.id.tv_zhekou, item.monthSales + "折起");


        // The 50dp target is converted to pixels for the current screen before being handed to
        // loadImageResize.
        GlideLoadUtils.getInstance().loadImageResize(mContext, item.shopLogo, (ImageView) helper.getView(R.id.iv_shop_img), NumberUtils.dp2px(mContext, 50));

    }
}
