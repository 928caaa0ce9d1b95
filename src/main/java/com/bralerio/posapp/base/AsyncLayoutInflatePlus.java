/*
 * Defers inflation of a layout to a later main-thread message and hands the view to a callback.
 * The inflation itself still runs on the main thread.
 */
package com.bralerio.posapp.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 异步加载布局：在下一次主线程消息中加载，结果在主线程回调
 */
public class AsyncLayoutInflatePlus {

    private final LayoutInflater mInflater;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AsyncLayoutInflatePlus(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void inflate(int resid, ViewGroup parent, OnInflateFinishedListener callback) {
        // attachToRoot is false, so parent only supplies layout params; the callback gets the same
        // resid and parent back.
        mHandler.post(() -> callback.onInflateFinished(mInflater.inflate(resid, parent, false), resid, parent));
    }

    public interface OnInflateFinishedListener {
        void onInflateFinished(View view, int resid, ViewGroup parent);
    }
}
