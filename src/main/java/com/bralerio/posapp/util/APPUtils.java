/*
 * Groups small app helpers. A singleton stores two string values through SpUtil under fixed keys,
 * one key each, so a get returns what the last set saved. Separate helpers restore view padding
 * after a background change, switch the home launcher, build numeric option lists and turn key
 * codes into characters. These other helpers share no state.
 */
package com.bralerio.posapp.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.bralerio.posapp.SplashActivity;
import com.bralerio.posapp.base.SpUtil;

public class APPUtils {
    private static APPUtils sInstance;
    /**
     * Key under which the device-info string is kept through SpUtil; changing it loses access to
     * values saved under the old key.
     */
    private String KEYS_HNZH_AUTH_DEVICE_INFO = "KEYS_HNZH_AUTH_DEVICE_INFO";
    private String KEYS_AUTH_HASAUTH = "KEYS_AUTH_HASAUTH";


    private APPUtils() {
    }

    public static APPUtils getInstance() {
        if (sInstance == null) {
            synchronized (APPUtils.class) {
                if (sInstance == null) {
                    sInstance = new APPUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * True for null and for a string of length zero; TextUtils.isEmpty already covers null, so the
     * first test only short-circuits.
     */
    public static boolean isEmpty(String s) {
        return s == null || TextUtils.isEmpty(s);
    }

    public String getHnzhAuthDeviceInfo() {
        return SpUtil.getInstance().getStringValue(KEYS_HNZH_AUTH_DEVICE_INFO);
    }

    public void setHnzhAuthDeviceInfo(String deviceInfo) {
        SpUtil.getInstance().setStringValue(KEYS_HNZH_AUTH_DEVICE_INFO, deviceInfo);
    }

    public void setAuthCode(String msg) {
        SpUtil.getInstance().setStringValue(KEYS_AUTH_HASAUTH, msg);
    }

    public String getAuthCode() {
        return SpUtil.getInstance().getStringValue(KEYS_AUTH_HASAUTH);
    }
    /**
     * Setting a background resource can replace the view's padding with the drawable's own
     * padding, so all four sides are read first and put back after the swap.
     */
    public static  void setBackgroundResourceWithPadding(View v, int resId) {
        int paddingBottom = v.getPaddingBottom();
        int paddingTop = v.getPaddingTop();
        int paddingRight = v.getPaddingRight();
        int paddingLeft = v.getPaddingLeft();
        v.setBackgroundResource(resId);
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
    /**
     * Forces the splash component enabled and launches a HOME intent from a new task while it is
     * enabled. It then returns the component to its manifest default state.
     */
    public void setDefaultLauncher(Context context) {
        PackageManager p = context.getPackageManager();
        ComponentName cN = new ComponentName(context, SplashActivity.class);
        p.setComponentEnabledSetting(cN, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent selector = new Intent(Intent.ACTION_MAIN);
        selector.addCategory(Intent.CATEGORY_HOME);
        selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(selector);
        p.setComponentEnabledSetting(cN, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }
    /**
     * Builds option strings from min to max inclusive, with index 0 always "0" ahead of them;
     * swapped bounds are put in order first. With midValue the step is 0.5, e.g. min 1, max 3
     * gives "0","1","1.5","2","2.5","3"; without it, min 2, max 4 gives "0","2","3","4".
     */
    public   static String[] generateSequence(int min, int max, boolean midValue) {
        int tmp ;
        if (min > max) {
            tmp = max;
            max = min;
            min = tmp;
        }
        int totalLength ;
        if(midValue){
            totalLength = (max - min) * 2 + 1;
        }else{
            totalLength = (max - min) + 1;
        }

        // One extra slot for the leading "0" set at the end; both loops start at index 1 to leave
        // it free.
        totalLength++;
        String array[] = new String[totalLength];

        if (midValue) {
            double j=min;
            for (int i = 1; i < totalLength; i++) {
                // The cast and compare tell whole steps from half steps: at j=2.0 temp is 2 and
                // "2" is stored, at j=2.5 temp is 2 and Double.toString gives "2.5". Halves are
                // exact in a double, so repeated adding never drifts.
                int temp = (int)j;
                if(temp==j){
                    array[i] = Integer.toString(temp);
                }else{
                    array[i] = Double.toString(j);
                }
                j= j+0.5;
            }
        } else {
            for (int i = 1; i < totalLength; i++) {
                array[i] = Integer.toString(min);
                min++;
            }
        }
        array[0] = "0";
        return array;
    }
    /**
     * Maps a key code to the character a US keyboard types, with shiftPressed choosing the upper
     * symbol or capital. Left shift yields an empty string so the shift press itself adds nothing.
     * Every key not listed, including right shift, space and enter, yields "?", the same as a
     * shifted slash.
     */
    public String keyCodeToChar(int keyCode, boolean shiftPressed) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                return shiftPressed ? ")" : "0";
            case KeyEvent.KEYCODE_1:
                return shiftPressed ? "!" : "1";
            case KeyEvent.KEYCODE_2:
                return shiftPressed ? "@" : "2";
            case KeyEvent.KEYCODE_3:
                return shiftPressed ? "#" : "3";
            case KeyEvent.KEYCODE_4:
                return shiftPressed ? "$" : "4";
            case KeyEvent.KEYCODE_5:
                return shiftPressed ? "%" : "5";
            case KeyEvent.KEYCODE_6:
                return shiftPressed ? "^" : "6";
            case KeyEvent.KEYCODE_7:
                return shiftPressed ? "&" : "7";
            case KeyEvent.KEYCODE_8:
                return shiftPressed ? "*" : "8";
            case KeyEvent.KEYCODE_9:
                return shiftPressed ? "(" : "9";

            case KeyEvent.KEYCODE_A:
                return shiftPressed ? "A" : "a";
            case KeyEvent.KEYCODE_B:
                return shiftPressed ? "B" : "b";
            case KeyEvent.KEYCODE_C:
                return shiftPressed ? "C" : "c";
            case KeyEvent.KEYCODE_D:
                return shiftPressed ? "D" : "d";
            case KeyEvent.KEYCODE_E:
                return shiftPressed ? "E" : "e";
            case KeyEvent.KEYCODE_F:
                return shiftPressed ? "F" : "f";
            case KeyEvent.KEYCODE_G:
                return shiftPressed ? "G" : "g";
            case KeyEvent.KEYCODE_H:
                return shiftPressed ? "H" : "h";
            case KeyEvent.KEYCODE_I:
                return shiftPressed ? "I" : "i";
            case KeyEvent.KEYCODE_J:
                return shiftPressed ? "J" : "j";
            case KeyEvent.KEYCODE_K:
                return shiftPressed ? "K" : "k";
            case KeyEvent.KEYCODE_L:
                return shiftPressed ? "L" : "l";
            case KeyEvent.KEYCODE_M:
                return shiftPressed ? "M" : "m";
            case KeyEvent.KEYCODE_N:
                return shiftPressed ? "N" : "n";
            case KeyEvent.KEYCODE_O:
                return shiftPressed ? "O" : "o";
            case KeyEvent.KEYCODE_P:
                return shiftPressed ? "P" : "p";
            case KeyEvent.KEYCODE_Q:
                return shiftPressed ? "Q" : "q";
            case KeyEvent.KEYCODE_R:
                return shiftPressed ? "R" : "r";
            case KeyEvent.KEYCODE_S:
                return shiftPressed ? "S" : "s";
            case KeyEvent.KEYCODE_T:
                return shiftPressed ? "T" : "t";
            case KeyEvent.KEYCODE_U:
                return shiftPressed ? "U" : "u";
            case KeyEvent.KEYCODE_V:
                return shiftPressed ? "V" : "v";
            case KeyEvent.KEYCODE_W:
                return shiftPressed ? "W" : "w";
            case KeyEvent.KEYCODE_X:
                return shiftPressed ? "X" : "x";
            case KeyEvent.KEYCODE_Y:
                return shiftPressed ? "Y" : "y";
            case KeyEvent.KEYCODE_Z:
                return shiftPressed ? "Z" : "z";

            case KeyEvent.KEYCODE_PERIOD:
                return shiftPressed ? ">" : ".";
            case KeyEvent.KEYCODE_COMMA:
                return shiftPressed ? "<" : ",";
            case KeyEvent.KEYCODE_SHIFT_LEFT:
                return "";
            case KeyEvent.KEYCODE_GRAVE:
                return shiftPressed ? "~" : "`";
            case KeyEvent.KEYCODE_MINUS:
                return shiftPressed ? "_" : "-";
            case KeyEvent.KEYCODE_EQUALS:
                return shiftPressed ? "+" : "=";
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                return shiftPressed ? "{" : "[";
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                return shiftPressed ? "}" : "]";
            case KeyEvent.KEYCODE_BACKSLASH:
                return shiftPressed ? "|" : "\\";
            case KeyEvent.KEYCODE_SEMICOLON:
                return shiftPressed ? ":" : ";";
            case KeyEvent.KEYCODE_APOSTROPHE:
                return shiftPressed ? "\"" : "'";
            case KeyEvent.KEYCODE_SLASH:
                return shiftPressed ? "?" : "/";

            default:
                return "?";
        }
    }
}
