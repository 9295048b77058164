/*
 * ScrollView that lets touch drags pull up to 60 dp past either end and measures its child with no
 * height limit.
 */
package com.telmetix.ayg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可回弹的 ScrollView：滑到顶部或底部后还能再拉出一段，松手弹回。
 * 滚动变化通过 View 的 setOnScrollChangeListener 通知（标题栏渐变用）。
 */
public class MyReScrollview extends ScrollView {

    private int mMaxOverScrollY;

    public MyReScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 最多再拉出 60dp
        mMaxOverScrollY = (int) (60 * context.getResources().getDisplayMetrics().density);
        // ALWAYS allows the pull even when the content fits and cannot scroll.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only finger drags get the larger limit; flings keep the framework's value and do not
        // overshoot as far.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, isTouchEvent ? mMaxOverScrollY : maxOverScrollY, isTouchEvent);
    }

    /**
     * 内容高度不受本控件高度限制（同 NestedScrollView）：里面的 RecyclerView 把所有条目都排出来、都绑定，
     * 而不是只排满一屏
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // The cast holds because a ScrollView's children carry FrameLayout params, which have
        // margins.
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);
        // Height UNSPECIFIED lets the child take whatever height its content needs.
        child.measure(childWidthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
