/*
 * Shows one row per attribute group: the group name above a nested, wrapping list of its options.
 * Tapping an option flips that option's selected flag on the group's bean and redraws the nested
 * list. Several options in one group can therefore be selected at once; GoodSortItemAdapter turns
 * each flag into the chip's look.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.GoodSortBean;

import java.util.List;

public class GoodSortAdapter extends BaseQuickAdapter<GoodSortBean.DataBean,BaseViewHolder>{


    public GoodSortAdapter(int layoutResId, @Nullable List<GoodSortBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodSortBean.DataBean item) {
        final GoodSortBean.DataBean dataBean = item;
        helper.setText(R.id.attr_tag,item.getName());
        RecyclerView recyclerView = helper.getView(R.id.property_rv);
        // A new layout manager and nested adapter are made on every bind, so a recycled row shows
        // the options of its new group.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        final GoodSortItemAdapter goodSortItemAdapter = new GoodSortItemAdapter(R.layout.item_good_color, item.getSortList());
        recyclerView.setAdapter(goodSortItemAdapter);

        goodSortItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes the nested list, which is backed by this same getSortList, so
                // the tapped chip and the toggled bean match.
                if (dataBean.getSortList().get(position).isSelected()) {

                    dataBean.getSortList().get(position).setSelected(false);

                } else {

                    dataBean.getSortList().get(position).setSelected(true);
                }

                goodSortItemAdapter.notifyDataSetChanged();
            }
        });

    }
}
