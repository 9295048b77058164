/*
 * Feeds the nested product grid inside one browsing-history day, showing each product's price and
 * image. It keeps the list it was given and reads it by position, with no copy. Its holder looks
 * up the price, image and check box views once when created and exposes them through getters and
 * setters.
 */
package com.telmetix.ayg.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.FootPrintBean;

import java.util.ArrayList;

public class recyclerFootprintAdapter extends RecyclerView.Adapter<recyclerFootprintAdapter.MyHolder> {
    private ArrayList<FootPrintBean.Data.FootList> cbeanList;

    private Context context;


    public recyclerFootprintAdapter(ArrayList<FootPrintBean.Data.FootList> cbeanList, Context context) {
        this.cbeanList = cbeanList;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent and then wrapped in a holder that caches its child
        // views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_footprint, null);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The price gets a "¥" prefix, so 9.9 shows "¥9.9". Glide loads the image URL into the
        // holder's image view.
        holder.tv_price.setText("¥" + cbeanList.get(position).goodsPrice);
        Glide.with(context)
                .load(cbeanList.get(position).images)
                .into(holder.getRadio_img());

    }

    @Override
    public int getItemCount() {
        // The item count is the list's size. An empty list gives an empty grid, and a null list
        // would throw here.
        return cbeanList.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        private TextView tv_price;
        private ImageView check_box;
        private ImageView radio_img;


        public TextView getTv_price() {
            return tv_price;
        }

        public ImageView getCheck_box() {
            return check_box;
        }

        public ImageView getRadio_img() {
            return radio_img;
        }

        public void setTv_price(TextView tv_price) {
            this.tv_price = tv_price;
        }

        public void setCheck_box(ImageView check_box) {
            this.check_box = check_box;
        }

        public void setRadio_img(ImageView radio_img) {
            this.radio_img = radio_img;
        }

        /**
         * Views are found once per holder, so binding does not repeat the lookups.
         */
        public MyHolder(View itemView) {
            super(itemView);
            check_box = (ImageView) itemView.findViewById(R.id.check_box);
            radio_img = (ImageView) itemView.findViewById(R.id.radio_img);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);

        }
    }
}
