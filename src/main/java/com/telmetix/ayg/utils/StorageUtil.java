package com.telmetix.ayg.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (login token, user id, location, ...), kept in one SharedPreferences file.
 * Every getter returns "" for a missing key, never null.
 */
public class StorageUtil {

    private static final String PREFS_NAME = "ayg";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The login token, "" when logged out. */
    public static String getTokenId(Context context) {
        return getValue(context, "token");
    }

    public static String getUserId(Context context) {
        return getValue(context, "userId");
    }

    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setKeyValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
