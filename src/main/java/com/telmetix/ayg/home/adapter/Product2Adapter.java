/*
 * Feeds a ListView in ShopSearchActivity with CartBean.Data rows from product_item, reusing each
 * row's views through a Viewholder kept in the view tag. The adapter keeps the caller's list
 * reference, so changes the owner makes show up after notifyDataSetChanged. getView mirrors each
 * bean's selection, discount state, count and specs. It then routes checkbox and plus/minus taps
 * to the owner's CheckInterface and ModifyCountInterface, which must both be set before a row is
 * tapped because the handlers call them directly.
 */
package com.telmetix.ayg.home.adapter;

import android.graphics.Paint;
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
import com.telmetix.ayg.home.ShopSearchActivity;
import com.telmetix.ayg.home.bean.CartBean;
import com.telmetix.ayg.utils.StringUtils;

import java.util.List;

public class Product2Adapter extends BaseAdapter {

    ShopSearchAdapter goodsAdapter;
    private ShopSearchActivity activity;
    private List<CartBean.Data> dataList;

    private CheckInterface checkInterface;
    private ModifyCountInterface modifyCountInterface;

    /**
     * Called on a checkbox tap with the row position and the new state, after the bean has already
     * been updated.
     */
    public interface CheckInterface {

        public void checkGroup(int position, boolean isChecked);

    }

    /**
     * The plus/minus callbacks get tv_count, so the owner can write the new count into the row,
     * and they get the row's current checkbox state. The adapter itself never changes num.
     */
    public interface ModifyCountInterface {
        public void doIncrease(int position, View showCountView, boolean isChecked);

        public void doDecrease(int position, View showCountView, boolean isChecked);

        public void childDelete(int position);

    }

    public Product2Adapter(ShopSearchActivity activity, ShopSearchAdapter goodsAdapter, List<CartBean.Data> dataList) {
        this.goodsAdapter = goodsAdapter;
        this.activity = activity;
        this.dataList = dataList;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    public int getCount() {
        // A null list counts as empty. getItem and getView index the list directly and expect a
        // position below this count.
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
        // Views are looked up only when a row is first inflated; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.product_item, null);
            viewholder = new Viewholder();
            viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewholder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewholder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            viewholder.iv_remove = (ImageView) convertView.findViewById(R.id.iv_remove);
            viewholder.good_img = (ImageView) convertView.findViewById(R.id.good_img);
            viewholder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewholder.ckb = (CheckBox) convertView.findViewById(R.id.ckb);
            viewholder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            viewholder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
            viewholder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
            viewholder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
            viewholder.tv_now_price = (TextView) convertView.findViewById(R.id.tv_now_price);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();

        }
        final CartBean.Data cartBean = dataList.get(position);

        // The checkbox is set from the bean on every bind, because a recycled row still shows the
        // previous item's state.
        if (cartBean.isSelected) {
            viewholder.ckb.setChecked(true);
        } else {
            viewholder.ckb.setChecked(false);
        }
        // With isDiscount 1, the discount label and both prices show: goodsPrice is struck and
        // discountPrice is the current price. Values other than 0 and 1 touch none of these views.
        if (dataList.get(position).isDiscount == 1){
            viewholder.tv_discount.setVisibility(View.VISIBLE);
            viewholder.tv_original_price.setVisibility(View.VISIBLE);
            viewholder.tv_now_price.setVisibility(View.VISIBLE);
            viewholder.tv_original_price.setText("¥"+dataList.get(position).goodsPrice);
            viewholder.tv_original_price.getPaint().setFlags(viewholder.tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewholder.tv_now_price.setText("¥"+dataList.get(position).discountPrice);
        }else if (dataList.get(position).isDiscount == 0){
            viewholder.tv_discount.setVisibility(View.GONE);
            viewholder.tv_now_price.setVisibility(View.GONE);
            viewholder.tv_original_price.setText("¥"+dataList.get(position).goodsPrice);
            // Clearing its flag removes the strike-through a recycled discounted row may still carry.
            viewholder.tv_original_price.getPaint().setFlags(viewholder.tv_original_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        Glide.with(activity).load(dataList.get(position).goodsImage).into(viewholder.good_img);
        StringUtils.filtNull(viewholder.tv_name, dataList.get(position).goodsName);
        // tv_price always shows goodsPrice, whatever the discount state.
        StringUtils.filtNull(viewholder.tv_price, "¥" + dataList.get(position).goodsPrice);
        viewholder.tv_count.setText(String.valueOf(dataList.get(position).getNum()));
        // When specs is present, all entries are joined into tv_color and tv_size stays hidden:
        // [Red, XL] shows "Red XL". An empty list sets an empty string.
        if (dataList.get(position).specs == null) {

            viewholder.tv_color.setVisibility(View.GONE);
            viewholder.tv_size.setVisibility(View.GONE);
        } else {
            viewholder.tv_color.setVisibility(View.VISIBLE);
            viewholder.tv_size.setVisibility(View.GONE);
            String s = "";
            for (int j = 0; j < dataList.get(position).specs.size(); j++) {
                s += dataList.get(position).specs.get(j) + " ";
            }
            if (s.length() > 0) {
                s = s.substring(0, s.length() - 1);
            }
            viewholder.tv_color.setText(s);

        }

        // The holder is copied into a final local so the anonymous listeners below can capture it.
        final Viewholder finalViewholder = viewholder;
        // Listeners are set again on each bind so that the captured position and bean match the
        // item now shown, not the one the recycled row held before.
        viewholder.ckb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is updated before the callback runs, so a handler that totals the
                // selected items already sees this change.
                cartBean.setSelected(((CheckBox) v).isChecked());
                checkInterface.checkGroup(position, ((CheckBox) v).isChecked());

            }
        });

        viewholder.iv_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox state is read at tap time, not at bind time.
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
        TextView tv_name, tv_price, tv_count, tv_color, tv_size, tv_discount, tv_original_price, tv_now_price;
        ImageView iv_add, iv_remove, good_img;
        CheckBox ckb;

    }

}
