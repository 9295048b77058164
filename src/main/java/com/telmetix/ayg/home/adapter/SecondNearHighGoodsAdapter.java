/*
 * Binds one card per shop entry, showing the shop name and distance together with the name, sales
 * count, rating, prices and image of the first goods entry in goodsInfoVO.
 */
package com.telmetix.ayg.home.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.SecondNearHighGoodsBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;

import java.util.List;

public class SecondNearHighGoodsAdapter extends BaseQuickAdapter<SecondNearHighGoodsBean.Data.DataList, BaseViewHolder> {

    public SecondNearHighGoodsAdapter(int layoutResId, @Nullable List<SecondNearHighGoodsBean.Data.DataList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecondNearHighGoodsBean.Data.DataList item) {
        String distance = item.distance;
        // parseDouble throws on a null or non-numeric distance string, so the server value must be
        // numeric.
        double v = Double.parseDouble(distance);
        // Distances of 1 or more are shown as received with 千米. Smaller ones are converted to
        // metres: for example, "0.35" becomes 350.0, which is passed through
        // NumberUtils.getTwoDecimal and shown with 米.
        if (v >= 1) {
            helper.setText(R.id.shop_name, item.shopName)
                  .setText(R.id.tv_distance, item.distance+"千米");

        }else {
            double twoDecimal = NumberUtils.getTwoDecimal(v * 1000);
            helper.setText(R.id.shop_name, item.shopName)
                    .setText(R.id.tv_distance, twoDecimal+"米");
        }

        // Only the first goods entry is shown, so every entry must carry at least one goods item.
        helper.setText(R.id.tv_goods_name,item.goodsInfoVO.get(0).name);
        helper.setText(R.id.sale_num,"销量:"+item.goodsInfoVO.get(0).saleNumber);
        // The rate is scaled by 100 without rounding; for example, 0.5 shows "50.0%好评".
        helper.setText(R.id.good_evaluate,item.goodsInfoVO.get(0).commentsRate*100+"%好评");
        TextView original_price= helper.getView(R.id.original_price);
        original_price.getPaint().setFlags(original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Only "0" shows the plain price. Any other value shows discountPrice. In both cases
        // tagPrice fills the struck-through original price.
        if (item.goodsInfoVO.get(0).isDiscount.equals("0")){
            helper.setText(R.id.now_price,"¥"+item.goodsInfoVO.get(0).price);
            helper.setText(R.id.original_price,"¥"+item.goodsInfoVO.get(0).tagPrice);
        }else {
            helper.setText(R.id.now_price,"¥"+item.goodsInfoVO.get(0).discountPrice);
            helper.setText(R.id.original_price,"¥"+item.goodsInfoVO.get(0).tagPrice);
        }

        GlideLoadUtils.getInstance().glideLoad(mContext,item.goodsInfoVO.get(0).image,(ImageView) helper.getView(R.id.good_pic),R.mipmap.shangpin);

    }
}
