/*
 * Draws a vertical progress bar centred in the view. A white frame 320 px wide and 500 px tall is
 * filled in yellow from its lower edge upward in proportion to mProgress, read as a percentage.
 * The value is also drawn as red centred text. onMeasure stores the view size that onDraw uses to
 * centre everything, and setmProgress triggers a redraw.
 */
package com.telmetix.ayg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Rectangle extends View {

	private Paint mCurrentProgress;
	private int mProgress;
	private Paint mMaxProgress;
	private int mWidth, mHeight;
	private Paint mPaintText;

	public Rectangle(Context context) {
		this(context, null);
	}

	public Rectangle(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 当前进度
		mCurrentProgress = new Paint();
		mCurrentProgress.setColor(0xffffff00);
		mCurrentProgress.setAntiAlias(true);
		// 最大进度
		mMaxProgress = new Paint();
		mMaxProgress.setColor(0xffffffff);
		mMaxProgress.setAntiAlias(true);

		mPaintText = new Paint();
		mPaintText.setColor(0xffff0000);
		mPaintText.setStrokeWidth(1);
		mPaintText.setAntiAlias(true);
		mPaintText.setTextSize(10f);
		mPaintText.setTextAlign(Paint.Align.CENTER);
	}

	public int getmProgress() {
		return mProgress;
	}

	public void setmProgress(int mProgress) {
		this.mProgress = mProgress;
		// Schedules a redraw so onDraw picks up the new value.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Kept in fields because onDraw has no measure specs and needs the size to find the
		// centre.
		mWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		mHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制最大进度矩形
		float right = 160;
		// The frame runs from 160 px left of the centre to 160 px right of it.
		float left = mWidth / 2 - right;
		// In screen coordinates y grows downward, so "bottom" holds the upper edge and "top" the
		// lower edge, 500 px apart.
		float bottom = mHeight / 2 - 250;
		float top = mHeight / 2 + 250;
		canvas.drawRect(left, bottom, mWidth / 2 + right, top, mMaxProgress);
		// The value is not clamped, so 40 fills 200 px up from the lower edge, while 120 gives 600
		// px and draws past the frame's upper edge.
		float currentProgress = mProgress / 100.0f * 500.0f;
		float height = top - currentProgress;
		// 绘制当前进度
		canvas.drawRect(left, height, mWidth / 2 + right, top,
				mCurrentProgress);
		//矩形上绘制百分比
		canvas.drawText(mProgress + "%", mWidth / 2, mHeight / 2, mPaintText);

	}

}
