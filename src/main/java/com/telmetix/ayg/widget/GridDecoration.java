/*
 * Decoration whose subclass decides, per adapter position, which sides get a gap: getItemOffsets
 * reserves that space around the item, and onDraw fills the same space with the paint's colour.
 * Both ask getItemSidesIsHaveOffsets for each position, so the array must hold at least four
 * entries and give the same answer in both passes.
 */
package com.telmetix.ayg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmetix.ayg.utils.NumberUtils;

/**
 * 网格间距：每个条目按 getItemSidesIsHaveOffsets 返回的 {左, 上, 右, 下} 决定哪几边留出间距，
 * 间距宽度为 dividerDp，用指定颜色填充
 */
public abstract class GridDecoration extends RecyclerView.ItemDecoration {

    private int mDividerWidth;
    private Paint mPaint;

    public GridDecoration(Context context, int dividerDp, int color) {
        // Converted to pixels once; every gap uses this width.
        mDividerWidth = NumberUtils.dp2px(context, dividerDp);
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @return {左, 上, 右, 下} 各边是否留间距
     */
    public abstract boolean[] getItemSidesIsHaveOffsets(int itemPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean[] sides = getItemSidesIsHaveOffsets(position);
        outRect.set(sides[0] ? mDividerWidth : 0, sides[1] ? mDividerWidth : 0,
                sides[2] ? mDividerWidth : 0, sides[3] ? mDividerWidth : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean[] sides = getItemSidesIsHaveOffsets(position);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            if (sides[0]) {
                c.drawRect(left - mDividerWidth, top, left, bottom, mPaint);
            }
            if (sides[1]) {
                // The top strip widens over the left and right gaps when they exist, so the
                // corners are filled: with a 10 px gap, child edges at 100 and 200 and both sides
                // on, it spans 90 to 210.
                c.drawRect(left - (sides[0] ? mDividerWidth : 0), top - mDividerWidth,
                        right + (sides[2] ? mDividerWidth : 0), top, mPaint);
            }
            if (sides[2]) {
                c.drawRect(right, top, right + mDividerWidth, bottom, mPaint);
            }
            if (sides[3]) {
                // Same corner widening for the bottom strip.
                c.drawRect(left - (sides[0] ? mDividerWidth : 0), bottom,
                        right + (sides[2] ? mDividerWidth : 0), bottom + mDividerWidth, mPaint);
            }
        }
    }
}
