/*
 * Request listener whose int argument lets one callback tell which call answered.
 */
package com.telmetix.ayg.api.callback;

import com.lzy.okgo.model.Response;

/**
 * 请求回调
 */
public interface CallBack {
    void onSuccess(int what, Response<String> response);
    void onFail(int what, Response<String> response);
    void onFinish(int what);
}
