/*
 * Binds one first-level category in an EasyRecyclerView list. It shows the category's title above
 * a three-column grid of its second-level entries. A tap on a grid cell is mapped back to the
 * matching SecondList item and passed to the callback set with setCallBack.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.CategoryBean;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ContentADetailViewHolder extends BaseViewHolder<CategoryBean.Data.FirstList> {
    private TextView tv_title;
    private Context context;
    private allCheck mCallBack;
    private EasyRecyclerView recyclerview;
    private recyclerContentAAdapter1 adapter;


    /**
     * Inflates item_content_a into the parent and looks up the title and the inner list once.
     */
    public ContentADetailViewHolder(ViewGroup itemView, Context context) {
        super(itemView, R.layout.item_content_a);
        this.context = context;
        tv_title = $(R.id.tv_title);
        recyclerview = $(R.id.recyclerview);
    }

    @Override
    public void setData(final CategoryBean.Data.FirstList data) {
        super.setData(data);
        tv_title.setText(data.name);

        // A new layout manager and adapter are created on each bind, so a recycled holder never
        // shows the previous category's entries.
        recyclerview.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new recyclerContentAAdapter1(data.list, context);
        recyclerview.setAdapter(adapter);

        adapter.setItemClickListener(new recyclerContentAAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position reported by the inner adapter indexes data.list. The callback must
                // be set before any tap.
                mCallBack.OnItemClickListener(data.list.get(position));
            }
        });


    }


    public void setCallBack(allCheck callBack) {
        this.mCallBack = callBack;
    }


    public interface allCheck {
        public void OnItemClickListener(CategoryBean.Data.FirstList.SecondList secondList);
    }
}
