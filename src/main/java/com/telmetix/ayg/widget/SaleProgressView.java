/*
 * View that draws a full-width pill-shaped track and, over it, a fill whose width is current/total
 * of the view, set through setTotalAndCurrentCount.
 */
package com.telmetix.ayg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 已售进度条：圆角底条上按 current/total 填充
 */
public class SaleProgressView extends View {

    /**
     * Until setTotalAndCurrentCount is called, the bar shows 0 of 100.
     */
    private int mTotal = 100;
    private int mCurrent = 0;
    private Paint mBgPaint;
    private Paint mProgressPaint;
    private RectF mRect = new RectF();

    public SaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(0xfffde4d9);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(0xffff6c00);
    }

    public void setTotalAndCurrentCount(int total, int current) {
        mTotal = total;
        mCurrent = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        // A zero or negative total or count shows the empty track only, which also avoids dividing
        // by zero.
        if (mTotal <= 0 || mCurrent <= 0) {
            return;
        }
        // 30 of 120 fills a quarter of the width; counts above the total are capped at full.
        float scale = Math.min(1f, (float) mCurrent / mTotal);
        mRect.set(0, 0, getWidth() * scale, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
    }
}
