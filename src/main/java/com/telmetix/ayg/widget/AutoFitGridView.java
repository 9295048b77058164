/*
 * After the normal GridView layout, groups the visible children into rows of getNumColumns(),
 * measures each at its laid-out width with unbounded height, and gives every child of a row the
 * tallest height as its minimum. If any child's current height differs from its row's height, it
 * requests another layout so the new minimums apply. That next pass finds the heights equal and
 * stops.
 */
package com.telmetix.ayg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 每行条目等高的 GridView：同一行里较矮的条目拉到该行最高条目的高度
 */
public class AutoFitGridView extends GridView {

    public AutoFitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int columns = getNumColumns();
        // With fewer than two columns, a row has nothing to even out.
        if (columns < 2) {
            return;
        }
        boolean relayout = false;
        int count = getChildCount();
        for (int rowStart = 0; rowStart < count; rowStart += columns) {
            int rowEnd = Math.min(rowStart + columns, count);
            // 先量出每个条目本来的高度，取本行最高
            int rowHeight = 0;
            for (int i = rowStart; i < rowEnd; i++) {
                View child = getChildAt(i);
                // Resets the minimum set by the last pass, so the measurement gives the natural
                // height and a row can shrink again when its content gets shorter.
                child.setMinimumHeight(0);
                // Measures at the current width exactly, so text wraps as it does on screen and
                // the height matches.
                child.measure(MeasureSpec.makeMeasureSpec(child.getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            for (int i = rowStart; i < rowEnd; i++) {
                View child = getChildAt(i);
                child.setMinimumHeight(rowHeight);
                // For example, a row of 120 and 90 pixels gives both a minimum of 120; the 90 one
                // differs, so layout runs again, and on that pass both are 120 and nothing is
                // requested.
                if (child.getHeight() != rowHeight) {
                    relayout = true;
                }
            }
        }
        if (relayout) {
            requestLayout();
        }
    }
}
