/*
 * Fills each product row with title, current and original price, monthly sales, rating and an
 * image; the original price is always the tag price drawn with a strike-through.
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

public class SortDetailListAdapter extends BaseQuickAdapter<RecommendClothBean.Data.DataList, BaseViewHolder> {

    public SortDetailListAdapter(int layoutResId, @Nullable List<RecommendClothBean.Data.DataList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendClothBean.Data.DataList item) {
        helper.setText(R.id.tv_title, item.name);
        // The flag is ORed in, so other paint flags are kept and setting it again on rebind
        // changes nothing.
        TextView mTextView = helper.getView(R.id.tv_original_price);
        // Strike-through is added to the original-price text's paint flags.
        mTextView.getPaint().setFlags(mTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Example: isDiscount "1", discountPrice 59 and tagPrice 99 show "¥59" and a struck "¥99";
        // "0" shows price instead of discountPrice, and a null isDiscount throws here.
        if (item.isDiscount.equals("0")) {
            helper.setText(R.id.tv_now_price, "¥" + item.price);
            helper.setText(R.id.tv_original_price, "¥" + item.tagPrice);
        } else {
            helper.setText(R.id.tv_now_price, "¥" + item.discountPrice);
            helper.setText(R.id.tv_original_price, "¥" + item.tagPrice);
        }

        helper.setText(R.id.tv_monthsale, "月销" + item.saleNumber);
        helper.setText(R.id.tv_good_evaluate, "好评" + item.commentsRate);
        GlideLoadUtils.getInstance().loadImageCrop(mContext, item.image,
                (ImageView) helper.getView(R.id.iv_goods),R.mipmap.shangpin);
    }
}
