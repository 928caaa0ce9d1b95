/*
 * Singleton that fetches lease orders over HTTP and turns their numeric action codes into display
 * labels. A caller registers a list callback, then calls getLeases. The HTTP reply is parsed into
 * LeaseBean objects and handed to whichever callback is registered when the reply arrives.
 */
package com.bralerio.posapp.util;

import com.alibaba.fastjson.JSONArray;
import com.bralerio.posapp.bean.LeaseBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;

import java.util.List;

/**
 * 租赁单 获取 工具类
 */
public class CTZHLeasesUtil {

    /**
     * Created lazily by getInstance with an unlocked check and then a locked re-check, so calls
     * after the first skip the lock.
     */
    private static CTZHLeasesUtil sInstance;

    private CTZHLeasesUtil() {
    }

    public static CTZHLeasesUtil getInstance() {
        if (sInstance == null) {
            synchronized (CTZHLeasesUtil.class){
                if (sInstance == null) {
                    sInstance = new CTZHLeasesUtil();
                }
            }
        }
        return sInstance;
    }

    private FuxuanLeaseUtilGetCallBack ctzhLeaseUtilGetCallBack;
    public interface FuxuanLeaseUtilGetCallBack{
        void getInfos(int code, String errmsg, List<LeaseBean> res);
    }

    /**
     * The get callback is set by setFuxuanLeaseUtilGetCallBack below. This is a singleton, so
     * each setter replaces whatever callback an earlier caller registered.
     */
    public void setFuxuanLeaseUtilMakeCallBack(FuxuanLeaseUtilMakeCallBack ctzhLeaseUtilMakeCallBack){
        this.ctzhLeaseUtilMakeCallBack = ctzhLeaseUtilMakeCallBack;
    }

    private FuxuanLeaseUtilMakeCallBack ctzhLeaseUtilMakeCallBack;
    public interface FuxuanLeaseUtilMakeCallBack{
        void makeLease(int code, String errmsg, LeaseBean res);
    }

    public void setFuxuanLeaseUtilGetCallBack(FuxuanLeaseUtilGetCallBack ctzhLeaseUtilGetCallBack){
        this.ctzhLeaseUtilGetCallBack = ctzhLeaseUtilGetCallBack;
    }

    /**
     * 获取租赁单列表
     */
    public void getLeases(int type){
        // With no callback registered there is nowhere to deliver results, so no request is sent.
        if (ctzhLeaseUtilGetCallBack == null) {
            return;
        }
        HttpUtil.getLeaseOrders(type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The list stays null for any nonzero code, so the callback must check the code
                // before using the list; the server message is passed through either way.
                List<LeaseBean> orderBeans = null;
                if (code == 0) {
                    orderBeans = JSONArray.parseArray(info[0], LeaseBean.class);
                }
                ctzhLeaseUtilGetCallBack.getInfos(code, msg, orderBeans);
            }
        });
    }

    public String getActionTypeStrByType(int actionType){
        // Codes outside 0 to 11, such as -1 or 12, match no case and return this placeholder.
        String typeResult = "-";
        switch (actionType){
            case 0:
                typeResult = "支付定金";
                break;
            case 1:
                typeResult = "支付定金+尾款";
                break;
            case 2:
                typeResult = "支付双金+押金";
                break;
            case 3:
                typeResult = "支付双金押金并取货";//定金+尾款+押金 然后取货
                break;
            case 4:
                typeResult = "支付尾款";
                break;
            case 5:
                typeResult = "支付尾金+押金";
                break;
            case 6:
                typeResult = "支付尾款押金并取货";
                break;
            case 7:
                typeResult = "支付押金";
                break;
            case 8:
                typeResult = "支付押金并取货";
                break;
            case 9:
                typeResult = "取货";
                break;
            case 10:
                typeResult = "支付差价并归还";
                break;
            case 11:
                typeResult = "已归还并退押金";
                break;
        }
        return typeResult;
    }

}
