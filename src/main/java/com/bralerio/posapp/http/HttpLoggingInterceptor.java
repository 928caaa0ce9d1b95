/*
 * OkHttp interceptor that, at level BODY, logs under its tag each request's method and URL with
 * the response code and body; at the default NONE it passes responses through untouched.
 */
package com.bralerio.posapp.http;

import com.bralerio.posapp.base.L;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求日志
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BODY
    }

    private final String tag;
    private Level printLevel = Level.NONE;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (printLevel == Level.BODY) {
            // peekBody copies at most 64 KiB without consuming the stream, so the callback can
            // still read the full body afterwards. Logging happens only after proceed returns, so
            // a call that throws is not logged here.
            L.e(tag + " " + request.method() + " " + request.url() + " --> " + response.code() + " " + response.peekBody(64 * 1024).string());
        }
        return response;
    }
}
