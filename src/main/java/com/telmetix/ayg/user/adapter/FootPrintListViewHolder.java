/*
 * Holds one day of browsing history: a date header above a nested two-column grid of the products
 * viewed that day. Each binding creates a fresh grid layout manager and a fresh
 * recyclerFootprintAdapter over that day's list, so a recycled holder shows only the current day.
 */
package com.telmetix.ayg.user.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.FootPrintBean;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class FootPrintListViewHolder extends BaseViewHolder<FootPrintBean.Data> {

    private TextView mDate;
    private RecyclerView mRecyclerView;

    private Context context;
    private allCheck mCallBack;
    private recyclerFootprintAdapter adapter;

    /**
     * Views are looked up once here with the base holder's $ helper, so setData only fills them.
     */
    public FootPrintListViewHolder(ViewGroup itemView, Context context) {
        super(itemView, R.layout.item_total_footprint);
        this.context = context;
        mDate = $(R.id.date);
        mRecyclerView =  $(R.id.recyclerview);
    }

    @Override
    public void setData(FootPrintBean.Data data) {
        super.setData(data);
        mDate.setText(data.date);
        // Giving the inner list a new layout manager on each bind resets its scroll and layout
        // state for the newly bound day.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new recyclerFootprintAdapter(data.lists, context);
        mRecyclerView.setAdapter(adapter);

    }


    public interface allCheck {
        void OnItemClickListener();
    }

    public void setCallBack(allCheck pCallBack) {
        this.mCallBack = pCallBack;
    }

}
