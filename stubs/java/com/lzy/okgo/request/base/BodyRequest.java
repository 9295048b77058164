// Stands in for OkGo 3's com.lzy.okgo.request.base.BodyRequest: a request with a body. The body is the
// upJson text when one is set, otherwise a multipart form of the files when files were added, otherwise
// a plain form of the params.
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private RequestBody body;
    private String fileKey;
    private List<File> files;

    public BodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        return (R) this;
    }

    /** Each file becomes a multipart part named key. */
    public R addFileParams(String key, List<File> files) {
        fileKey = key;
        this.files = files;
        return (R) this;
    }

    protected RequestBody generateBody() {
        if (body != null) return body;
        if (files == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            multipart.addFormDataPart(fileKey, file.getName(), RequestBody.create(mediaType, file));
        }
        return multipart.build();
    }
}
