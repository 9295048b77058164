// Stands in for OkGo 3's com.lzy.okgo.model.Response: the outcome of one request.
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;
    private final okhttp3.Response rawResponse;

    /** body is null on error; rawResponse is null when no answer came. */
    public Response(T body, okhttp3.Response rawResponse) {
        this.body = body;
        this.rawResponse = rawResponse;
    }

    /** The body text on success, null on error. */
    public T body() {
        return body;
    }

    /** The HTTP status, or -1 when no answer came. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }
}
