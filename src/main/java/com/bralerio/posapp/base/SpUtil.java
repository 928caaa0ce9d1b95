/*
 * Lazily created singleton over one private preferences file named "SharedPreferences", offering
 * typed get/set pairs. Its constructor reads the application context, so the first getInstance
 * must come after AbsApplication.onCreate.
 */
package com.bralerio.posapp.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SpUtil {

    private static SpUtil sInstance;
    private final SharedPreferences mSharedPreferences;

    private SpUtil() {
        mSharedPreferences = AbsApplication.getContext().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public String getStringValue(String key) {
        // A missing key gives "". Likewise getLongValue gives 0 and getBooleanValue gives false. A
        // key stored with another type makes the getter throw ClassCastException.
        return mSharedPreferences.getString(key, "");
    }

    public String getStringOfDefaultValue(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public void setStringValue(String key, String value) {
        // apply updates memory at once and writes the file in the background, so a read right
        // after sees the new value.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public long getLongValue(String key) {
        return mSharedPreferences.getLong(key, 0);
    }

    public void setLongValue(String key, long value) {
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public int getIntValueWithNoDefault(String key, int defaultValue) {
        // The caller supplies the fallback for a missing key.
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void setIntValue(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }
}
