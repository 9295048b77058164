/*
 * Wraps a PopupWindow whose settings are collected by PopupWindowBuilder on a private instance;
 * create() then builds the window from them. showAsDropDown dims the host activity's window, if
 * dimming is enabled, before showing the popup. Every dismissal comes back through onDismiss,
 * which restores full brightness and then calls the caller's listener. mWindow is the state the
 * two share, and it is set only when dimming actually happens. create() must run before
 * showAsDropDown, because nothing is shown while mPopupWindow is null.
 */
package com.telmetix.ayg.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出菜单：用 PopupWindowBuilder 设置内容和背景变暗，显示时把所在页面调暗，关闭时恢复
 */
public class CustomPopWindow implements PopupWindow.OnDismissListener {

    private Context mContext;
    private View mContentView;
    private boolean mIsBackgroundDark = false;
    /**
     * Alpha used while dimmed when setBgDarkAlpha is never called; 0.7 leaves the page at 70%
     * opacity.
     */
    private float mBackgroundDarkValue = 0.7f;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private PopupWindow mPopupWindow;
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    private CustomPopWindow build() {
        // Sized to the content view set through the builder; the last argument makes the popup
        // focusable, so it takes key events such as Back.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // Registering this makes outside taps, Back and dissmiss() all end in onDismiss, so
        // brightness is restored on every path.
        mPopupWindow.setOnDismissListener(this);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow != null) {
            darkBackground();
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    public void dissmiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // 恢复页面亮度
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            // Alpha returns to 1.0, whatever it was before dimming.
            params.alpha = 1.0f;
            mWindow.setAttributes(params);
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    private void darkBackground() {
        // Dims only when dimming is enabled and the context is an Activity; otherwise mWindow
        // stays null and onDismiss skips the restore.
        if (mIsBackgroundDark && mContext instanceof Activity) {
            mWindow = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = mBackgroundDarkValue;
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
        }
    }

    public static class PopupWindowBuilder {

        private CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        /**
         * 弹出时背景是否变暗
         */
        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        /**
         * 变暗后的亮度，0~1
         */
        public PopupWindowBuilder setBgDarkAlpha(float darkValue) {
            mCustomPopWindow.mBackgroundDarkValue = darkValue;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDismissListener) {
            mCustomPopWindow.mOnDismissListener = onDismissListener;
            return this;
        }

        public CustomPopWindow create() {
            return mCustomPopWindow.build();
        }
    }
}
