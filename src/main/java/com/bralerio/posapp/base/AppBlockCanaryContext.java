/*
 * Supplies the fixed settings that the BlockCanary library reads to watch the main thread for
 * stalls: the threshold, dump interval, storage path, notification and filtering choices. Upload,
 * compression and block events get disabled or empty hooks. Every value is a constant, so each
 * launch uses the same settings.
 */
package com.bralerio.posapp.base;

import android.content.Context;

import com.github.moduth.blockcanary.BlockCanaryContext;
import com.github.moduth.blockcanary.internal.BlockInfo;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 监听卡顿,这里需要注意灵活变更的参数不能存放在这里，比如 User id等，这些对象每次应用启动只会初始化一次
 */

public class AppBlockCanaryContext extends BlockCanaryContext {
    //监控卡顿阈值，单位ms
    @Override
    public int provideBlockThreshold() {
        // A main-thread message that takes longer than 200 ms counts as a block.
        return 200;
    }

    //卡顿Dump间隔 单位ms
    @Override
    public int provideDumpInterval() {
        // Tied to the threshold, so changing provideBlockThreshold changes the dump interval too.
        return provideBlockThreshold();
    }

    //设置数据存储根目录
    @Override
    public String providePath() {
        return "/blockcanary/";
    }

    // 是否在通知栏显示通知
    @Override
    public boolean displayNotification() {
        return true;
    }


    // 监控的时间段
    @Override
    public int provideMonitorDuration() {
        return 20000;
    }


    //不支持文件上传
    @Override
    public void upload(final File zippedFile) {
        // Any attempt by the library to upload a report throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    // 用于存放app的uid和version信息，用于上传后的信息辨别
    @Override
    public String provideUid() {
        return "uid";
    }

    /**
     * 存放用户账号信息
     */
    @Override
    public String provideQualifier() {
        return "unknown";
    }

    @Override
    public String provideNetworkType() {
        return "unknown";
    }

    /**
     * Blocks get no app-specific handling here.
     */
    @Override
    public void onBlock(Context context, BlockInfo blockInfo) {
    }

    /**
     * 采集数据中白名单，一般情况下不做处理
     */
    @Override
    public List<String> provideWhiteList() {
        LinkedList<String> whiteList = new LinkedList<>();
        // org.chromium is the only prefix listed.
        whiteList.add("org.chromium");
        return whiteList;
    }

    /**
     * 不压缩卡顿数据
     */
    @Override
    public boolean zip(File[] src, File zip) {
        // Returning false reports that no archive was made.
        return false;
    }

    @Override
    public boolean deleteFilesInWhiteList() {
        return true;
    }

    @Override
    public List<String> concernPackages() {
        return null;
    }

    /**
     * 这里没进行过滤
     */
    @Override
    public boolean filterNonConcernStack() {
        return false;
    }
}
