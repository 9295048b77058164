/*
 * Shows the shops the user follows, each with its name, a cropped logo that falls back to a
 * default avatar, and a star rating. Taps on the unfollow button and on the logo reach the owning
 * screen as child clicks.
 */
package com.telmetix.ayg.user.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.FocusBean;
import com.telmetix.ayg.utils.GlideLoadUtils;

import java.util.List;

public class FocusBusinessAdapter extends BaseQuickAdapter<FocusBean.Data.FocusList, BaseViewHolder> {

    public FocusBusinessAdapter(int layoutResId, @Nullable List<FocusBean.Data.FocusList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FocusBean.Data.FocusList item) {
        helper.setText(R.id.shop_name, item.followShopName);
        GlideLoadUtils.getInstance().loadImageCrop(mContext, item.followShopLogo, ((ImageView) helper.getView(R.id.shop_img)), R.mipmap.morentouxiang);

        helper.addOnClickListener(R.id.cancel_focus);
        helper.addOnClickListener(R.id.shop_img);

        // Without a grade, the rating bar keeps its previous setting. The grade must be a
        // whole-number string: "4" gives four stars, all filled, while "4.5" makes
        // Integer.parseInt throw NumberFormatException.
        if (item.followShopGrade != null) {
            RatingBar ratingBar = helper.getView(R.id.ratingBar);
            ratingBar.setNumStars(Integer.parseInt(item.followShopGrade));
            ratingBar.setRating(Float.parseFloat(item.followShopGrade));
        }
    }


}
