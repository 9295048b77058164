/*
 * View that draws five stars, each grey with an orange fill clipped to the fraction of the mark
 * falling on it. setStarMark stores a clamped mark and redraws. onMeasure asks for five
 * default-size stars plus gaps, while onDraw fits the stars to the space actually given. makeStar
 * fills the shared mStarPath, which each star reuses.
 */
package com.telmetix.ayg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 星级评分条：画 5 颗星，按分数填充，可显示半颗等小数部分。
 * 整数模式下分数向上取整为整颗星。
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private float mStarMark = 0f;
    private boolean mIntegerMark = false;
    private int mStarSize;
    private int mStarDistance;
    private Paint mEmptyPaint;
    private Paint mFillPaint;
    private Path mStarPath = new Path();

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Default star size is 14 dp and the gap 3 dp, used for measuring.
        mStarSize = (int) (14 * density);
        mStarDistance = (int) (3 * density);

        mEmptyPaint = new Paint();
        mEmptyPaint.setAntiAlias(true);
        mEmptyPaint.setColor(0xffdddddd);

        mFillPaint = new Paint();
        mFillPaint.setAntiAlias(true);
        mFillPaint.setColor(0xffff9900);
    }

    /**
     * 设置分数（0~5），超出范围的按边界处理
     */
    public void setStarMark(float mark) {
        if (mIntegerMark) {
            // Integer mode rounds up: 3.2 becomes 4.
            mark = (float) Math.ceil(mark);
        }
        // Clamped to 0..5, so -1 becomes 0 and 7 becomes 5.
        mStarMark = Math.max(0f, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    /**
     * 整数模式对之后设置的分数生效
     */
    public void setIntegerMark(boolean integerMark) {
        // The stored mark is not re-rounded; only later setStarMark calls are.
        mIntegerMark = integerMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2: 5 × 28 + 4 × 6 = 164 px wide and 28 px high, plus padding.
        int width = mStarSize * STAR_COUNT + mStarDistance * (STAR_COUNT - 1) + getPaddingLeft() + getPaddingRight();
        int height = mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 星的大小随控件高度
        int size = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                (getWidth() - getPaddingLeft() - getPaddingRight() - mStarDistance * (STAR_COUNT - 1)) / STAR_COUNT);
        if (size <= 0) {
            return;
        }
        int top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            int left = getPaddingLeft() + i * (size + mStarDistance);
            makeStar(left, top, size);
            canvas.drawPath(mStarPath, mEmptyPaint);
            // A mark of 3.5 gives stars 0 to 2 a full fill, star 3 a half fill and star 4 none.
            float fill = Math.max(0f, Math.min(1f, mStarMark - i));
            if (fill > 0f) {
                canvas.save();
                // The clip keeps only the left fraction of the filled star.
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(mStarPath, mFillPaint);
                canvas.restore();
            }
        }
    }

    /**
     * 在 (left, top) 起、边长 size 的方框里生成五角星路径
     */
    private void makeStar(float left, float top, float size) {
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        // Ten vertices alternate between the outer radius and 40% of it.
        float inner = outer * 0.4f;
        mStarPath.reset();
        for (int k = 0; k < 10; k++) {
            // Starting at -90 degrees puts the first point straight up; 36-degree steps go
            // clockwise in screen coordinates.
            double angle = Math.toRadians(-90 + k * 36);
            float r = (k % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }
}
