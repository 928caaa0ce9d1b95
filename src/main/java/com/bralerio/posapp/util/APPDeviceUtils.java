/*
 * Reads device, network, SIM, build and display details from Android services and Build fields and
 * returns each one as a value. logDeviceIds calls the getters one after another with the
 * application context and writes each result to the log. Telephony getters depend on phone-state
 * permission, and any that throw are not caught there, so a failure stops the rest of the logging.
 * Some getters turn missing data into empty strings, a "-" entry or null, each in its own way.
 */
package com.bralerio.posapp.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bralerio.posapp.base.AbsApplication;
import com.bralerio.posapp.base.L;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class APPDeviceUtils {

    public static final String KEYS_APP_CAN_SUPPORT_DEVICE_RK3568 = "rk3568_r";
    public static final String KEYS_APP_CAN_SUPPORT_DEVICE_ZHUBAN_RK30 = "rk30sdk";
    public static final String KEYS_APP_CAN_SUPPORT_MODEL = "rk3399-all";
    public static final String KEYS_APP_CAN_SUPPORT_MODEL_2 = "rk3568_r";




    /**
     * Runs on whatever thread calls it; getUA builds a WebView, so the call order here also
     * decides when that view is created.
     */
    public static void logDeviceIds() {
        L.e("Device获取AndroidID:" + getAndroidID(AbsApplication.getContext()));
        L.e("Device获取设备IMEI码:" + getIMEI(AbsApplication.getContext()));
        L.e("Device获取设备IMSI码:" + getIMSI(AbsApplication.getContext()));
        L.e("Device获取MAC地址:" + getWifiMacAddr(AbsApplication.getContext()));
        L.e("Device获取网络IP地址(优先获取wifi地址):" + getIP(AbsApplication.getContext()));
        L.e("Device获取GPRS连接下的ip地址:" + getGPRSIP());

        L.e("Device获取设备序列号:" + getSerial());
        L.e("Device获取SIM序列号:" + getSIMSerial(AbsApplication.getContext()));
        L.e("Device获取网络运营商:" + getMNC(AbsApplication.getContext()));
        L.e("Device获取网络运营商:" + getCarrier(AbsApplication.getContext()));

        L.e("Device获取硬件型号:" + getModel());
        L.e("Device获取编译厂商:" + getBuildBrand());
        L.e("Device获取编译服务器主机:" + getBuildHost());
        L.e("Device获取描述Build的标签:" + getBuildTags());
        L.e("Device获取系统编译时间:" + getBuildTime());
        L.e("Device获取系统编译作者:" + getBuildUser());
        L.e("Device获取编译系统版本:" + getBuildVersionRelease());
        L.e("Device获取开发代号:" + getBuildVersionCodename());
        L.e("Device获取源码控制版本号:" + getBuildVersionIncremental());
        L.e("Device获取编译的SDK:" + getBuildVersionSDK());
        L.e("Device获取修订版本列表:" + getBuildID());
        L.e("DeviceCPU指令集:" + Arrays.toString(getSupportedABIS()));
        L.e("Device获取硬件制造厂商:" + getManufacturer());
        L.e("Device获取系统启动程序版本号:" + getBootloader());
        L.e("Device:" + getScreenDisplayID(AbsApplication.getContext()));
        L.e("Device获取系统版本号:" + getDisplayVersion());
        L.e("Device获取语言:" + getLanguage());
        L.e("Device获取国家:" + getCountry(AbsApplication.getContext()));
        L.e("Device获取系统版本:" + getOSVersion());

        L.e("Device获取GSF序列号:" + getGSFID(AbsApplication.getContext()));
        L.e("Device获取蓝牙地址:" + getBluetoothMAC(AbsApplication.getContext()));

        L.e("DeviceAndroid设备物理唯一标识符:" + getPsuedoUniqueID());

        L.e("Device构建标识:" + getFingerprint());
        L.e("Device获取硬件信息:" + getHardware());
        L.e("Device获取产品信息:" + getProduct());
        L.e("Device获取设备信息:" + getDevice());
        L.e("Device获取主板信息:" + getBoard());

        L.e("Device获取基带版本:" + getRadioVersion());
        L.e("Device获取的浏览器指纹:" + getUA(AbsApplication.getContext()));

        L.e("Device获取得屏幕密度:" + getDensity(AbsApplication.getContext()));

    }


    /**
     * Device获取AndroidID:
     */
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id;
    }

    /**
     * Device获取设备IMEI码:
     */
    public static String getIMEI(Context context) {
        // getDeviceId throws SecurityException without phone-state permission, and nothing here
        // catches it.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id = tm.getDeviceId();
        return id;
    }

    /**
     * Device获取设备IMSI码:
     */
    public static String getIMSI(Context context) {
        // Gives null when the subscriber ID is absent; it is read twice, once to test and once to
        // store.
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = null;
        if (telManager.getSubscriberId() != null) {
            imsi = telManager.getSubscriberId();
        }
        return imsi;
    }

    /**
     * Device获取MAC地址:
     */
    public static String getWifiMacAddr(Context context) {
        // Any failure, including a missing Wi-Fi service, is logged and yields "" rather than
        // null.
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String macAddress = info.getMacAddress();
            if (macAddress != null) {
                mac = macAddress;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * Device获取网络IP地址
     * wifi开启时取wifi地址，否则取GPRS地址
     */
    public static String getIP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            return getWifiIP(wifiManager);
        } else {
            return getGPRSIP();
        }
    }

    /**
     * Formats the packed address with intToIp; the result is "" only if that gives null.
     */
    public static String getWifiIP(WifiManager wifiManager) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ip = intToIp(wifiInfo.getIpAddress());
        if (ip == null) {
            ip = "";
        }
        return ip;
    }

    /**
     * Walks every interface and keeps overwriting ip, so the result is the last non-loopback
     * address seen, which may be IPv6; it is null when there is none or the listing fails.
     */
    public static String getGPRSIP() {
        String ip = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ip = inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }


    /**
     * Device获取设备序列号:
     */
    public static String getSerial() {
        String serial = android.os.Build.SERIAL;
        return serial;
    }

    /**
     * Device获取SIM序列号:
     */
    public static String getSIMSerial(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //获取SIM序列号,即iccid号
        String iccid = tm.getSimSerialNumber();
        return iccid;
    }

    /**
     * Device获取网络运营商:
     */
    public static String getMNC(Context context) {
        // The SIM operator code is read only when the SIM is ready; otherwise, or when it is null,
        // "" is returned.
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = "";
        if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            String imsi = telManager.getSimOperator();
            if (imsi != null) {
                operator = imsi;
            }
        }
        return operator;
    }


    /**
     * Device获取网络运营商名称:
     */
    public static String getCarrier(Context context){
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Lower-cased in the default locale, so callers comparing names should compare lower-case.
        String carrier = telManager.getNetworkOperatorName().toLowerCase(Locale.getDefault());
        return carrier;
    }


    /**
     * Device获取硬件型号:
     */
    public static String getModel() {
        String model = Build.MODEL;
        return model;
    }

    /**
     * Device获取编译厂商:
     */
    public static String getBuildBrand() {
        String brand = Build.BRAND;
        return brand;
    }

    /**
     * Device获取编译服务器主机:
     */
    public static String getBuildHost() {
        String host = Build.HOST;
        return host;
    }

    /**
     * Device获取描述Build的标签:
     */
    public static String getBuildTags() {
        String tags = Build.TAGS;
        return tags;
    }

    /**
     * Device获取系统编译时间:
     */
    public static long getBuildTime() {
        long time = Build.TIME;
        return time;
    }

    /**
     * Device获取系统编译作者:
     */
    public static String getBuildUser() {
        String user = Build.USER;
        return user;
    }

    /**
     * Device获取编译系统版本:
     */
    public static String getBuildVersionRelease() {
        String version_release = Build.VERSION.RELEASE;
        return version_release;
    }

    /**
     * Device获取开发代号:
     */
    public static String getBuildVersionCodename() {
        String version_codename = Build.VERSION.CODENAME;
        return version_codename;
    }

    /**
     * Device获取源码控制版本号:
     */
    public static String getBuildVersionIncremental() {
        String version_incremental = Build.VERSION.INCREMENTAL;
        return version_incremental;
    }

    /**
     * Device获取编译的SDK:
     */
    public static int getBuildVersionSDK() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Device获取修订版本列表:
     */
    public static String getBuildID() {
        return Build.ID;
    }


    /**
     * DeviceCPU指令集:
     */
    public static String[] getSupportedABIS() {
        // A single "-" entry stands in when the SDK is below 21 or the list is empty, so callers
        // always get at least one element.
        if (Build.VERSION.SDK_INT >= 21) {
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis == null || abis.length == 0) {
                return new String[]{"-"};
            }
            return abis;
        } else {
            return new String[]{"-"};

        }
    }

    /**
     * Device获取硬件制造厂商:
     */
    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer;
    }

    /**
     * Device获取系统启动程序版本号:
     */
    public static String getBootloader() {
        String bootloader = Build.BOOTLOADER;
        return bootloader;
    }

    /**
     * Device获取默认屏幕的显示ID:
     */
    public static String getScreenDisplayID(Context context) {
        // Uses the window service of the given context and returns the display ID as text.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int id = wm.getDefaultDisplay().getDisplayId();
        return String.valueOf(id);
    }

    /**
     * Device获取系统版本字符串:
     */
    public static String getDisplayVersion() {
        String display = Build.DISPLAY;
        return display;
    }

    /**
     * Device获取语言:
     */
    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        return language;
    }

    /**
     * Device获取国家:
     */
    public static String getCountry(Context context) {
        // A ready SIM gives its country ISO code; otherwise the default locale's country is used,
        // and either way the code is lower-cased with the default locale.
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = "";
        Locale locale = Locale.getDefault();
        if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            country = telManager.getSimCountryIso();
            locale = Locale.getDefault();
        } else {
            country = locale.getCountry();
        }
        return country.toLowerCase(locale);
    }

    /**
     * Device获取系统版本:
     */
    public static String getOSVersion() {
        String osvercode2 = Build.VERSION.RELEASE;
        return osvercode2;
    }

    /**
     * Device获取GSF序列号:
     */
    public static String getGSFID(Context context) {

        final String GSF_ID = "android_id";
        final Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
        String[] params = {GSF_ID};
        // The name is passed as selection arguments with no selection, so the provider decides how
        // it applies.
        Cursor cursor = context.getContentResolver().query(URI, null, null, params, null);

        // A row needs at least two columns because the value is read from index 1; a missing
        // cursor, an empty result or too few columns gives null, and the cursor is closed first.
        if (cursor == null || !cursor.moveToFirst() || cursor.getColumnCount() < 2) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        String gsf_ID;
        try {
            // The decimal text is shown in hex, for example "255" becomes "ff"; text that is not a
            // number throws NumberFormatException after the finally closes the cursor.
            gsf_ID = Long.toHexString(Long.parseLong(cursor.getString(1)));
        } finally {
            cursor.close();
        }
        return gsf_ID;
    }

    /**
     * Device获取蓝牙地址:
     */
    public static String getBluetoothMAC(Context context) {
        String mac = null;
        try {
            // Returns null at once without Bluetooth permission; a device with no adapter makes
            // getAddress throw, which is caught and also yields null.
            if (context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            mac = bluetoothAdapter.getAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;

    }

    /**
     * DeviceAndroid设备物理唯一标识符:
     */
    public static String getPsuedoUniqueID() {
        // Built by string joining from left to right, so each length modulo 10 adds one digit: a
        // board name of 12 characters and a brand of 6 give "3526".
        String dev = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10);

        if (Build.VERSION.SDK_INT >= 21) {
            dev += (Build.SUPPORTED_ABIS[0].length() % 10);
        } else {
            dev += (Build.CPU_ABI.length() % 10);
        }
        // The right side is added as integers before joining, so these four lengths add one sum,
        // not four digits: 5, 7, 9 and 8 append "29".
        dev += (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);

        // The serial is read by reflection; if that fails, a fixed low half replaces the serial
        // hash, so the ID then depends only on the build fields.
        try {
            String serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(dev.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            // 取不到序列号时使用固定值
            return new UUID(dev.hashCode(), -1038373421).toString();
        }
    }

    /**
     * Device构建标识:
     */
    public static String getFingerprint() {
        String fing = Build.FINGERPRINT;
        return fing;
    }

    /**
     * Device获取硬件信息:
     */
    public static String getHardware() {
        String hardware = Build.HARDWARE;
        return hardware;
    }

    /**
     * Device获取产品信息:
     */
    public static String getProduct() {
        String product = Build.PRODUCT;
        return product;
    }

    /**
     * Device获取设备信息:
     */
    public static String getDevice() {
        String device = Build.DEVICE;
        return device;
    }
    /**
     * Device获取主板信息:
     */
    public static String getBoard() {
        String board = Build.BOARD;
        return board;
    }


    /**
     * Device获取基带版本:
     */
    public static String getRadioVersion() {
        // Gives "" below Ice Cream Sandwich; on newer systems the platform value may still be
        // null.
        String radioVersion = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            radioVersion = Build.getRadioVersion();
        }
        return radioVersion;
    }

    /**
     * Device获取的浏览器指纹:
     */
    public static String getUA(Context context) {
        // The result joins the WebView user agent and the http.agent property with "__"; the
        // WebView is destroyed after each call.
        String userAgent = System.getProperty("http.agent");
        if (Build.VERSION.SDK_INT >= 17) {
            WebView webView = new WebView(context);
            WebSettings webSettings = webView.getSettings();
            userAgent = WebSettings.getDefaultUserAgent(context) + "__" + userAgent;
            webView.destroy();
        } else {
            WebView webView = new WebView(context);
            WebSettings webSettings = webView.getSettings();
            userAgent = webSettings.getUserAgentString() + "__" + userAgent;
            webView.destroy();
        }
        return userAgent;
    }


    /**
     * Device获取得屏幕密度:
     */
    public static String getDensity(Context context) {
        // Stays null for any density not listed below, for example 560 dpi, so callers must handle
        // null.
        String screenSize = null;

        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;

        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                screenSize = "LDPI";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                screenSize = "MDPI";
                break;
            case DisplayMetrics.DENSITY_TV:
                screenSize = "TVDPI";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                screenSize = "HDPI";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                screenSize = "XHDPI";
                break;
            case DisplayMetrics.DENSITY_400:
                screenSize = "XMHDPI";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                screenSize = "XXHDPI";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                screenSize = "XXXHDPI";
                break;
            default:
                break;
        }

        return screenSize;
    }

    /**
     * Device获取谷歌帐号:
     */
    public static String[] getGoogleAccounts(Context context) {
        String[] accounts = null;
        // Null means the permission was missing; with permission the array may be empty when no
        // accounts of that type exist.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            Account[] accs = AccountManager.get(context).getAccountsByType("com.google");
            accounts = new String[accs.length];
            for (int i = 0; i < accs.length; i++) {
                accounts[i] = accs[i].name;
            }
        }
        return accounts;
    }

}
