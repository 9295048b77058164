package com.telmetix.ayg.utils;

import android.widget.TextView;

public class StringUtils {

    /** Sets the text, showing null as empty. */
    public static void filtNull(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }
}
