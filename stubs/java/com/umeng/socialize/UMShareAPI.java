// Stands in for Umeng share's com.umeng.socialize.UMShareAPI, through which the login screen signs in with a
// social app. The social apps are not on this device and not rebuilt: getPlatformInfo calls the listener's
// onStart, then onError saying that app is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 0, new Throwable("没有安装应用：此设备上未安装" + ShareAction.label(platform)));
    }
}
