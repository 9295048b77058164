// Stands in for OkGo 3's com.lzy.okgo.request.base.Request: a request builder (url, tag, params, headers)
// that runs over OkHttp and delivers its StringCallback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected final Headers.Builder headers = new Headers.Builder();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null value is left out. */
    public R params(String key, String value) {
        if (value != null) params.put(key, value);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    /** The url with the params as its query. */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    /** The OkHttp request with its url, method and body. */
    protected abstract okhttp3.Request.Builder generateRequest();

    /**
     * Sends the request. Call it on the main thread: onStart runs at once, then, on the main thread,
     * onSuccess (2xx, body text) or onError (network error or any other status), then onFinish.
     * Nothing is called once the request's tag was cancelled.
     */
    public void execute(final StringCallback callback) {
        callback.onStart((Request<String, ? extends Request>) this);
        okhttp3.Request request = generateRequest().headers(headers.build()).tag(tag).build();
        final Handler handler = new Handler(Looper.getMainLooper());
        Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, new Response<String>(null, null), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                if (!raw.isSuccessful()) {
                    raw.close();
                    deliver(call, new Response<String>(null, raw), false);
                    return;
                }
                try {
                    deliver(call, new Response<>(raw.body().string(), raw), true);
                } catch (IOException e) {
                    deliver(call, new Response<String>(null, raw), false);
                }
            }

            private void deliver(final Call call, final Response<String> response, final boolean success) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) return;
                        if (success) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }
}
