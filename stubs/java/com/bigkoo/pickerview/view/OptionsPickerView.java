// Stands in for Android-PickerView 4's com.bigkoo.pickerview.view.OptionsPickerView: a dialog at the
// bottom of the screen with one list per level (3 linked levels), a cancel and a confirm
// button. Choosing an item of a level resets the levels below it to their first item; confirm
// reports the chosen indexes.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The real picker shows scrolling wheels and takes the item under the centre line. This stub shows
 * a ListView per level instead, so a level's item is chosen only by tapping its row.
 */
public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int dividerColor;
    private final int textColorCenter;
    private final int contentTextSize;

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private final int[] selected = new int[3];
    private final List<Column> columns = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int dividerColor, int textColorCenter, int contentTextSize) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.dividerColor = dividerColor;
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
    }

    /** Level 2 and 3 lists are indexed by the chosen index of the levels above. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void show() {
        selected[0] = 0;
        selected[1] = 0;
        selected[2] = 0;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button("取消");
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        final TextView confirm = button("确定");
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout lists = new LinearLayout(context);
        columns.clear();
        for (int level = 0; level < 3; level++) {
            Column column = new Column(level);
            columns.add(column);
            lists.addView(column.listView, new LinearLayout.LayoutParams(0, dp(220), 1));
        }
        root.addView(lists);
        refresh(0);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(selected[0], selected[1], selected[2], confirm);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView button(String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(dp(16), dp(12), dp(16), dp(12));
        return button;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The items of a level for the current choice of the levels above. */
    private List<T> itemsOf(int level) {
        List<T> items = null;
        if (level == 0) {
            items = options1Items;
        } else if (level == 1 && selected[0] < options2Items.size()) {
            items = options2Items.get(selected[0]);
        } else if (level == 2 && selected[0] < options3Items.size()
                && selected[1] < options3Items.get(selected[0]).size()) {
            items = options3Items.get(selected[0]).get(selected[1]);
        }
        return items == null ? Collections.<T>emptyList() : items;
    }

    /** Shows the current items from the given level down. */
    private void refresh(int fromLevel) {
        for (int level = fromLevel; level < columns.size(); level++) {
            Column column = columns.get(level);
            column.items = itemsOf(level);
            column.adapter.notifyDataSetChanged();
            column.listView.setSelection(selected[level]);
        }
    }

    private class Column {
        final int level;
        final ListView listView;
        List<T> items = Collections.emptyList();
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = convertView == null ? new TextView(context) : (TextView) convertView;
                // Here each item is shown as String.valueOf(item). The real picker first uses
                // getPickerViewText() for items that implement IPickerViewData.
                item.setText(String.valueOf(items.get(position)));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
                item.setTextColor(position == selected[level] ? textColorCenter : 0xffa8a8a8);
                item.setGravity(Gravity.CENTER);
                item.setPadding(0, dp(8), 0, dp(8));
                return item;
            }
        };

        Column(int level) {
            this.level = level;
            listView = new ListView(context);
            listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(1);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected[Column.this.level] = position;
                    for (int below = Column.this.level + 1; below < 3; below++) {
                        selected[below] = 0;
                    }
                    adapter.notifyDataSetChanged();
                    refresh(Column.this.level + 1);
                }
            });
        }
    }
}
