/*
 * Binds a recommended clothing item: the title, the original price with a ¥ prefix and struck
 * through, the fine discount price shown in tv_source, and the image loaded into radio_img through
 * GlideLoadUtils.
 */
package com.telmetix.ayg.home.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.RecommendClothBean;
import com.telmetix.ayg.utils.GlideLoadUtils;

import java.util.List;

public class HomeRecommendClothAdapter extends BaseQuickAdapter<RecommendClothBean.Data.DataList, BaseViewHolder> {


    public HomeRecommendClothAdapter(int layoutResId, @Nullable List<RecommendClothBean.Data.DataList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendClothBean.Data.DataList item) {
        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_original_price, "¥"+item.price);
        helper.setText(R.id.tv_source, "¥"+item.fineDiscountPrice);
        TextView view = helper.getView(R.id.tv_original_price);
        // Every row of this adapter shows a struck original price, so the flag is only ever added,
        // with OR keeping the paint's other flags.
        view.getPaint().setFlags(view.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        GlideLoadUtils.getInstance().loadImageCrop(mContext, item.image, (ImageView) helper.getView(R.id.radio_img),R.mipmap.shangpin);

    }
}
