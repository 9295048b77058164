/*
 * Shows hot search terms as single-choice chips. The constructor records the index of the last
 * item flagged isSelected. Tapping a chip clears the old flag, sets the tapped one, passes the
 * term's name to PriorityListener and redraws every row, so each background follows its flag.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.HotSearchBean;

import java.util.List;

public class HotSearchAdapter extends BaseQuickAdapter<HotSearchBean.Data, BaseViewHolder> {

    private PriorityListener listener;
    private List<HotSearchBean.Data> list;
    private int selectedPosition = 0;

    public HotSearchAdapter(int layoutResId, @Nullable List<HotSearchBean.Data> data, PriorityListener listener) {
        super(layoutResId, data);
        list = data;
        this.listener = listener;
        // data must be non-null. If no item is flagged, selectedPosition stays 0. If several are
        // flagged, the last one wins and the earlier ones stay selected until a tap touches them.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected) {
                selectedPosition = i;
            }
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, HotSearchBean.Data item) {
        helper.setText(R.id.item_hot_search, item.name);
        // Captured when the row is bound; notifyDataSetChanged after each tap rebinds the rows and
        // refreshes these captured positions.
        final int position = helper.getAdapterPosition();
        if (item.isSelected) {
            helper.getView(R.id.item_hot_search).setBackgroundResource(R.drawable.edit_checked_bg);
        } else {
            helper.getView(R.id.item_hot_search).setBackgroundResource(R.drawable.edit_bg);
        }

        helper.getView(R.id.item_hot_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old flag is cleared before the index moves. Tapping the already selected
                // chip clears it and sets it again, so it stays selected and the listener still
                // fires.
                list.get(selectedPosition).setSelected(false);
                selectedPosition = position;
                list.get(selectedPosition).setSelected(true);
                listener.refreshPriorityUI(list.get(position).name);
                notifyDataSetChanged();
            }
        });

    }

    public interface PriorityListener {
        public void refreshPriorityUI(String type);
    }
}
