/*
 * Keeps the application as a process-wide Context and initialises the shared utilities when the
 * process starts. sContext is assigned before any init, so utilities that call getContext during
 * setup already get a value.
 */
package com.bralerio.posapp.base;

import android.app.Application;
import android.content.Context;

import com.bralerio.posapp.base.network.APPNetWorkUtil;
import com.bralerio.posapp.util.APPDBUtil;
import com.bralerio.posapp.util.APPTTSUtil;
import com.bralerio.posapp.util.APPVibrateUtil;
import com.bralerio.posapp.util.BootXCDeviceApiUtil;
import com.bralerio.posapp.util.secondscreen.AppSecondScreenUtil;

/**
 * 应用入口：保存全局 Context，并初始化各工具类
 */
public class AbsApplication extends Application {

    private static Context sContext;

    /**
     * Null until onCreate has run; SpUtil, WordUtil and APPFileUtil all read through it.
     */
    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        APPDBUtil.getInstance().init(this);
        APPTTSUtil.getInstance().init(this);
        APPSoundUtil.initSound(this);
        APPVibrateUtil.getInstance().init(this);
        APPNetWorkUtil.getInstance().init(this);
        AppSecondScreenUtil.getInstance().init(true, this);
        BootXCDeviceApiUtil.getInstance().init(this);
    }
}
