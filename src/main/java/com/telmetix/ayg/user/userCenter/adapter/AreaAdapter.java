/*
 * Shows a single-choice list of areas. Each row displays the area name, and tapping the name makes
 * that row the only selected one. The tap then redraws every row so the old highlight clears, and
 * reports the position to the PriorityListener given at construction. Selection state lives only
 * in selectedPosition.
 */
package com.telmetix.ayg.user.userCenter.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.AreaBean;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<AreaBean.Data, BaseViewHolder> {
    /**
     * The value -5 matches no adapter position, so no row starts highlighted.
     */
    private int selectedPosition = -5;
    private PriorityListener listener;

    public AreaAdapter(int layoutResId, @Nullable List<AreaBean.Data> data, PriorityListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AreaBean.Data item) {
        final int position = helper.getAdapterPosition();
        // Rows are recycled, so both branches below must set the text color and icon visibility
        // explicitly; without the else branch a reused row would keep a stale highlight.
        helper.itemView.setSelected(selectedPosition == position);
        TextView tv_item = helper.getView(R.id.item_address);
        ImageView iv_select = helper.getView(R.id.iv_select);
        helper.setText(R.id.item_address, item.adname);
        if (selectedPosition == position) {
            tv_item.setTextColor(mContext.getResources().getColor(R.color.common_red));
            iv_select.setVisibility(View.VISIBLE);
        } else {
            tv_item.setTextColor(mContext.getResources().getColor(R.color.text_color4));
            iv_select.setVisibility(View.GONE);
        }
        tv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is stored, and notifyDataSetChanged rebinds
                // every row so only this one compares equal. The listener must be non-null, or the
                // tap throws.
                selectedPosition = position;
                notifyDataSetChanged();
                listener.refreshPriorityUI(position);
            }
        });
    }

    /**
     * 设置回调接口
     */
    public interface PriorityListener {
        /**
         * Called after the selection changes, with the tapped row's adapter position.
         */
        public void refreshPriorityUI(int position);
    }

}
