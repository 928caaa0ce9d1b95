/*
 * Resolves a string resource id through the application context, so it needs no Activity. An
 * unknown id throws Resources.NotFoundException.
 */
package com.bralerio.posapp.base;

/**
 * 读取字符串资源
 */
public class WordUtil {

    public static String getString(int res) {
        return AbsApplication.getContext().getString(res);
    }
}
