/*
 * Wraps one MyService instance behind a singleton for device control: three lights, the boot app,
 * static Ethernet and Wi-Fi settings, navigation bar behaviour, screen rotation and system time.
 * init must run first; it builds the service, sets the navigation bar flags, logs device details
 * and registers this package as the boot app. The light methods are synchronized on this object,
 * so one switch sequence finishes before the next begins. They call the service without a null
 * check, while the other methods return early or false when the service is missing.
 */
package com.bralerio.posapp.util;

import android.content.Context;
import android.os.AsyncTask;

import com.bralerio.posapp.base.L;
import com.proembed.service.MyCallback;
import com.proembed.service.MyService;

import java.util.regex.Pattern;

public class BootXCDeviceApiUtil {
    private MyService deviceapi;
    private Context context;

    private static BootXCDeviceApiUtil sInstance;

    public static BootXCDeviceApiUtil getInstance() {
        if (sInstance == null) {
            synchronized (BootXCDeviceApiUtil.class) {
                if (sInstance == null) {
                    sInstance = new BootXCDeviceApiUtil();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        if (deviceapi != null) return;
        this.context = context;
        /******************设备API********************************/
        deviceapi = new MyService(context);
        deviceapi.setListener(new MyCallback() {
            @Override
            public void callback(String s, String s1) {
                L.e("DeviceAPICallBack:   s: " + s + "    s1: " + s1);
            }
        });
        deviceapi.setHideNavBar(false);
        deviceapi.setSlideNavBar(true);
        L.e("设备API启动---支持库版本getApiVersion:" + deviceapi.getApiVersion());    //库版本
        L.e("设备API启动---主板版本getPlatformInfo:" + deviceapi.getPlatformInfo());  //主板版本
        L.e("设备API启动---序列号getSerial:" + deviceapi.getSerial());               //序列号

        setBootAPP();

        L.e("设备旋转方向---： " + getMainScreenRotation());


        /******************设备API********************************/
    }
    /**********************************************红绿灯开始***********************************************************/
    public synchronized void bgdOpenWrite() {
        // All three channels are switched off first, so only channel 1 is on afterwards; a status
        // of "0" means off and "1" means on.
        closeBGDStatus();
        if (deviceapi.getBGDStatus(1).equals("0")) {
            deviceapi.setBGDStatus(1, 1);//白灯
        }
    }

    public synchronized void bgdOpenGreen() {
        closeBGDStatus();
        if (deviceapi.getBGDStatus(2).equals("0")) {
            deviceapi.setBGDStatus(2, 1);
        }
    }

    public synchronized void bgdOpenGreenWithTime() {
        // Turns channel 2 on after switching 1 and 3 off. A background thread then waits 5000 ms
        // and calls closeBGDStatus, which waits for this object's lock and switches off every
        // channel, including one lit by a later call within those five seconds.
        if (deviceapi.getBGDStatus(1).equals("1")) {
            deviceapi.setBGDStatus(1, 0);
        }
        if (deviceapi.getBGDStatus(3).equals("1")) {
            deviceapi.setBGDStatus(3, 0);
        }
        if (deviceapi.getBGDStatus(2).equals("0")) {
            deviceapi.setBGDStatus(2, 1);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                closeBGDStatus();
            }
        }).start();
    }

    public synchronized void bgdOpenRed() {
        if (deviceapi.getBGDStatus(1).equals("1")) {
            deviceapi.setBGDStatus(1, 0);
        }
        if (deviceapi.getBGDStatus(2).equals("1")) {
            deviceapi.setBGDStatus(2, 0);
        }
        if (deviceapi.getBGDStatus(3).equals("0")) {
            deviceapi.setBGDStatus(3, 1);
        }
    }

    public void openBGDStatus(){

    }
    public synchronized void closeBGDStatus() {
        // Only channels that read as on get a set command, so with all lights already off nothing
        // is sent.
        if (deviceapi.getBGDStatus(1).equals("1")) {
            deviceapi.setBGDStatus(1, 0);
        }
        if (deviceapi.getBGDStatus(2).equals("1")) {
            deviceapi.setBGDStatus(2, 0);
        }
        if (deviceapi.getBGDStatus(3).equals("1")) {
            deviceapi.setBGDStatus(3, 0);
        }
    }
    /**********************************************红绿灯结束***********************************************************/
    public void setBootAPP() {
        if (deviceapi != null) {
            // The current boot setting is logged before it is replaced with this package name,
            // taken from the context kept by init.
            L.e("设备API 设置自启动---:" + context.getPackageName() + "   " + deviceapi.getAppBoot());
            deviceapi.setAppBoot(context.getPackageName());
        }
    }


    public static boolean isCorrectIp(String ip) {
        // Accepts exactly four dot-separated decimal parts, matched against the whole string. The
        // first must be 1 to 255 and the others 0 to 255, with no leading zeros, so a first part
        // of 0 or a part like "01" fails.
        String regExp = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        return Pattern.compile(regExp).matcher(ip).matches();
    }

    /**********************************************以太网开始***********************************************************/

    //设置系统静态以太网IPv4地址

    public boolean setStaticEthIPAddrss(String IPaddr, String gateWay, String mask, String dns1, String dns2) {
        if (deviceapi == null) {
            L.e("系统Device-API未启用");
            return false;
        }
        deviceapi.setStaticEthIPAddress(IPaddr, gateWay, mask, dns1, dns2);
        return true;
    }

    public boolean setWifiSta_Close() {
        if (deviceapi == null) {
            L.e("系统Device-API -setWifiSta_Close 未启用");
            return false;
        }
        deviceapi.setWifiSta_Close();
        return true;
    }

    public boolean setWifiStaStatic_Open(String ssid, String psd, String IPaddr, String gateWay, String mask, String dns) {
        if (deviceapi == null) {
            L.e("系统Device-API未启用");
            return false;
        }
        // The password is replaced by a mask in the log line; every other argument is logged as
        // given.
        L.e("系统Device-设置静态WI-FI："+ssid +"   "+"******" +"   "+IPaddr +"   "+gateWay +"   "+mask +"   "+dns);
        deviceapi.setWifiStaStatic_Open(ssid, psd, IPaddr, gateWay, mask, dns);
        return true;
    }


    /**********************************************以太网结束***********************************************************/

    public void setHideNavBar(boolean open) {
        if (deviceapi == null) return;
        // The change runs on a background pool thread, so the method returns before it takes
        // effect.
        AsyncTask.execute(() -> {
            L.e("设置是否隐藏&显示状态栏与导航栏:" + open);
            deviceapi.setHideNavBar(open);
        });
    }

    public void setSlideNavBar(boolean open) {
        if (deviceapi == null) return;
        AsyncTask.execute(() -> {
            L.e("设置是否开启滑动显示&隐藏状态栏:" + open);
            deviceapi.setSlideNavBar(open);
        });
    }

    //设备API未启用时返回-1
    public int getMainScreenRotation() {
        if (deviceapi == null) return -1;
        return deviceapi.getMainScreenRotation();
    }

    public void setSystemTIme(long time) {
        if (deviceapi != null) {
            L.e("设置服务器时间" + time);
            // time is taken in seconds and turned into milliseconds, e.g. 90 becomes 90000.
            deviceapi.setSystemTimeMillis(time * 1000);
        }
        // The NTP server is set on every call, even when the service is missing;
        // setSystemNtpServer then does nothing.
        String ntpServer = "192.168.2.254";
        setSystemNtpServer(ntpServer);
    }

    public void setSystemNtpServer(String time) {
        if (deviceapi != null) {
            L.e("设置服务器NTP时间服务器" + time);
            deviceapi.setNtpServer(time);
        }
    }

}
