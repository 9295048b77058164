/*
 * ImageView that clips its drawing to the view's rectangle with rounded corners.
 */
package com.telmetix.ayg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片，圆角半径 5dp
 */
public class RoundedCornerImageView extends ImageView {

    private Path mPath = new Path();
    private RectF mRect = new RectF();
    private float mRadius;

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 5 dp in pixels, for example 15 px at density 3.
        mRadius = 5 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw, so the clip follows size changes; save and restore keep the clip
        // to this view's own image.
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
