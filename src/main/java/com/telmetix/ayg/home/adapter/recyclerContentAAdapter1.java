/*
 * Shows second-level category entries, each as a name and a Glide-loaded picture, and reports taps
 * as row positions. The adapter itself is the click listener of every row view: onBindViewHolder
 * stores the bound position in the row's tag, and onClick reads it back and passes it to the
 * OnItemClickListener given to setItemClickListener. While no listener is set, taps are ignored.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmetix.ayg.GlideApp;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.CategoryBean;

import java.util.ArrayList;

public class recyclerContentAAdapter1 extends RecyclerView.Adapter<recyclerContentAAdapter1.MyHolder> implements View.OnClickListener {
    private ArrayList<CategoryBean.Data.FirstList.SecondList> cbeanList;
    private OnItemClickListener mItemClickListener;
    private Context context;

    @Override
    public void onClick(View v) {
        // The cast relies on the Integer tag written in onBindViewHolder, so a row must have been
        // bound before its click is handled.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick((Integer) v.getTag());
        }
    }

    /**
     * Receives the index into the list passed to the constructor.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public recyclerContentAAdapter1(ArrayList<CategoryBean.Data.FirstList.SecondList> bddl, Context context) {
        this.cbeanList = bddl;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化自定义的ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_a_detail, null);
        MyHolder holder = new MyHolder(view);
        // One listener instance serves all rows; rows are told apart only by their tag.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        //设置数据
        holder.getItem_title_name().setText(cbeanList.get(position).name);
        // Loads the picture as a bitmap, with the sort_brand mipmap as placeholder.
        GlideApp.with(context)
                .asBitmap()
                .load(cbeanList.get(position).picture)
                .placeholder(R.mipmap.sort_brand)
                .into(holder.getItem_iv_img());
        // The id and tag are reset on each bind, so a recycled view reports the position it now
        // shows, e.g. a view reused for row 5 reports 5.
        holder.itemView.setId(position);
        holder.itemView.setTag(position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return cbeanList.size();
    }


    // 1.定义内部类ViewHolder
    // 2.ViewHolder需要继承RecyclerView.ViewHolder
    public static class MyHolder extends RecyclerView.ViewHolder {
        private ImageView item_iv_img;
        private TextView item_title_name;

        public TextView getItem_title_name() {
            return item_title_name;
        }

        public ImageView getItem_iv_img() {
            return item_iv_img;
        }

        /**
         * Both child views are found once per holder, so each bind only sets values.
         */
        public MyHolder(View itemView) {
            super(itemView);
            item_iv_img = (ImageView) itemView.findViewById(R.id.item_iv_img);
            item_title_name = (TextView) itemView.findViewById(R.id.item_title_name);
        }
    }
}
