/*
 * Lists blocked accounts, which are either users (type "3") or shops (type "2"). Each row has a
 * name, a cropped logo that falls back to a default avatar, and a tag image. Taps on the block
 * control reach the screen as a child click.
 */
package com.telmetix.ayg.user.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.ShieldBean;
import com.telmetix.ayg.utils.GlideLoadUtils;

import java.util.List;

public class ShieldAdapter extends BaseQuickAdapter<ShieldBean.Data, BaseViewHolder> {

    public ShieldAdapter(int layoutResId, @Nullable List<ShieldBean.Data> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShieldBean.Data item) {

        // Rows of any other type set no name or images, leaving whatever an earlier binding put in
        // the recycled views.
        if ("3".equals(item.type)) {
            //用户名
            helper.setText(R.id.tv_name, item.nickName);
            //logo
            GlideLoadUtils.getInstance().loadImageCrop(mContext, item.picture, ((ImageView) helper.getView(R.id.iv_logo)), R.mipmap.morentouxiang);

            //等级标签
            GlideLoadUtils.getInstance().loadImageCrop(mContext, "", ((ImageView) helper.getView(R.id.iv_tag)), R.mipmap.dengli);


        } else if ("2".equals(item.type)) {
            //商家名字
            helper.setText(R.id.tv_name, item.shopName);
            // logo
            GlideLoadUtils.getInstance().loadImageCrop(mContext, item.shopLogo, ((ImageView) helper.getView(R.id.iv_logo)), R.mipmap.morentouxiang);
            //商家等级标签
            GlideLoadUtils.getInstance().loadImageCrop(mContext, "", ((ImageView) helper.getView(R.id.iv_tag)), R.mipmap.circle_shop);
        }

        //点击屏蔽
        helper.addOnClickListener(R.id.ll_shield);


    }
}
