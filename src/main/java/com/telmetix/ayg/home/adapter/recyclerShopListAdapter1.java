/*
 * Shows the activity entries of a ShopListBean shop as rows of item_discount, each with the
 * activity name and a badge for its type. Holders cache the name and badge TextViews at creation,
 * and binding only fills them from the entry at the given position. Rows have no click handling.
 */
package com.telmetix.ayg.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.ShopListBean;

import java.util.ArrayList;

public class recyclerShopListAdapter1 extends RecyclerView.Adapter<recyclerShopListAdapter1.MyHolder> {
    private ArrayList<ShopListBean.Data.ShopList.ShopActivitys> cbeanList;

    public recyclerShopListAdapter1(ArrayList<ShopListBean.Data.ShopList.ShopActivitys> bddl) {
        this.cbeanList = bddl;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化自定义的ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discount, null);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        //设置数据
        holder.getItem_name().setText(cbeanList.get(position).name);
        // Only "1" (badge "满减", button_shape11) and "2" (badge "折扣", button_shape10) update the
        // badge; for any other type a reused holder still shows its previous badge.
        if(cbeanList.get(position).type.equals("1")){
            holder.getType().setText("满减");
            holder.getType().setBackgroundResource(R.drawable.button_shape11);
        }else if(cbeanList.get(position).type.equals("2")){
            holder.getType().setText("折扣");
            holder.getType().setBackgroundResource(R.drawable.button_shape10);
        }
    }

    @Override
    public int getItemCount() {
        return cbeanList.size();
    }


    // 1.定义内部类ViewHolder
    // 2.ViewHolder需要继承RecyclerView.ViewHolder
    public static class MyHolder extends RecyclerView.ViewHolder {
        private TextView item_name,type;

        public TextView getType() {
            return type;
        }

        public TextView getItem_name() {
            return item_name;
        }

        /**
         * Looks up item_name and type once, when the holder is created, for reuse across binds.
         */
        public MyHolder(View itemView) {
            super(itemView);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            type = (TextView) itemView.findViewById(R.id.type);
        }
    }
}
