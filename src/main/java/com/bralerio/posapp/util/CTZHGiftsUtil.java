/*
 * Holds the gifts currently chosen in one shared list on a lazily created single instance; callers
 * can read, replace or empty it. A gift callback can also be stored.
 */
package com.bralerio.posapp.util;

import com.bralerio.posapp.bean.GiftSkuBean;

import java.util.ArrayList;
import java.util.List;

public class CTZHGiftsUtil {

    private static CTZHGiftsUtil sInstance;

    /**
     * This list object is kept for the instance's whole life. setChooseGifts and clearGifts change
     * its contents instead of replacing it, so a reference obtained from getChooseGifts keeps
     * seeing later changes.
     */
    private List<GiftSkuBean> chooseGifts = new ArrayList<>();

    private CTZHGiftsUtil() {}

    public static CTZHGiftsUtil getInstance() {
        if (sInstance == null) {
            synchronized (CTZHGiftsUtil.class) {
                if (sInstance == null) {
                    sInstance = new CTZHGiftsUtil();
                }
            }
        }
        return sInstance;
    }

    public List<GiftSkuBean> getChooseGifts() {
        return chooseGifts;
    }

    /**
     * Clearing before addAll makes this a full replace. A null argument throws only after the old
     * contents have already been cleared.
     */
    public void setChooseGifts(List<GiftSkuBean> cg) {
        this.chooseGifts.clear();
        this.chooseGifts.addAll(cg);
    }

    public void clearGifts() {
        this.chooseGifts.clear();
    }

    public void setFuxuanGiftsUtilCallBack(FuxuanGiftsUtilCallBack ctzhGiftsUtilCallBack) {
        this.ctzhGiftsUtilCallBack = ctzhGiftsUtilCallBack;
    }

    // 回调
    public interface FuxuanGiftsUtilCallBack {
        void getGifts(int code, String tips, List<GiftSkuBean> giftBeans);
    }

    private FuxuanGiftsUtilCallBack ctzhGiftsUtilCallBack;
}
