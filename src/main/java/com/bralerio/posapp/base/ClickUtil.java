/*
 * Static debounce gate: canClick returns true only when at least 800 ms have passed since the last
 * accepted click.
 */
package com.bralerio.posapp.base;

public class ClickUtil {

    private static long sLastClickTime;

    public static boolean canClick() {
        long nowClickTime = System.currentTimeMillis();
        // Rejected clicks leave the mark unchanged: clicks at 0, 500 and 900 ms give true, false,
        // true.
        if(nowClickTime - sLastClickTime < 800) {
            return false;
        }
        sLastClickTime = nowClickTime;
        return true;
    }
}
