/*
 * Builds one shared OkHttp client and hands out GET and POST requests whose replies are parsed
 * into JsonBean. The first getInstance call creates the client through OkHttpBuilder, and every
 * request goes through that builder. Most requests add the service name to the base URL in mUrl
 * and carry the language set by setLanguage. Requests keep a tag so that cancel can drop them
 * later on the same client.
 */
package com.bralerio.posapp.http;

import android.app.Application;

import com.bralerio.posapp.base.AbsApplication;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class HttpClientPost {

    private String mUrl = "https://api.example/appapi/?service=";
    private final static String HOST = "https://api.example";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile HttpClientPost sInstance;
    private OkHttpBuilder mBuilder;
    private OkHttpClient mOkHttpClient;


    public static final String LANGUAGE = "language";

    private String mLanguage;


    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building a client.
     */
    public static HttpClientPost getInstance() {
        if (sInstance == null) {
            synchronized (HttpClientPost.class) {
                if (sInstance == null) {
                    sInstance = new HttpClientPost();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so the one instance from getInstance owns the builder and client; construction
     * needs AbsApplication.getContext() to return an Application, or the cast below throws.
     */
    private HttpClientPost() {
        //自定义一个 logging，
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("http");
        //设置日志打印等级
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);


        mBuilder = new OkHttpBuilder();
        // The client is kept because cancel passes it back to the builder to find tagged calls.
        mOkHttpClient = mBuilder.setHost(HOST)
                .setTimeout(10 * 1000)//设置超时时间
                .setLoggingInterceptor(loggingInterceptor)
                .build(((Application) AbsApplication.getContext()));
    }


    /**
     * The service argument is used as the whole URL, and no language parameter is added, unlike
     * get.
     */
    public GetRequest<JsonBean> getOther(String service, String tag) {
        return mBuilder.get(service, tag, JsonBean.class);
    }

    /**
     * The service name becomes the value of the trailing service query parameter in mUrl; the
     * language value is whatever setLanguage last stored, null before any call.
     */
    public GetRequest<JsonBean> get(String service, String tag) {
        GetRequest<JsonBean> get = mBuilder.get(mUrl + service, tag, JsonBean.class)
                .params(LANGUAGE, mLanguage);

        return get;
    }

    /**
     * Sent as a form post; callers add their fields to the returned request.
     */
    public PostRequest<JsonBean> post(String service, String tag) {
        PostRequest<JsonBean> post = mBuilder.postForm(mUrl + service, tag, JsonBean.class)
                .params(LANGUAGE, mLanguage);
        return post;
    }

    /**
     * The body is the given JSON string, while the language still goes through params.
     */
    public PostRequest<JsonBean> post2(String service, String tag, String jsonParams) {
        PostRequest<JsonBean> post = mBuilder
                .postJson(mUrl + service, tag, jsonParams, JsonBean.class)
                .params(LANGUAGE, mLanguage);
        return post;
    }

    /**
     * Uses the service name as the tag, so cancel(service) reaches these calls.
     */
    public PostRequest<JsonBean> post2(String service, String jsonParams) {
        PostRequest<JsonBean> post = mBuilder
                .postJson(mUrl + service, service, jsonParams, JsonBean.class)
                .params(LANGUAGE, mLanguage);
        return post;
    }



    /**
     * Only calls made with this exact tag are cancelled.
     */
    public void cancel(String tag) {
        mBuilder.cancel(mOkHttpClient, tag);
    }


    /**
     * Affects only requests built after this call, since each request reads mLanguage when it is
     * created.
     */
    public void setLanguage(String language) {
        mLanguage = language;
    }

    /**
     * Not static, so any subclass instance needs an enclosing HttpClientPost instance.
     */
    public abstract class CommonCallback<T> {
        public abstract void callback(T obj);
    }
}
