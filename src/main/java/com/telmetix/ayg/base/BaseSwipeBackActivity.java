package com.telmetix.ayg.base;

import android.view.MotionEvent;

/**
 * A screen that closes when the user swipes right from its left edge.
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {

    private float downX;
    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int width = getResources().getDisplayMetrics().widthPixels;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // Starts within the left tenth of the screen, travels a third of its width, mostly sideways.
                if (downX < width / 10f && dx > width / 3f && dy < dx / 2) {
                    finish();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
