/*
 * Keeps network state for the app and answers address, signal and DNS queries from it. A single
 * shared instance holds the WifiManager, the last active NetworkInfo and a Wi-Fi connected flag.
 * NetworkConnectChangedReceiver fills the network info and the flag from system broadcasts.
 * init(Context) must run first: it fetches the WifiManager and registers that receiver once, and
 * the Wi-Fi and IP lookups rely on both. The static helpers pick an address source by connection
 * type. They fall back to reading interface addresses directly when the platform gives nothing
 * usable.
 */
package com.bralerio.posapp.base.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.bralerio.posapp.base.AbsApplication;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.util.APPUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class APPNetWorkUtil {
    private static APPNetWorkUtil sInstance;

    /**
     * Creates the shared instance lazily, re-checking inside the class lock so two threads racing
     * on first use still end up with one object.
     */
    public static APPNetWorkUtil getInstance() {
        if (sInstance == null) {
            synchronized (APPNetWorkUtil.class) {
                if (sInstance == null) {
                    sInstance = new APPNetWorkUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns true only when some entry reported by getAllNetworkInfo with type name WIFI or
     * MOBILE is connected; a device connected only by Ethernet gets false here.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = cmgr.getAllNetworkInfo();
        boolean net_wifiState = false, net_ganaIsOk = false;
        boolean isNetworkAvailable = false;
        for (int i = 0; i < info.length; i++) {
            String tempType = info[i].getTypeName();
            if (tempType.equalsIgnoreCase("WIFI")) {
                if (info[i].isConnected())
                    net_wifiState = true;
            }
            if (tempType.equalsIgnoreCase("MOBILE")) {
                if (info[i].isConnected()) {
                    net_ganaIsOk = true;
                }
            }
        }
        if (net_wifiState || net_ganaIsOk) {
            isNetworkAvailable = true;
        }
        return isNetworkAvailable;
    }

    /**
     * Set through setAppNetWorkCallBack; it must be set before init to receive the Wi-Fi enabled
     * report that init makes.
     */
    private APPNetWorkCallBack appNetWorkCallBack;
    /**
     * 绑定网络发送变化监听器
     */
    private static NetworkConnectChangedReceiver mNetworkChangeListener = new NetworkConnectChangedReceiver();
    private WifiManager wifiManager;
    private boolean isRegister = false;

    public static final int RSSI_LEVELS = 5;
    private static final int MIN_RSSI = -100;
    private static final int MAX_RSSI = -55;
    private boolean isWifiConnected = false;

    /*
        将信号强度分为 RSSI_LEVELS 级，返回对应的描述
     */
    public static String getWifiLevels(int rssi) {
        // The level is 0 to 4 here, so one of the five named cases is chosen; for example -80 dBm
        // gives level 1.
        int level = calculateSignalLevel(rssi, RSSI_LEVELS);
        String levelStr = "";
        switch (level) {
            case 0: {
                levelStr = "最差";
                break;
            }
            case 1: {
                levelStr = "较弱";
                break;
            }
            case 2: {
                levelStr = "一般";
                break;
            }
            case 3: {
                levelStr = "很强";
                break;
            }
            case 4: {
                levelStr = "最强";
                break;
            }
            default: {
                levelStr = "未知";
                break;
            }
        }
        return levelStr;
    }

    /*
        计算信号强度
     */
    private static int calculateSignalLevel(int rssi, int numLevels) {
        // Clamps at both ends: -100 dBm or weaker maps to 0, -55 dBm or stronger maps to numLevels
        // - 1.
        if (rssi <= MIN_RSSI) {
            return 0;
        } else if (rssi >= MAX_RSSI) {
            return numLevels - 1;
        } else {
            // Linear scale over the 45 dB span, truncated; for -80 with 5 levels: (-80 + 100) * 4
            // / 45 = 1.77, cast to 1.
            float inputRange = (MAX_RSSI - MIN_RSSI);
            float outputRange = (numLevels - 1);
            return (int) ((float) (rssi - MIN_RSSI) * outputRange / inputRange);
        }
    }

    /*
       只有当前有网络才有效
     */
    private NetworkInfo activeNetwork;

    public NetworkInfo getActiveNetwork() {
        return activeNetwork;
    }

    /**
     * Called by the receiver on every connectivity broadcast, including with null when nothing is
     * active.
     */
    public void setActiveNetwork(NetworkInfo activeNetwork) {
        this.activeNetwork = activeNetwork;
    }


    /**
     * Uses the single static receiver, so init's isRegister flag is what stops it being registered
     * twice.
     */
    private static void registerNetReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //监听wifi的打开与关闭，以及wifi的连接无法与有效的连接
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        //监听wifi列表变化
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        // Registered on the given context, so broadcasts stop reaching the receiver if that
        // context is destroyed.
        context.registerReceiver(mNetworkChangeListener, intentFilter);
    }

    /**
     * Depends on init having set the WifiManager, since the Wi-Fi branches dereference it.
     */
    public static String getIP() {
        String ipAddress = "";
        // The type comes from the last connectivity broadcast, not a fresh query, so before any
        // broadcast arrives this is null and the else branch runs.
        NetworkInfo activeNetworkInfo = getInstance().getActiveNetwork();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                ipAddress = getWifiIP(getInstance().getWifiManager());
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                ipAddress = getGPRSIP();
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                ipAddress = getIpAddressForInterfaces();
            }
        } else {
            // Without an active network the Wi-Fi connected flag from the receiver decides between
            // the Wi-Fi address and a scan of all interfaces.
            if (getInstance().isWifiConnected()) {
                ipAddress = getWifiIP(sInstance.getWifiManager());
            } else {
                ipAddress = getGPRSIP();
            }
        }
        // An empty or all-zero result, as a disconnected Wi-Fi reports, falls back to the first
        // IPv4 address on eth0.
        if (APPUtils.isEmpty(ipAddress) || ipAddress.equals("0.0.0.0") || ipAddress == "0.0.0.0") {
            ipAddress = getIpAddressForInterfaces();
        }
        L.e("获取当前系统IP：" + ipAddress);
        return ipAddress;
    }

    // 获取wifi地址
    private static String getWifiIP(WifiManager wifiManager) {
        // The platform returns the address as an int with the first octet in the low byte.
        String ipAddress = intToIp(wifiManager.getConnectionInfo().getIpAddress());
        return ipAddress == null ? "" : ipAddress;
    }

    // 获取gprs地址
    private static String getGPRSIP() {
        String localIP = null;
        try {
            String foundIP = null;
            // Every non-loopback address on every interface overwrites foundIP, so the result is
            // the last one enumerated, which may be IPv6 or from any interface.
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        foundIP = inetAddress.getHostAddress();
                    }
                }
            }
            localIP = foundIP;
        } catch (SocketException e) {
            e.printStackTrace();
        }
        L.e("GPRS IP :" + localIP);
        return localIP;
    }

    /**
     * Reads octets from the low byte upward; for example 0x0101A8C0 gives 192.168.1.1.
     */
    private static String intToIp(int paramInt) {
        return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "." + (0xFF & paramInt >> 16) + "."
                + (0xFF & paramInt >> 24);
    }

    public static String getEthernetGatewayDns(){
        ConnectivityManager mConnManager = (ConnectivityManager) AbsApplication.getContext().getSystemService(AbsApplication.getContext().CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo =  getInstance().getActiveNetwork();
        InetAddress address;
        List<RouteInfo> info = null;
        // Works only while the stored active network is Ethernet; otherwise "" is returned.
        if (mNetworkInfo!=null && mNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                // Route and DNS data come from LinkProperties, available only from API 23, so on
                // older releases info stays null and the method returns "".
                info = mConnManager.getLinkProperties(mConnManager.getActiveNetwork()).getRoutes();
            }
            if (info!=null && !info.isEmpty()){
                for (int i=0;i<info.size();i++){
                    address = info.get(i).getGateway();
                    String ipAddr = address.getHostAddress();
                    if (isCorrectIp(ipAddr)){
                        // 取出第一个为有效的网关地址
                        L.e("网关信息："+ipAddr);
                        return ipAddr;
                    }
                }
            }
        }
        return "";
    }

    public static String getEthernetDns1(){
        ConnectivityManager mConnManager = (ConnectivityManager) AbsApplication.getContext().getSystemService(AbsApplication.getContext().CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo =  getInstance().getActiveNetwork();
        List<InetAddress> dnsInfo = null;
        String dns="";
        if (mNetworkInfo!=null && mNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                // The DNS server list is read from the link properties of the current default
                // network.
                dnsInfo = mConnManager.getLinkProperties(mConnManager.getActiveNetwork()).getDnsServers();
            }
            if (dnsInfo!=null && dnsInfo.size()==1){
                L.e("dns1 "+dnsInfo.get(0).toString());
                // Strips the '/' that InetAddress.toString puts before the literal address.
                dns=dnsInfo.get(0).toString().replace("/","");
                if (isCorrectIp(dns)){
                    // 取出第一个为有效的dns地址
                    return dns;
                }
            }else if (dnsInfo!=null && dnsInfo.size()==2){
                if (dnsInfo!=null && dnsInfo.size()>= 2){
                    L.e("dns1 "+dnsInfo.get(0).toString());
                    L.e("dns2 "+dnsInfo.get(1).toString());
                    // With exactly two servers the first one is kept and returned whatever the
                    // pattern check gives.
                    dns=dnsInfo.get(0).toString().replace("/","");
                    if (isCorrectIp(dns)){
                    }
                }
            }
        }
        return dns;
    }

    public static String getEthernetDns2(){
        ConnectivityManager mConnManager = (ConnectivityManager) AbsApplication.getContext().getSystemService(AbsApplication.getContext().CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo =  getInstance().getActiveNetwork();
        List<InetAddress> dnsInfo = null;
        String dns="";
        if (mNetworkInfo!=null && mNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET){
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                dnsInfo = mConnManager.getLinkProperties(mConnManager.getActiveNetwork()).getDnsServers();
            }
            if (dnsInfo!=null && dnsInfo.size()==1){
                L.e("dns1 "+dnsInfo.get(0).toString());
                dns=dnsInfo.get(0).toString().replace("/","");
                if (isCorrectIp(dns)){
                    // 取出第一个为有效的dns地址
                    return dns;
                }
            }else if (dnsInfo!=null && dnsInfo.size()==2){
                if (dnsInfo!=null && dnsInfo.size()>= 2){
                    L.e("dns1 "+dnsInfo.get(0).toString());
                    L.e("dns2 "+dnsInfo.get(1).toString());
                    // Same lookup as getEthernetDns1, but with two servers the second one is
                    // taken.
                    dns=dnsInfo.get(1).toString().replace("/","");
                    if (isCorrectIp(dns)){
                    }
                }
            }
        }
        return dns;
    }

    private static String getIpAddressForInterfaces() {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                if (networkInterface.isUp() && "eth0".equals(networkInterface.getDisplayName())) {
                    Enumeration<InetAddress> addressEnumeration = networkInterface.getInetAddresses();
                    while (addressEnumeration.hasMoreElements()) {
                        InetAddress inetAddress = addressEnumeration.nextElement();
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }

    /**
     * Same interface match as above but by the given name; the mask comes from the prefix length
     * of its first IPv4 address.
     */
    public static String getIpAddressMaskForInterfaces(String interfaceName) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                if (intf.isUp() && interfaceName.equals(intf.getDisplayName())) {
                    for (InterfaceAddress interfaceAddress : intf.getInterfaceAddresses()) {
                        InetAddress inetAddress = interfaceAddress.getAddress();
                        if (inetAddress instanceof Inet4Address) {
                            return calcMaskByPrefixLength(interfaceAddress.getNetworkPrefixLength());
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "0.0.0.0";
    }

    public static String calcMaskByPrefixLength(int length) {
        // Shifts ones into the top length bits; for 24 that gives 0xFFFFFF00.
        int mask = -1 << (32 - length);
        int partsNum = 4;
        int bitsOfPart = 8;
        int maskParts[] = new int[partsNum];
        int selector = 0x000000ff;

        for (int i = 0; i < maskParts.length; i++) {
            int pos = maskParts.length - 1 - i;
            // Byte i from the bottom goes to position 3 - i, so the most significant byte prints
            // first: 24 gives 255.255.255.0.
            maskParts[pos] = (mask >> (i * bitsOfPart)) & selector;
        }

        String result = "" + maskParts[0];
        for (int i = 1; i < maskParts.length; i++) {
            result = result + "." + maskParts[i];
        }
        return result;
    }

    /*正则表达式的方法验证IP是否合法*/
    private static final String
        IPADDRESS_PATTERN = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])" + "(\\."+
        "(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";

    public static boolean isCorrectIp(final String ip) {
        // The pattern is compiled again on each call; matches() requires the whole string, so
        // extra text fails.
        Pattern pattern = Pattern.compile(IPADDRESS_PATTERN);
        Matcher matcher = pattern.matcher(ip);
        return matcher.matches();
    }

    public APPNetWorkUtil() {

    }

    /*
        开始扫描
     */
    public void startScanWifi() {
        L.e("APPNetWork-> 开始Wi-Fi扫描");
        if (wifiManager != null)
            wifiManager.startScan();
    }

    /*
       获取wifi列表
    */
    public List<ScanResult> getWifiList() {
        return wifiManager == null ? null : wifiManager.getScanResults();
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public void init(Context context) {
        // Must run before the Wi-Fi queries, which return null or false while wifiManager is
        // unset.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        L.e("WIFI 是否可用：" + wifiManager.isWifiEnabled());
        if (appNetWorkCallBack != null) {
            appNetWorkCallBack.isWifiEnabled(wifiManager.isWifiEnabled());
        }
        // Guards against registering the shared receiver again when init is called more than once.
        if (!isRegister) {
            isRegister = true;
            registerNetReceiver(context);
        }
    }

    public boolean isWifiEnabled() {
        return wifiManager == null ? false : wifiManager.isWifiEnabled();
    }

    public boolean isWifiConnected() {
        return isWifiConnected;
    }

    public void setWifiConnected(boolean wifiConnected) {
        isWifiConnected = wifiConnected;
    }

    /*
        当前网络是 WIFI返回信息
     */
    public WifiInfo getNowWifiInfo() {
        // Returns connection info only when Wi-Fi is on and the last recorded active network is
        // Wi-Fi; in every other case it returns null.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return wifiManager.getConnectionInfo();
            } else
                return null;
        } else {
            return null;
        }
    }

    public void setAppNetWorkCallBack(APPNetWorkCallBack appNetWorkCallBack) {
        this.appNetWorkCallBack = appNetWorkCallBack;
    }

    public interface APPNetWorkCallBack {
        void isWifiEnabled(boolean isConnected);
    }
}
