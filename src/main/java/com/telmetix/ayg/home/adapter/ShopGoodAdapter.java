/*
 * Binds ShopGoodsBean list items to product rows showing name, monthly sales, rating, prices and a
 * cropped image. Which prices appear depends on isFine first and then isDiscount. The
 * original-price view always gets strike-through.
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
import com.telmetix.ayg.home.bean.ShopGoodsBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;

import java.util.List;

public class ShopGoodAdapter extends BaseQuickAdapter<ShopGoodsBean.DataBean.ListBean,BaseViewHolder>{
    public ShopGoodAdapter(int layoutResId, @Nullable List<ShopGoodsBean.DataBean.ListBean> data) {

        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShopGoodsBean.DataBean.ListBean item) {
        // The rating is scaled by 100 before NumberUtils.getTwoDecimal, so a rate of 0.5 becomes
        // 50.0 and is then shown with the 好评 suffix.
        helper.setText(R.id.tv_good_name,item.getName()).setText(R.id.tv_month_sale,"月销"+item.getMonthSales())
                .setText(R.id.tv_favorable_rate, NumberUtils.getTwoDecimal(item.getCommentsRate()*100)+"%好评");
        TextView tv_price = helper.getView(R.id.tv_good_original_price);
        TextView good_price = helper.getView(R.id.tv_good_price);
        // Strike-through is added to the existing paint flags. Every row in this adapter shows the
        // original price struck through.
        tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Comparing from the literal also handles a null isFine, which falls to the else branch.
        // Fine items show price as the struck original and fineDiscountPrice as the selling price.
        if ("1".equals(item.getIsFine())) {
            tv_price.setVisibility(View.VISIBLE);
            good_price.setVisibility(View.VISIBLE);
            tv_price.setText("¥"+item.getPrice());
            good_price.setText("¥"+item.getFineDiscountPrice());
        } else {
            // Here getIsDiscount() must not be null, since equals is called on it. If it is
            // neither "1" nor "0", neither price text is set, and a reused row keeps its earlier
            // text.
            if (item.getIsDiscount().equals("1")) {
                tv_price.setVisibility(View.VISIBLE);
                tv_price.setText("¥" + item.getPrice());
                good_price.setText("¥" + item.getDiscountPrice());
            } else if (item.getIsDiscount().equals("0")) {
                tv_price.setVisibility(View.VISIBLE);
                good_price.setText("¥" + item.getPrice());
                tv_price.setText("¥" + item.getTagPrice());
            }
        }
        // The image is loaded cropped into iv_good, with the shangpin mipmap as the default image.
        GlideLoadUtils.getInstance().loadImageCrop(mContext,item.getImage(),(ImageView) helper.getView(R.id.iv_good),R.mipmap.shangpin);

    }
}
