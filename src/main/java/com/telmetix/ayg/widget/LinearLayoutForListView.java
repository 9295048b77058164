/*
 * Vertical LinearLayout that turns every adapter item into a child view at once, with no recycling
 * or scrolling.
 */
package com.telmetix.ayg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用 LinearLayout 代替 ListView（嵌套在列表里时全部展开）：设置适配器时每个条目建一个子 View。
 * 数据变化时调用方重新 setAdapter
 */
public class LinearLayoutForListView extends LinearLayout {

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        // Old rows are removed first, and getView gets a null convertView, so each call inflates
        // every row anew.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
