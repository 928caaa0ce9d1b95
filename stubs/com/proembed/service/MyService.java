// Stand-in for the shop box's device service library (navigation bar, signal lights, boot app,
// network, time). Nothing touches the system: the values set are kept in memory and read back.
package com.proembed.service;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MyService {
    private static final String STAND_IN = "stand-in";

    private final Map<Integer, String> bgdStatus = new ConcurrentHashMap<>();
    private MyCallback listener;
    private volatile boolean hideNavBar;
    private volatile boolean slideNavBar;
    private volatile String appBoot = "";
    private volatile String[] staticEthIP;
    private volatile String[] wifiStaStatic;
    private volatile String ntpServer;
    private volatile long systemTimeMillis;

    public MyService(Context context) {
    }

    public void setListener(MyCallback listener) {
        this.listener = listener;
    }

    public void setHideNavBar(boolean hide) {
        hideNavBar = hide;
    }

    public void setSlideNavBar(boolean slide) {
        slideNavBar = slide;
    }

    public String getApiVersion() {
        return STAND_IN;
    }

    public String getPlatformInfo() {
        return STAND_IN;
    }

    public String getSerial() {
        return STAND_IN;
    }

    /** "1" when the light at this index is on, otherwise "0". */
    public String getBGDStatus(int index) {
        String status = bgdStatus.get(index);
        return status == null ? "0" : status;
    }

    public void setBGDStatus(int index, int status) {
        bgdStatus.put(index, String.valueOf(status));
    }

    public String getAppBoot() {
        return appBoot;
    }

    public void setAppBoot(String packageName) {
        appBoot = packageName;
    }

    public void setStaticEthIPAddress(String ip, String gateway, String mask, String dns1, String dns2) {
        staticEthIP = new String[]{ip, gateway, mask, dns1, dns2};
    }

    public void setWifiSta_Close() {
        wifiStaStatic = null;
    }

    public void setWifiStaStatic_Open(String ssid, String psd, String ip, String gateway, String mask, String dns) {
        wifiStaStatic = new String[]{ssid, psd, ip, gateway, mask, dns};
    }

    /**
     * Always 0 in this stub, whatever the screen's actual rotation.
     */
    public int getMainScreenRotation() {
        return 0;
    }

    public void setSystemTimeMillis(long millis) {
        systemTimeMillis = millis;
    }

    public void setNtpServer(String server) {
        ntpServer = server;
    }
}
