/*
 * Lists categories, one selectable at a time. The selected name is drawn in common_red and the
 * rest in text_color4. Tapping a name moves the selected flag in the shared list, hands that
 * category's goods to the PriorityListener, and redraws all rows.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.ShopCenterGoodBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseQuickAdapter<ShopCenterGoodBean.Data, BaseViewHolder> {
    /**
     * Index whose selected flag is cleared on the next tap, so only one category stays marked.
     */
    private int selectedPosition = 0;
    private PriorityListener listener;
    private List<ShopCenterGoodBean.Data> list;

    public CategoryAdapter(int layoutResId, @Nullable List<ShopCenterGoodBean.Data> data, PriorityListener listener) {
        super(layoutResId, data);
        this.listener = listener;
        this.list = data;
        // Uses the last category flagged as selected, or index 0 if none is flagged.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).selected) {
                selectedPosition = i;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCenterGoodBean.Data item) {
        final int position = helper.getAdapterPosition();
        helper.setText(R.id.category_name, item.name);
        TextView categoryName = helper.getView(R.id.category_name);
        if (item.selected) {
            categoryName.setTextColor(mContext.getResources().getColor(R.color.common_red));
        } else {
            categoryName.setTextColor(mContext.getResources().getColor(R.color.text_color4));
        }
        categoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.get(selectedPosition).selected = false;
                selectedPosition = position;
                list.get(selectedPosition).selected = true;
                // The listener receives the goods of the category just chosen before the list is
                // redrawn.
                listener.refreshPriorityUI(list.get(position).goods);
                notifyDataSetChanged();
            }
        });


    }

    public interface PriorityListener {
        //刷新优选商品列表
        void refreshPriorityUI(ArrayList<ShopCenterGoodBean.Data.Goods> goods);
    }

}
