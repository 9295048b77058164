package com.telmetix.ayg.utils;

import android.widget.Toast;

import com.telmetix.ayg.App;

/**
 * Short toasts through the application context, so callers need no Context.
 */
public class ToastManager {

    public static void show(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
