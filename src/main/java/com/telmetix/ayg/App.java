package com.telmetix.ayg;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocationClient;
import com.telmetix.ayg.api.Constant;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the share platforms, the push service and the map key, and keeps the
 * open activities so that exit can close them all.
 */
public class App extends Application {

    // Keys of the outside services, to be filled in for a release build (like Constant.WX_APP_ID).
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    private static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    private static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
    private static final String SINA_REDIRECT_URL = "YOUR_SINA_REDIRECT_URL";
    private static final String AMAP_KEY = "YOUR_AMAP_KEY";

    private static App instance;

    private final List<Activity> activities = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityList());

        // Shares go to WeChat, WeChat moments and Sina Weibo.
        PlatformConfig.setWeixin(Constant.WX_APP_ID, WX_APP_SECRET);
        PlatformConfig.setSinaWeibo(SINA_APP_KEY, SINA_APP_SECRET, SINA_REDIRECT_URL);
        PushServiceFactory.init(this);
        AMapLocationClient.setApiKey(AMAP_KEY);
    }

    /**
     * Closes the app: finishes every open activity, then ends the process. The code callers pass
     * (always 2) does not change that.
     */
    public void exit(int code) {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private class ActivityList implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
