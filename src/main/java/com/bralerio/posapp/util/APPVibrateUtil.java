/*
 * Wraps the device vibrator as a singleton: init looks it up once, then vibrate runs one pulse of
 * the given milliseconds, 50 by default.
 */
package com.bralerio.posapp.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import com.bralerio.posapp.base.L;

public class APPVibrateUtil {
    private static APPVibrateUtil sInstance;
    private Vibrator vibrator;

    private APPVibrateUtil() {
    }

    public static APPVibrateUtil getInstance() {
        if (sInstance == null) {
            synchronized (APPVibrateUtil.class) {
                if (sInstance == null) {
                    sInstance = new APPVibrateUtil();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        if (vibrator != null) return;
        // Android 12 (API 31) and later reach the vibrator through VibratorManager; older versions
        // get it straight from the vibrator service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = (VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator =vibratorManager.getDefaultVibrator();
        } else {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    public void vibrate(long time) {
        action(time);
    }

    public void vibrate() {
        action(50);
    }

    private void action(long time) {
        // Before init, or on hardware without a vibrator, only an error is logged. The -1
        // amplitude is the platform default strength; below API 26 the plain duration call is
        // used.
        if (vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(time, -1));
            } else {
                vibrator.vibrate(time);
            }
        } else {
            L.e("震动器错误！");
        }
    }
}
