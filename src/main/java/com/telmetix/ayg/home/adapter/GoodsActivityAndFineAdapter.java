/*
 * Lists goods in one of two modes fixed at construction by goodType. "activity" reads goodsName,
 * discountPrice and goodsImage; "fine" reads name, fineDiscountPrice and image. Both modes show
 * monthly sales, the comment rate as a percentage, a struck-through original price and the current
 * price. Any other goodType leaves every row unbound.
 */
package com.telmetix.ayg.home.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.HotGoodsBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;

import java.util.List;

public class GoodsActivityAndFineAdapter extends BaseQuickAdapter<HotGoodsBean.Data.HotGoodList, BaseViewHolder> {

    /**
     * Compared with equals on the literal, so matching is case-sensitive and a null goodType
     * matches neither mode.
     */
    private String goodType;

    public GoodsActivityAndFineAdapter(int layoutResId, @Nullable List<HotGoodsBean.Data.HotGoodList> data, String goodType) {
        super(layoutResId, data);
        this.goodType = goodType;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotGoodsBean.Data.HotGoodList item) {
        if ("activity".equals(goodType)) {
            // commentsRate is a fraction: 0.95 becomes 95.0 before NumberUtils formats it, and
            // "%好评" is appended after it.
            helper.setText(R.id.tv_good_name, item.goodsName)
                    .setText(R.id.tv_month_sale, "月销" + item.monthSales)
                    .setText(R.id.tv_favorable_rate,
                            NumberUtils.getTwoDecimal(item.commentsRate * 100.0) + "%好评");
            TextView originalPrice = helper.getView(R.id.tv_good_original_price);
            TextView goodPrice = helper.getView(R.id.tv_good_price);
            // Both price views are made visible explicitly rather than relying on the layout's
            // default.
            originalPrice.setVisibility(View.VISIBLE);
            goodPrice.setVisibility(View.VISIBLE);
            originalPrice.setText("¥" + item.price);
            // OR-ing keeps the paint's other flags; setting the strike-through again on a recycled
            // view changes nothing.
            originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            goodPrice.setText("¥" + item.discountPrice);
            GlideLoadUtils.getInstance().loadImageCrop(mContext, item.goodsImage, (ImageView) helper.getView(R.id.iv_good),R.mipmap.shangpin);
        } else if ("fine".equals(goodType)) {
            // Same layout as the activity branch, but the name, price and image come from the
            // fine-goods fields.
            helper.setText(R.id.tv_good_name, item.name)
                    .setText(R.id.tv_month_sale, "月销" + item.monthSales)
                    .setText(R.id.tv_favorable_rate,
                            NumberUtils.getTwoDecimal(item.commentsRate * 100.0) + "%好评");

            TextView originalPrice = helper.getView(R.id.tv_good_original_price);
            TextView goodPrice = helper.getView(R.id.tv_good_price);
            originalPrice.setVisibility(View.VISIBLE);
            goodPrice.setVisibility(View.VISIBLE);
            originalPrice.setText("¥" + item.price);
            originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            goodPrice.setText("¥" + item.fineDiscountPrice);
            GlideLoadUtils.getInstance().loadImageCrop(mContext, item.image, (ImageView) helper.getView(R.id.iv_good),R.mipmap.shangpin);
        }

    }
}
