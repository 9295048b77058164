/*
 * Renders the store's category list, one row per category with its name and a badge showing how
 * many items are already in the cart. The row whose index equals selection is highlighted.
 * Goods2Adapter reads items through getItem, raises their counts and calls notifyDataSetChanged
 * here, so the badges follow cart additions.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.ShopCenterGoodBean;

import java.util.ArrayList;

/**
 * 店铺商品分类列表：分类名加购物车数量角标，选中的分类高亮
 */
public class Catogray2Adapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ShopCenterGoodBean.Data> dataList;
    /**
     * Index of the highlighted row. It is 0 by default, so the first category starts selected
     * before setSelection is ever called.
     */
    private int selection = 0;

    public Catogray2Adapter(Context context, ArrayList<ShopCenterGoodBean.Data> dataList) {
        mContext = context;
        this.dataList = dataList;
    }

    /**
     * 设置选中的分类，刷新需调用 notifyDataSetChanged
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ShopCenterGoodBean.Data object itself; Goods2Adapter casts the result back
        // to that type.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_catogray2, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            // The holder is stored as the view's tag, so recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopCenterGoodBean.Data data = dataList.get(position);
        holder.tv_name.setText(data.name);
        // 该分类下已加入购物车的件数，0 时不显示
        if (data.getCount() > 0) {
            holder.tv_count.setVisibility(View.VISIBLE);
            holder.tv_count.setText(String.valueOf(data.getCount()));
        } else {
            holder.tv_count.setVisibility(View.GONE);
        }
        // Both branches set the background and the text color, because a recycled row may still
        // carry the previous row's highlight. For example, with selection 2 only row 2 gets the
        // white background.
        if (position == selection) {
            convertView.setBackgroundColor(Color.WHITE);
            holder.tv_name.setTextColor(Color.parseColor("#ff6c00"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#f4f4f4"));
            holder.tv_name.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_count;
    }
}
