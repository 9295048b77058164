// Stands in for Alibaba Cloud push (com.aliyun.ams:alicloud-android-push), which no registry serves: the
// callback of its account calls. A plain stand-in: no push host is reached.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
