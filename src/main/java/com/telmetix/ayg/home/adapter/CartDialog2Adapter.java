/*
 * Presents one attribute's values as single-choice chips, stored under the "size" key.
 * mSelectedPos tracks the chosen index in the shared values list. A tap moves the isSelected flag,
 * saves the chosen id with StorageUtil, redraws every chip and reports the id as the second
 * callback argument.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.AttributionBean;
import com.telmetix.ayg.utils.StorageUtil;

import java.util.List;

public class CartDialog2Adapter extends BaseQuickAdapter<AttributionBean.Data.Values, BaseViewHolder> {
    /**
     * Index of the currently selected value, and the entry that is cleared on the next tap.
     */
    private int mSelectedPos = 0;
    private allCheck mCallBack;
    private List<AttributionBean.Data.Values> list;
    private Context context;


    public CartDialog2Adapter(int layoutResId, @Nullable List<AttributionBean.Data.Values> data, Context context) {
        super(layoutResId, data);
        this.list = data;
        this.context = context;

        // Picks the last value flagged as selected. If none is flagged, it stays 0.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getIsSelected()) {
                mSelectedPos = i;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AttributionBean.Data.Values item) {
        helper.setText(R.id.item_color, item.value);
        // Captured at bind time and used by the click handler below as the index into list.
        int position = helper.getAdapterPosition();

        TextView itemColor = helper.getView(R.id.item_color);
        // The selected chip gets the button_shape background with white text, and all others get
        // default_background2 with black text.
        if (item.getIsSelected()) {
            helper.getView(R.id.item_color).setBackgroundResource(R.drawable.button_shape);
            itemColor.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            helper.getView(R.id.item_color).setBackgroundResource(R.drawable.default_background2);
            itemColor.setTextColor(context.getResources().getColor(R.color.black));
        }


        helper.getView(R.id.item_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the old choice before setting the new one, so exactly one value stays
                // flagged. For values A (selected), B and C, tapping C clears A, flags C, stores
                // C's id and reports ("", C's id). The callback must be set before any tap.
                list.get(mSelectedPos).setIsSelected(false);
                mSelectedPos = position;
                list.get(mSelectedPos).setIsSelected(true);
                StorageUtil.setKeyValue(context, "size", "" + item.id);
                notifyDataSetChanged();
                mCallBack.OnItemClickListener("", item.id + "");
            }
        });


    }

    public void setCallBack(allCheck callBack) {
        this.mCallBack = callBack;
    }


    /**
     * Callback for a tap on a value. This adapter fills only id2, with the chosen value's id as
     * text.
     */
    public interface allCheck {
        public void OnItemClickListener(String id1, String id2);
    }
}
