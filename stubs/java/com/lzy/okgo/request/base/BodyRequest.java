// Stands in for OkGo 3's com.lzy.okgo.request.base.BodyRequest: a request with a body. The body is the
// upJson/upString text when one is set (the params then go into the url), otherwise a multipart form when
// files were added, otherwise a plain form of the params.
package com.lzy.okgo.request.base;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private RequestBody body;
    private final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();

    public BodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        return (R) this;
    }

    public R upJson(JSONObject json) {
        return upJson(json.toString());
    }

    public R upString(String text) {
        body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), text);
        return (R) this;
    }

    public R params(String key, File file) {
        return addFileParams(key, Collections.singletonList(file));
    }

    /** Each file becomes a multipart part named key. */
    public R addFileParams(String key, List<File> files) {
        if (!fileParams.containsKey(key)) fileParams.put(key, new ArrayList<File>());
        fileParams.get(key).addAll(files);
        return (R) this;
    }

    protected HttpUrl bodyUrl() {
        return body != null ? urlWithParams() : HttpUrl.get(url);
    }

    protected RequestBody generateBody() {
        if (body != null) return body;
        if (fileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, List<File>> e : fileParams.entrySet()) {
            for (File file : e.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
        }
        return multipart.build();
    }
}
