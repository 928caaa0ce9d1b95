/*
 * Receives the connectivity and Wi-Fi broadcasts registered by APPNetWorkUtil and turns them into
 * shared state plus EventBus events. Wi-Fi turning on triggers a scan, and a Wi-Fi state change
 * updates the singleton's connected flag. Scan results and connectivity changes each post an
 * event. For connectivity changes the active NetworkInfo is stored first, so subscribers that
 * query APPNetWorkUtil on the event see current data.
 */
package com.bralerio.posapp.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.EventBean;
import com.bralerio.posapp.util.APPNumsKey;

import org.greenrobot.eventbus.EventBus;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        L.e("侦听到广播："+intent.getAction());
        //监听wifi的打开与关闭，与wifi的连接无法与有效的连接
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra reads as 0, which does not equal WIFI_STATE_ENABLED, so no scan
            // starts.
            int wifiState1 = intent.getIntExtra (WifiManager.EXTRA_WIFI_STATE, 0);
            L.e("APPNetWork-> network :wifiState"+wifiState1);
            if (wifiState1==WifiManager.WIFI_STATE_ENABLED){
                APPNetWorkUtil.getInstance().startScanWifi();
            }
        }

        //监听wifi连接状态广播,是否连接了一个有效路由
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())){
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                L.e("APPNetWork-> network :Wi-Fi-》isConnected : "+isConnected);
                // The flag is set before the event is posted, so handlers reading isWifiConnected
                // see the new value.
                APPNetWorkUtil.getInstance().setWifiConnected(isConnected);
                // The event value is "0" when connected and "1" otherwise.
                EventBus.getDefault().post(new EventBean(APPNumsKey.KEYS_EVENT_NETWORK_WIFI_CONNECTED, isConnected ? "0" : "1"));
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            //监听wifi列表变化
            L.e("APPNetWork-> network :wifi列表发生变化");
            EventBus.getDefault()
                    .post(new EventBean(APPNumsKey.KEYS_EVENT_NETWORK_WIFI_CHANGE, ""));
        }

        //监听网络连接,包括访问方式变化、网络连接与断开的变化
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            L.e("APPNetWork-> network :CONNECTIVITY_ACTION");
            // Null when no network is active; it is stored anyway, so getIP and the Ethernet
            // lookups treat that as having no connection.
            NetworkInfo info = connManager.getActiveNetworkInfo();
            APPNetWorkUtil.getInstance().setActiveNetwork(info);
            if (info != null) {
                //判断网络是否连接
                if (info.isConnected()) {
                    if (info.getType()==ConnectivityManager.TYPE_WIFI){
                        L.e("APPNetWork-> net :当前连接的WI-FI ");
                    }else if (info.getType()==ConnectivityManager.TYPE_MOBILE){
                        L.e("APPNetWork-> net :当前连接的移动网络 ");
                    }else if (info.getType()==ConnectivityManager.TYPE_ETHERNET){
                        L.e("APPNetWork-> net :当前连接的以太网 ");
                    }
                } else {
                    L.e("APPNetWork-> net :当前没有网络连接，请确保你已经打开网络 ");
                }
                L.e("APPNetWork-> network :info.getTypeName()" + info.getTypeName());
                L.e("APPNetWork-> network :getSubtypeName()" + info.getSubtypeName());
                L.e("APPNetWork-> network :getState()" + info.getState());
                L.e("APPNetWork-> network :getDetailedState()"
                        + info.getDetailedState().name());
                L.e("APPNetWork-> network :getDetailedState()"
                        + info.getExtraInfo());
                L.e("APPNetWork-> network :getType()" + info.getType());

            }else {
                L.e("APPNetWork-> net :当前没有网络连接，请确保你已经打开网络 ");
            }


            // Posted for every connectivity broadcast, connected or not, after the active network
            // has been stored.
            EventBus.getDefault()
                    .post(new EventBean(APPNumsKey.KEYS_EVENT_NETWORK_CHANGE, ""));

        }

    }
}
