/*
 * Draws one attribute option as a chip whose background and text color follow its selected flag: a
 * highlighted background with red text when selected, a plain background with black text
 * otherwise. Each branch sets both properties, so a recycled chip never keeps the previous
 * option's look.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.GoodSortBean;

import java.util.List;

public class GoodSortItemAdapter extends BaseQuickAdapter<GoodSortBean.DataBean.SortListBean,BaseViewHolder>{


    public GoodSortItemAdapter(int layoutResId, @Nullable List<GoodSortBean.DataBean.SortListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodSortBean.DataBean.SortListBean item) {
        helper.setText(R.id.item_color,item.getName());
        // itemColor is the same view that helper.getView(R.id.item_color) returns below.
        TextView itemColor = helper.getView(R.id.item_color);

        if (item.isSelected()){
            helper.getView(R.id.item_color).setBackgroundResource(R.drawable.goods_attr_selected_bg2);
            itemColor.setTextColor(mContext.getResources().getColor(R.color.common_red));
        }else{
            helper.getView(R.id.item_color).setBackgroundResource(R.drawable.qianhui_corner_3_bg);
            itemColor.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }
}
