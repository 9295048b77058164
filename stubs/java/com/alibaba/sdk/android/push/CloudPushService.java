// Stands in for Alibaba Cloud push (com.aliyun.ams:alicloud-android-push), which no registry serves: the
// service that binds the logged-in account to this device. A plain stand-in: no push host is reached, and
// each call answers success at once.
package com.alibaba.sdk.android.push;

public class CloudPushService {

    public void bindAccount(String account, CommonCallback callback) {
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        callback.onSuccess("");
    }
}
