/*
 * Backs a ListView of cart goods that belong to one group, whose index is fixed at construction
 * and forwarded with each checkbox click. getView inflates item_chlid only when no recycled row is
 * offered, caches its views in a ViewHolder stored as the view tag, and fills title, quantity,
 * spec text, the price pair and the image from the list entry. Setters store callbacks: the model
 * listener receives checkbox toggles and the delete listener receives a cart id from the
 * ViewHolder, while tapping the row body starts GoodsActivity. The checkbox and delete click paths
 * call their listeners directly, so those listeners must be set before the user taps the matching
 * controls.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmetix.ayg.GlideApp;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.home.bean.ShopCartBean;
import com.telmetix.ayg.home.itemclick.OnClickAddCloseListenter;
import com.telmetix.ayg.home.itemclick.OnClickChildDeleteListener;
import com.telmetix.ayg.home.itemclick.OnClickListenterModel;
import com.telmetix.ayg.widget.RoundImageView;

import java.util.List;

public class ListBaseAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear on the next
     * getView once the adapter is notified.
     */
    private List<ShopCartBean.Data.Goods> list;
    private LayoutInflater layoutInflater;
    private OnClickListenterModel onClickListenterModel = null;
    private OnClickAddCloseListenter onClickAddCloseListenter = null;
    private OnClickChildDeleteListener onClickChildDeleteListenter = null;
    private Context context;
    /**
     * Index of the enclosing group, passed unchanged as the third argument of onItemClick so the
     * listener can tell which group the child row belongs to.
     */
    private int positionO;

    public ListBaseAdapter(Context context, int position, List<ShopCartBean.Data.Goods> list) {
        positionO = position;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are removed and are not stable
        // across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled view keeps the holder saved in its tag, so the delete and row listeners set
        // in the ViewHolder constructor stay attached and only the bound data changes.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_chlid, null);
            viewHolder = new ViewHolder(convertView, position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // recycled views must point at the item currently shown
        viewHolder.position = position;

        // When the requested num exceeds goodsNum, the checkbox is hidden but keeps its space, and
        // tv_img_tag is shown instead; otherwise the box reflects ischeck. Example: num 5 and
        // goodsNum 3 hide the box.
        if (list.get(position).num > list.get(position).goodsNum) {
            viewHolder.cbChild.setVisibility(View.INVISIBLE);
            viewHolder.tv_img_tag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cbChild.setVisibility(View.VISIBLE);
            viewHolder.cbChild.setChecked(list.get(position).ischeck);
            viewHolder.tv_img_tag.setVisibility(View.GONE);
        }

        viewHolder.goods_title.setText(list.get(position).goodsName);
        viewHolder.goods_num.setText(list.get(position).num + "");

        // Specs are joined with single spaces and prefixed with 规格:, e.g. ["red", "XL"] builds
        // "red XL ", the trailing space is cut, and the view reads 规格:red XL. A null list hides
        // the view but keeps its space.
        if (list.get(position).specs == null) {
            viewHolder.goods_color.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.goods_color.setVisibility(View.VISIBLE);
            String specText = "";
            for (int i = 0; i < list.get(position).specs.size(); i++) {
                String spec = list.get(position).specs.get(i);
                String separator = " ";
                specText += spec + separator;
            }

            if (specText.length() > 0) {
                specText = specText.substring(0, specText.length() - 1);
                viewHolder.goods_color.setText("规格:" + specText);
            }
        }

        //折扣商品
        String isDiscount = list.get(position).isDiscount;
        // A member (member "1") always sees memberPrice; otherwise isFine "1" uses
        // fineDiscountPrice, then isDiscount "1" uses discountPrice, else plain goodsPrice.
        // goodsPrice is shown as the original price in every case but the last, where it would
        // equal the main price and is hidden.
        if ("1".equals(list.get(position).isFine)) {
            if ("1".equals(list.get(position).member)) {
                viewHolder.goods_price.setText("¥" + list.get(position).memberPrice);
                viewHolder.original_goods_price.setText("¥" + list.get(position).goodsPrice);
                viewHolder.original_goods_price.setVisibility(View.VISIBLE);
            } else {
                viewHolder.goods_price.setText("¥" + list.get(position).fineDiscountPrice);
                viewHolder.original_goods_price.setText("¥" + list.get(position).goodsPrice);
                viewHolder.original_goods_price.setVisibility(View.VISIBLE);
            }
        } else if ("1".equals(isDiscount)) {
            if ("1".equals(list.get(position).member)) {
                viewHolder.goods_price.setText("¥" + list.get(position).memberPrice);
                viewHolder.original_goods_price.setText("¥" + list.get(position).goodsPrice);
                viewHolder.original_goods_price.setVisibility(View.VISIBLE);
            } else {
                viewHolder.goods_price.setText("¥" + list.get(position).discountPrice);
                viewHolder.original_goods_price.setText("¥" + list.get(position).goodsPrice);
                viewHolder.original_goods_price.setVisibility(View.VISIBLE);
            }
        } else {
            if ("1".equals(list.get(position).member)) {
                viewHolder.goods_price.setText("¥" + list.get(position).memberPrice);
                viewHolder.original_goods_price.setText("¥" + list.get(position).goodsPrice);
                viewHolder.original_goods_price.setVisibility(View.VISIBLE);
            } else {
                viewHolder.goods_price.setText("¥" + list.get(position).goodsPrice);
                viewHolder.original_goods_price.setText("¥" + list.get(position).goodsPrice);
                viewHolder.original_goods_price.setVisibility(View.GONE);
            }
        }

        // Glide loads asynchronously with a center crop; binding the same ImageView again on
        // recycle replaces its earlier request.
        GlideApp.with(context)
                .load(list.get(position).goodsImage)
                .centerCrop()
                .into(viewHolder.imageView);


        final ViewHolder holder = viewHolder;
        // A new listener is set on every bind and captures this call's position, so a recycled
        // checkbox reports the row it now shows. A CheckBox toggles before its click listener
        // runs, so isChecked delivers the new state.
        viewHolder.cbChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListenterModel.onItemClick(holder.cbChild.isChecked(), v, positionO, position);

            }
        });
        return convertView;
    }

    public void setOnClickListenterModel(OnClickListenterModel listener) {
        onClickListenterModel = listener;
    }

    public void setOnClickAddCloseListenter(OnClickAddCloseListenter listener) {
        onClickAddCloseListenter = listener;
    }

    public void setOnClickChildDeleteListenter(OnClickChildDeleteListener listener) {
        onClickChildDeleteListenter = listener;
    }


    /**
     * Holds the row's views and handles delete-icon and row-body clicks; getView keeps position
     * current so both actions use the item now displayed.
     */
    class ViewHolder implements View.OnClickListener {
        public CheckBox cbChild;
        public ImageView child_delete;
        public LinearLayout llChild;
        public TextView goods_title;
        public TextView goods_color;
        public TextView goods_num;
        public TextView goods_price;
        public TextView original_goods_price;
        public RoundImageView imageView;
        public TextView tv_img_tag;
        private int position;

        public ViewHolder(View view, int position) {
            this.position = position;
            cbChild = (CheckBox) view.findViewById(R.id.cb_child);

            llChild = (LinearLayout) view.findViewById(R.id.ll_child);
            goods_title = (TextView) view.findViewById(R.id.goods_title);
            goods_color = (TextView) view.findViewById(R.id.goods_color);
            goods_price = (TextView) view.findViewById(R.id.goods_price);
            original_goods_price = (TextView) view.findViewById(R.id.original_goods_price);
            goods_num = (TextView) view.findViewById(R.id.goods_num);
            tv_img_tag = (TextView) view.findViewById(R.id.tv_img_tag);
            imageView = (RoundImageView) view.findViewById(R.id.item_chlid_image);
            child_delete = (ImageView) view.findViewById(R.id.child_delete);

            child_delete.setOnClickListener(this);
            llChild.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.child_delete:
                    // The entry's cartId is sent rather than its position, so the receiver can
                    // identify the goods independently of list order.
                    onClickChildDeleteListenter.onItemClick(v, list.get(position).cartId);

                    break;
                case R.id.ll_child:
                    Intent intent = new Intent(context, GoodsActivity.class);
                    // goodsId is concatenated onto an empty string so the "id" extra is always a
                    // String, whatever goodsId's type.
                    intent.putExtra("id", "" + list.get(position).goodsId);
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
