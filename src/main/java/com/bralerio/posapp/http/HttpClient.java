/*
 * Lazily created singleton for GET requests that passes each service name and tag on to
 * HttpClientPost's get.
 */
package com.bralerio.posapp.http;

import com.lzy.okgo.request.GetRequest;

/**
 * GET 请求，与 HttpClientPost 共用同一个 OkHttpClient
 */
public class HttpClient {

    private static HttpClient sInstance;

    public static HttpClient getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    //接口名同时作为请求的 tag
    public GetRequest<JsonBean> get(String service) {
        // The tag equals the service name, so a cancel by tag can later match every pending call
        // of that service by its name.
        return get(service, service);
    }

    public GetRequest<JsonBean> get(String service, String tag) {
        return HttpClientPost.getInstance().get(service, tag);
    }
}
