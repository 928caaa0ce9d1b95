/*
 * Requests the members of a given type over HTTP and passes the parsed result to one registered
 * callback. No request is sent while no callback is set, so setFuxuanHttpUtilHuiyuansGetCallBack
 * must be called before getHuiyuans.
 */
package com.bralerio.posapp.util;

import com.alibaba.fastjson.JSONArray;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;

import java.util.List;

public class CTZHHuiyuansUtil {

    private static CTZHHuiyuansUtil sInstance;

    private CTZHHuiyuansUtil() {}

    public static CTZHHuiyuansUtil getInstance() {
        if (sInstance == null) {
            synchronized (CTZHHuiyuansUtil.class) {
                if (sInstance == null) {
                    sInstance = new CTZHHuiyuansUtil();
                }
            }
        }
        return sInstance;
    }

    public void getHuiyuans(int type) {
        if (ctzhHttpUtilHuiyuansGetCallBack == null)
        {
            return;
        }

        // Only onSuccess is overridden here. On success the callback receives the code and tips,
        // plus the list when the code is 0 and null for any other code.
        HttpUtil.huiyuan_getHuiyuans(type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String tips, String[] data) {
                List<HuiyuanBean> huiyuans = null;
                if (code == 0) {
                    huiyuans = JSONArray.parseArray(data[0], HuiyuanBean.class);
                }
                // The field is read when the response arrives. If the callback was set to null in
                // the meantime, this line throws.
                ctzhHttpUtilHuiyuansGetCallBack.getHuiyuans(code, tips, huiyuans);
            }
        });
    }

    // 回调
    public interface FuxuanHttpUtilHuiyuansGetCallBack {
        void getHuiyuans(int code, String tips, List<HuiyuanBean> huiyuanBeans);
    }

    public void setFuxuanHttpUtilHuiyuansGetCallBack(FuxuanHttpUtilHuiyuansGetCallBack ctzhHttpUtilHuiyuansGetCallBack) {
        this.ctzhHttpUtilHuiyuansGetCallBack = ctzhHttpUtilHuiyuansGetCallBack;
    }

    private FuxuanHttpUtilHuiyuansGetCallBack ctzhHttpUtilHuiyuansGetCallBack;
}
