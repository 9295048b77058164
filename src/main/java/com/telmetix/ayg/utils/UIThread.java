/*
 * One shared instance posts runnables with a delay to a Handler on the main looper, so they run on
 * the main thread whichever thread calls postDelay.
 */
package com.telmetix.ayg.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs code later on the main thread. */
public class UIThread {

    private static final UIThread INSTANCE = new UIThread();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UIThread getInstance() {
        return INSTANCE;
    }

    public void postDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
