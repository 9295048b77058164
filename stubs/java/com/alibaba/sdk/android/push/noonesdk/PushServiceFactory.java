// Stands in for Alibaba Cloud push (com.aliyun.ams:alicloud-android-push), which no registry serves: the
// entry point that the Application initialises and that hands out the push service. A plain stand-in.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static final CloudPushService service = new CloudPushService();

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
