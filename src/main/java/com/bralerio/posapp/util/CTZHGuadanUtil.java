/*
 * Keeps pending order entries as one JSON array string in SpUtil storage and reads them back,
 * through a lazily created single instance. addGuadan reloads the stored list, appends a new entry
 * stamped with the current time and writes the whole list back, so every add rewrites every stored
 * entry.
 */
package com.bralerio.posapp.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.bralerio.posapp.base.SpUtil;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.GuadanBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CTZHGuadanUtil {

    private static CTZHGuadanUtil sInstance;

    public static CTZHGuadanUtil getInstance() {
        if (sInstance == null) {
            synchronized (CTZHGuadanUtil.class) {
                if (sInstance == null) {
                    sInstance = new CTZHGuadanUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * One list object reused by every getGuadanList call. It is cleared and refilled each time, so
     * a reference returned earlier changes on the next call.
     */
    private ArrayList<GuadanBean> guadanList = new ArrayList<>();
    private String KEYS_CTZH_GOODS_GUADAN = "KEYS_CTZH_GOODS_GUADAN";

    private CTZHGuadanUtil() {

    }

    public ArrayList<GuadanBean> getGuadanList() {
        guadanList.clear();

        // A missing or empty stored string leaves the list empty.
        String guadanListStr = getKEYS_CTZH_GOODS_GUADAN();
        if (!isEmpty(guadanListStr)) {
            List<GuadanBean> list = JSON.parseArray(guadanListStr, GuadanBean.class);
            if (list != null && list.size() > 0) {
                guadanList.addAll(list);
            }
        }
        return guadanList;
    }

    public void addGuadan(int goodNums, BigDecimal goodsPrice, ArrayList<GoodSkuBean> goodSkuBean) {
        // The total price is stored as a double, so BigDecimal digits beyond double precision are
        // lost.
        GuadanBean guadanBean = new GuadanBean(TimeUtil.getCurrentTime3(), goodNums, goodsPrice.doubleValue(), goodSkuBean);

        // Reloading first keeps the entries already stored, so the write below appends to them
        // rather than replacing them.
        getGuadanList();

        guadanList.add(guadanBean);

        // Serialized with Gson here, but parsed back with fastjson in getGuadanList.
        setKEYS_CTZH_GOODS_GUADAN(new Gson().toJson(guadanList));
    }

    public String getKEYS_CTZH_GOODS_GUADAN() {
        return SpUtil.getInstance().getStringValue(KEYS_CTZH_GOODS_GUADAN);
    }

    public void setKEYS_CTZH_GOODS_GUADAN(String KEYS_CTZH_GOODS_GUADAN) {
        SpUtil.getInstance().setStringValue(this.KEYS_CTZH_GOODS_GUADAN, KEYS_CTZH_GOODS_GUADAN);
    }

    public boolean isEmpty(String str) {
        return str == null || TextUtils.isEmpty(str);
    }
}
