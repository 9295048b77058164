/*
 * Shows a five-column grid of second-level categories from the list passed in, with a close icon.
 * Tapping a cell opens SortDetalListActivity for that category. It passes the category's
 * platformCategoryId as "categoryId" and its name as "clothName". The dialog itself stays open.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.SortDetalListActivity;
import com.telmetix.ayg.home.adapter.SortSecondAdapter;
import com.telmetix.ayg.home.bean.CategorySecondPageBean;

import java.util.ArrayList;

/**
 * 二级分类列表弹窗
 */
public class SecondSortDialog extends BaseDialog<SecondSortDialog> {
    private Context context;
    private RecyclerView recyclerView;
    private ArrayList<CategorySecondPageBean.Data.CategoryVOList> dataList;
    private ImageView close;
    public SecondSortDialog(Context context,ArrayList<CategorySecondPageBean.Data.CategoryVOList> data) {
        super(context);
        this.context=context;
        this.dataList=data;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, R.layout.second_sort_dialog, null);
        recyclerView=(RecyclerView)inflate.findViewById(R.id.recyclerview);
        close=(ImageView)inflate.findViewById(R.id.close);
        // 5 is the column count, so e.g. 12 categories fill rows of 5, 5 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);
        final SortSecondAdapter sortSecondAdapter = new SortSecondAdapter(R.layout.item_gridview, dataList);
        sortSecondAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(context, SortDetalListActivity.class);
                // The item is taken from the adapter by position, so it matches the tapped cell;
                // anything reading these extras must use the same key strings.
                intent.putExtra("categoryId",sortSecondAdapter.getItem(position).platformCategoryId);
                intent.putExtra("clothName",sortSecondAdapter.getItem(position).name);
                // Started from the dialog's context without FLAG_ACTIVITY_NEW_TASK, so that
                // context needs to be an Activity.
                context.startActivity(intent);
            }
        });
        recyclerView.setAdapter(sortSecondAdapter);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
