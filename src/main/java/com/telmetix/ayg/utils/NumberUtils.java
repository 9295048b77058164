/*
 * Converts dp to pixels by the screen density, and rounds values half up to two decimals.
 */
package com.telmetix.ayg.utils;

import android.content.Context;

import java.math.BigDecimal;

public class NumberUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5,
        // which is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Rounded half up to two decimals, e.g. 12.345 gives 12.35. */
    public static double getTwoDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
