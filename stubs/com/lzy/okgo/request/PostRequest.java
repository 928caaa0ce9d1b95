/*
 * Stand-in for the okgo HTTP library (no registry serves it): a POST whose params go in the query
 * and whose body is the JSON text given to upJson, or the params as a form when there is none.
 */
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private String json;

    public PostRequest(String url, Object tag, OkHttpClient client) {
        super(url, tag, client);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected okhttp3.Request buildRequest() {
        HttpUrl.Builder builder = urlBuilder();
        RequestBody body;
        if (json != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
            body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        return new okhttp3.Request.Builder().url(builder.build()).tag(tag).post(body).build();
    }
}
