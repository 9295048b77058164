// Stands in for ArcProgressBar's com.czp.library.ArcProgress: a 270-degree arc that fills with the
// progress (0-100) and lets the caller draw in its centre on every draw.
package com.czp.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();
    private final float strokeWidth;
    private int progress;
    private OnCenterDraw onCenterDraw;

    /**
     * The real ArcProgress reads its look from XML attributes. This stub ignores attrs: the stroke
     * is always 4dp, the track is translucent white and the progress arc is opaque white.
     */
    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setOnCenterDraw(OnCenterDraw onCenterDraw) {
        this.onCenterDraw = onCenterDraw;
        invalidate();
    }

    /** wrap_content gives an 80dp square. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + strokeWidth / 2;
        float top = getPaddingTop() + strokeWidth / 2;
        rectF.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        paint.setColor(0x66ffffff);
        canvas.drawArc(rectF, 135, 270, false, paint);
        paint.setColor(0xffffffff);
        canvas.drawArc(rectF, 135, 270 * progress / 100f, false, paint);
        if (onCenterDraw != null) {
            onCenterDraw.draw(canvas, rectF, rectF.centerX(), rectF.centerY(), strokeWidth, progress);
        }
    }

    public interface OnCenterDraw {
        void draw(Canvas canvas, RectF rectF, float x, float y, float storkeWidth, int progress);
    }
}
