/*
 * Provides a lazily created singleton whose init(Context) method has an empty body, so calling
 * init currently has no effect. getInstance uses the same double-checked locking as the other
 * helpers in this package.
 */
package com.bralerio.posapp.util;

import android.content.Context;

/**
 * 模板帮助类，用于处理APP的模板
 */
public class APPMoBanUtil {
    private static APPMoBanUtil sInstance;

    private APPMoBanUtil() {
    }

    public static APPMoBanUtil getInstance() {
        if (sInstance == null) {
            synchronized (APPMoBanUtil.class) {
                if (sInstance == null) {
                    sInstance = new APPMoBanUtil();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {

    }

}
