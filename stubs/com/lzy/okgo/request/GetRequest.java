/*
 * Stand-in for the okgo HTTP library (no registry serves it): a GET with its params in the query.
 */
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url, Object tag, OkHttpClient client) {
        super(url, tag, client);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        HttpUrl.Builder builder = urlBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return new okhttp3.Request.Builder().url(builder.build()).tag(tag).get().build();
    }
}
