/*
 * Builds the left-hand menu of top-level category names for the category and brand screens.
 * Highlighting follows each item's chick flag rather than a stored index, so every row with chick
 * set is highlighted. Changing the selection means updating the flags on the items and then
 * calling notifyDataSetChanged.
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
import com.telmetix.ayg.home.bean.CategoryBean;

import java.util.ArrayList;

/**
 * 分类/品牌页左侧菜单：每行一个一级分类名称，chick 为 true 的一行高亮
 */
public class ContentAAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CategoryBean.Data> dataList;

    public ContentAAdapter(Context context, ArrayList<CategoryBean.Data> dataList) {
        mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty menu, but getItem and getView still read the list
        // directly.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_content_a_menu, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // The holder is kept as the view's tag, so a recycled row reuses its looked-up
            // TextView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name and both colors are set on every bind, since a recycled view still holds the
        // last row's values.
        CategoryBean.Data data = dataList.get(position);
        holder.tv_name.setText(data.name);
        // 选中行白底橙字，其余灰底黑字
        if (data.chick) {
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
    }
}
