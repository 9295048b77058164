// Stands in for Umeng share's com.umeng.socialize.PlatformConfig, where the App registers its platform keys.
// The social apps are not rebuilt here, so the keys are not used.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
