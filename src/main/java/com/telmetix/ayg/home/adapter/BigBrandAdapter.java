/*
 * Shows a list of brand entries, each row holding only the shop's logo image, loaded through
 * GlideLoadUtils.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.BigBrandBean;
import com.telmetix.ayg.utils.GlideLoadUtils;

import java.util.List;

public class BigBrandAdapter extends BaseQuickAdapter<BigBrandBean.Data.DataList, BaseViewHolder> {

    public BigBrandAdapter(int layoutResId, @Nullable List<BigBrandBean.Data.DataList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BigBrandBean.Data.DataList item) {
        // R.mipmap.shangpin is passed as the fallback image for the ImageView while the logo loads
        // or if it fails.
        GlideLoadUtils.getInstance().glideLoad(mContext, item.shopLogo, (ImageView) helper.getView(R.id.iv_big_brand), R.mipmap.shangpin);

    }
}
