/*
 * Stand-in for the okgo HTTP library (no registry serves it): the callback base that the app's
 * HttpCallback extends. The body is converted on OkHttp's worker thread; onSuccess/onError are
 * called on the main thread.
 */
package com.lzy.okgo.callback;

public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(T body);

    public abstract void onError(Throwable throwable);
}
