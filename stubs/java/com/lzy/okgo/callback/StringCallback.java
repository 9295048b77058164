// Stands in for OkGo 3's com.lzy.okgo.callback.StringCallback: the callback of a request whose body is read as text.
// Called on the main thread: onStart, then onSuccess (2xx) or onError (network error or non-2xx), then onFinish.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class StringCallback {

    public void onStart(Request<String, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }

    public void onFinish() {
    }
}
