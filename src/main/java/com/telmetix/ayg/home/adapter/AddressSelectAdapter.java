/*
 * Shows a list of delivery addresses in a BaseQuickAdapter, filling each row with the receiver's
 * name, phone, tag and full address, and exposing the edit button as a child click.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.OrderEditBean;

import java.util.List;

public class AddressSelectAdapter extends BaseQuickAdapter<OrderEditBean.Data.Addresses, BaseViewHolder> {
    public AddressSelectAdapter(int layoutResId, @Nullable List<OrderEditBean.Data.Addresses> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderEditBean.Data.Addresses item) {
        helper.setText(R.id.username,item.receiver);
        helper.setText(R.id.phone_number,item.receiverPhone);
        helper.setText(R.id.address_tag,item.tag);
        // Location and street address share one line, joined by a single space.
        helper.setText(R.id.address,item.location +" " +item.address);
        // Registers the edit button so that the adapter's child-click listener receives taps on
        // it. The rest of the row goes to the ordinary item click.
        helper.addOnClickListener(R.id.edit);
    }
}
