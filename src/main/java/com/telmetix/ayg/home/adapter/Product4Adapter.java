/*
 * Lists ShopDetailActivity cart rows (CartBean.Data) in product_item with no discount or member
 * pricing. Each bind shows the selection, image, name, goodsPrice, count and at most two spec
 * entries. Views are found once per inflated row and reused through a Viewholder in the tag.
 * Checkbox and plus/minus taps go to the owner's CheckInterface and ModifyCountInterface, which
 * must be set before any tap since the handlers call them directly.
 */
package com.telmetix.ayg.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.ShopDetailActivity;
import com.telmetix.ayg.home.bean.CartBean;
import com.telmetix.ayg.utils.StringUtils;

import java.util.ArrayList;

public class Product4Adapter extends BaseAdapter {

    private ShopDetailActivity activity;
    /**
     * The caller's list is held by reference, so changes the owner makes show up after
     * notifyDataSetChanged.
     */
    private ArrayList<CartBean.Data> dataList;

    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;

    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param position  元素位置
         * @param isChecked 元素选中与否
         */
        public void checkGroup(int position, boolean isChecked);

    }

    /**
     * Each plus/minus tap passes tv_count and the row's checkbox state. The adapter never changes
     * num, so the owner must update both the bean and the shown count.
     */
    public interface ModifyCountInterface {
        public void doIncrease(int position, View showCountView, boolean isChecked);

        public void doDecrease(int position, View showCountView, boolean isChecked);

        public void childDelete(int position);

    }

    public Product4Adapter(ShopDetailActivity activity, ArrayList<CartBean.Data> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows. getItem and getView index the list directly and expect
        // positions below this count.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder = null;
        // Only the views this adapter writes are looked up. Any other views in product_item keep
        // their layout defaults.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.product_item, null);
            viewholder = new Viewholder();
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewholder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            viewholder.iv_remove = (ImageView) convertView.findViewById(R.id.iv_remove);
            viewholder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewholder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            viewholder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
            viewholder.ckb = (CheckBox) convertView.findViewById(R.id.ckb);
            viewholder.good_img = (ImageView) convertView.findViewById(R.id.good_img);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();

        }
        final CartBean.Data cartBean = dataList.get(position);

        // The checkbox is set on every bind because a recycled row still shows the previous item's
        // state.
        if (cartBean.isSelected) {
            viewholder.ckb.setChecked(true);
        } else {
            viewholder.ckb.setChecked(false);
        }
        // Glide.with(activity) ties the request to the activity's lifecycle.
        Glide.with(activity).load(dataList.get(position).goodsImage).into(viewholder.good_img);
        StringUtils.filtNull(viewholder.tv_name, dataList.get(position).goodsName);
        StringUtils.filtNull(viewholder.tv_price, "¥" + dataList.get(position).goodsPrice);
        viewholder.tv_count.setText(String.valueOf(dataList.get(position).num));
        // Index 0 of a non-null specs list goes to tv_color and index 1 to tv_size; a missing
        // entry leaves its view empty.
        if (dataList.get(position).specs==null){

            viewholder.tv_color.setVisibility(View.GONE);
            viewholder.tv_size.setVisibility(View.GONE);
        }else{
            // Both labels become visible for any non-null list, even an empty one. Entries beyond
            // index 1 are not shown.
            viewholder.tv_color.setVisibility(View.VISIBLE);
            viewholder.tv_size.setVisibility(View.VISIBLE);
            viewholder.tv_color.setText(dataList.get(position).specs.size() > 0 ? dataList.get(position).specs.get(0) : "");
            viewholder.tv_size.setText(dataList.get(position).specs.size() > 1 ? dataList.get(position).specs.get(1) : "");
        }

        // The holder is copied into a final local so the listeners can capture it. They are set
        // again on each bind so the captured position and bean match the item now shown.
        final Viewholder finalViewholder = viewholder;
        viewholder.ckb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is updated before the callback runs, so the owner's handler already
                // sees the new selection.
                cartBean.setSelected(((CheckBox) v).isChecked());
                checkInterface.checkGroup(position, ((CheckBox) v).isChecked());

            }
        });

        viewholder.iv_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox state is read at tap time, not when the row was bound.
                modifyCountInterface.doIncrease(position, finalViewholder.tv_count, finalViewholder.ckb.isChecked());

            }
        });

        viewholder.iv_remove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyCountInterface.doDecrease(position, finalViewholder.tv_count, finalViewholder.ckb.isChecked());

            }
        });
        return convertView;

    }

    class Viewholder {
        TextView tv_name, tv_price, tv_count, tv_size, tv_color;
        ImageView iv_add, iv_remove;
        CheckBox ckb;
        ImageView good_img;

    }

    private int num = 0;
}
