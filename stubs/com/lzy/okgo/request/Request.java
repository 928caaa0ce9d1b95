/*
 * Stand-in for the okgo HTTP library (no registry serves it): the common part of GetRequest and
 * PostRequest, sending the request through okhttp3 and handing the reply to an AbsCallback on the
 * main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public abstract class Request<T, R extends Request<T, R>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final Object tag;
    protected final OkHttpClient client;
    protected final Map<String, String> params = new LinkedHashMap<>();

    Request(String url, Object tag, OkHttpClient client) {
        this.url = url;
        this.tag = tag;
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    protected HttpUrl.Builder urlBuilder() {
        return HttpUrl.get(url).newBuilder();
    }

    protected abstract okhttp3.Request buildRequest();

    /**
     * Only convertResponse and then onSuccess or onError run here, whereas okgo also calls onStart
     * before the request and onFinish after it ends.
     */
    public void execute(AbsCallback<T> callback) {
        client.newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    T body = callback.convertResponse(r);
                    MAIN.post(() -> callback.onSuccess(body));
                } catch (Throwable e) {
                    MAIN.post(() -> callback.onError(e));
                }
            }
        });
    }
}
