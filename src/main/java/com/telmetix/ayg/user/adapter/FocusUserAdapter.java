/*
 * Shows followed users with a name, an avatar and a level badge. Taps on the unfollow button and
 * the avatar are forwarded as child clicks. The avatar is loaded through the generated Glide API,
 * with a default image shown until it arrives.
 */
package com.telmetix.ayg.user.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.GlideApp;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.FocusBean;

import java.util.List;

/**
 * 关注用户
 */

public class FocusUserAdapter extends BaseQuickAdapter<FocusBean.Data.FocusList, BaseViewHolder> {


    public FocusUserAdapter(int layoutResId, @Nullable List<FocusBean.Data.FocusList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FocusBean.Data.FocusList item) {
        helper.setText(R.id.user_name, item.followUserName);

        GlideApp.with(mContext)
                .load(item.followUserPic)
                .placeholder(R.mipmap.morentouxiang)
                .into((ImageView) helper.getView(R.id.user_img));

        helper.addOnClickListener(R.id.cancel_focus);

        helper.addOnClickListener(R.id.user_img);

        // A null level skips all badge handling, leaving the badge view as the layout or an
        // earlier binding left it.
        if (item.userGrage == null) return;


        // The badge view is hidden before its image is chosen. The switch below sets only the
        // drawable and does not change visibility.
        helper.getView(R.id.user_tag).setVisibility(View.GONE);
        // Levels "0" to "5" map in order to badges class1 to class6, so "3" selects class4. Any
        // other string falls back to class1.
        switch (item.userGrage) {
            case "0":
                helper.setImageResource(R.id.user_tag, R.mipmap.class1);
                break;
            case "1":
                helper.setImageResource(R.id.user_tag, R.mipmap.class2);
                break;
            case "2":
                helper.setImageResource(R.id.user_tag, R.mipmap.class3);
                break;
            case "3":
                helper.setImageResource(R.id.user_tag, R.mipmap.class4);
                break;
            case "4":
                helper.setImageResource(R.id.user_tag, R.mipmap.class5);
                break;
            case "5":
                helper.setImageResource(R.id.user_tag, R.mipmap.class6);
                break;
            default:
                helper.setImageResource(R.id.user_tag, R.mipmap.class1);
        }
    }
}
