/*
 * Configures one OkHttpClient (timeouts, logging interceptor) through chained setters and build(),
 * then creates OkGo GET and POST requests on it, rewriting their host on the way. build() must run
 * before get, postForm or postJson, since those hand the stored client to each request. cancel
 * stops calls by tag on the client it is given.
 */
package com.bralerio.posapp.http;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * 构造 OkHttpClient 与请求。接口地址默认为代码中的 host，可由系统属性 posapp.api.host 指向别处
 */
public class OkHttpBuilder {

    public static final String KEY_API_HOST = "posapp.api.host";

    private String mHost;
    /**
     * Used for the connect, read and write timeouts alike, in milliseconds; OkHttp reads 0 as no
     * timeout.
     */
    private int mTimeout;
    private HttpLoggingInterceptor mLoggingInterceptor;
    private OkHttpClient mOkHttpClient;

    public OkHttpBuilder setHost(String host) {
        mHost = host;
        return this;
    }

    public OkHttpBuilder setTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    public OkHttpBuilder setLoggingInterceptor(HttpLoggingInterceptor loggingInterceptor) {
        mLoggingInterceptor = loggingInterceptor;
        return this;
    }

    public OkHttpClient build(Application application) {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(mTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(mTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(mTimeout, TimeUnit.MILLISECONDS)
                .addInterceptor(mLoggingInterceptor)
                .build();
        return mOkHttpClient;
    }

    private String apiUrl(String url) {
        // Only URLs that begin with the configured host are rewritten. When the system property is
        // set, its value replaces that prefix and the rest of the path is kept. Example: with host
        // H, property P and url H/shop/list, the result is P/shop/list. Other URLs pass unchanged.
        return url.startsWith(mHost) ? System.getProperty(KEY_API_HOST, mHost) + url.substring(mHost.length()) : url;
    }

    public <T> GetRequest<T> get(String url, String tag, Class<T> clazz) {
        return new GetRequest<>(apiUrl(url), tag, mOkHttpClient);
    }

    public <T> PostRequest<T> postForm(String url, String tag, Class<T> clazz) {
        return new PostRequest<>(apiUrl(url), tag, mOkHttpClient);
    }

    public <T> PostRequest<T> postJson(String url, String tag, String json, Class<T> clazz) {
        return new PostRequest<T>(apiUrl(url), tag, mOkHttpClient).upJson(json);
    }

    public void cancel(OkHttpClient client, String tag) {
        // Queued calls are cancelled as well as running ones, so a call still waiting for a free
        // dispatcher slot does not start later. A call with no tag never matches.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
