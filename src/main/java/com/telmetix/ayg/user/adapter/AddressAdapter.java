/*
 * Binds each saved delivery address into a list row. The row shows the receiver's name, phone, an
 * optional tag and a one-line address. The edit button is registered so the owning screen gets its
 * taps through the base adapter's child-click listener.
 */
package com.telmetix.ayg.user.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressBean.Data.AddressList, BaseViewHolder> {

    public AddressAdapter(int layoutResId, @Nullable List<AddressBean.Data.AddressList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean.Data.AddressList item) {
        helper.setText(R.id.username, item.receiver);
        helper.setText(R.id.phone_number, item.receiverPhone);
        helper.setText(R.id.address_tag, item.tag);
        TextView address_tag = helper.getView(R.id.address_tag);
        // The tag is hidden when it is null or empty. The else branch makes it visible again,
        // since rows are recycled and may have been hidden by an earlier item.
        if ("".equals(item.tag) || null == item.tag) {
            address_tag.setVisibility(View.GONE);
        } else {
            address_tag.setVisibility(View.VISIBLE);
        }
        // Region parts are joined with no separators, followed by a space and the street detail.
        // For example, parts A, B, C, D and address E give "ABCD E".
        helper.setText(R.id.address, item.provinceName + item.cityName + item.countyName + item.location + " " + item.address);
        helper.addOnClickListener(R.id.edit);
    }
}
