/*
 * Binds shop-detail goods to product rows showing name, monthly sales, rating, prices and a
 * cropped image, reading the bean's fields directly. Fine items show a struck original price
 * beside fineDiscountPrice. Discounted items show a struck price beside discountPrice.
 * Undiscounted items hide the original-price view and show only price.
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
import com.telmetix.ayg.home.bean.ShopCenterGoodBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;

import java.util.List;

/**
 * 商家详情列表
 */
public class ShopGoodsAdapter extends BaseQuickAdapter<ShopCenterGoodBean.Data.Goods,BaseViewHolder>{
    public ShopGoodsAdapter(int layoutResId, @Nullable List<ShopCenterGoodBean.Data.Goods> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCenterGoodBean.Data.Goods item) {
        // As with the other goods adapters, commentsRate is multiplied by 100 before formatting,
        // so 0.5 is shown from 50.0.
        helper.setText(R.id.tv_good_name,item.name).setText(R.id.tv_month_sale,"月销"+item.monthSales)
                .setText(R.id.tv_favorable_rate, NumberUtils.getTwoDecimal(item.commentsRate*100)+"%好评");
        TextView tv_price = helper.getView(R.id.tv_good_original_price);
        TextView good_price = helper.getView(R.id.tv_good_price);
        // The literal-first comparison tolerates a null isFine; a null sends the row to the
        // isDiscount checks.
        if ("1".equals(item.isFine)) {
            tv_price.setVisibility(View.VISIBLE);
            good_price.setVisibility(View.VISIBLE);
            tv_price.setText("¥"+item.price);
            // Nothing here clears the strike-through. In the undiscounted case the view is hidden
            // instead.
            tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            good_price.setText("¥"+item.fineDiscountPrice);
        } else {
            // isDiscount must not be null here because equals is called on it. A value other than
            // "1" or "0" sets no price text.
            if (item.isDiscount.equals("1")) {
                tv_price.setVisibility(View.VISIBLE);
                tv_price.setText("¥" + item.price);
                tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                good_price.setText("¥" + item.discountPrice);
            } else if (item.isDiscount.equals("0")) {
                // GONE instead of INVISIBLE also frees the space. Because reused rows keep any
                // strike-through flag, hiding the view is what removes it from sight.
                tv_price.setVisibility(View.GONE);
                good_price.setText("¥" + item.price);
            }
        }
        GlideLoadUtils.getInstance().loadImageCrop(mContext,item.image,(ImageView) helper.getView(R.id.iv_good),R.mipmap.shangpin);
    }
}
