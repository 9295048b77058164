package com.telmetix.ayg.push;

import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * Ties the logged-in account to this device on the push service, so pushes reach the user.
 */
public class PushUtil {

    private static final String TAG = "PushUtil";

    /** After login: binds the account (the user id) to this device. */
    public static void bindAccount(String account) {
        PushServiceFactory.getCloudPushService().bindAccount(account, new LogCallback("bind"));
    }

    /** After logout: this device no longer receives the account's pushes. */
    public static void unBindAccount() {
        PushServiceFactory.getCloudPushService().unbindAccount(new LogCallback("unbind"));
    }

    private static class LogCallback implements CommonCallback {
        private final String action;

        LogCallback(String action) {
            this.action = action;
        }

        @Override
        public void onSuccess(String response) {
            Log.i(TAG, action + " success " + response);
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            Log.i(TAG, action + " failed " + errorCode + " " + errorMessage);
        }
    }
}
