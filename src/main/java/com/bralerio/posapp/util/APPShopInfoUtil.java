/*
 * Fetches shop information and shop settings with two independent asynchronous HTTP calls and
 * caches the parsed results for other code to read. The getters return null until the matching
 * response arrives with code 0, and neither response waits for the other. When shop information
 * arrives, the second screen is refreshed. A background thread then has Glide load the shop's
 * barcode image, scale it to 220 px wide and attach it to the cached ShopBean.
 */
package com.bralerio.posapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bralerio.posapp.bean.ShopBean;
import com.bralerio.posapp.bean.ShopSetting;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.secondscreen.AppSecondScreenUtil;

public class APPShopInfoUtil {
    private static volatile APPShopInfoUtil sInstance;

    private APPShopInfoUtil() {

    }

    public static APPShopInfoUtil getInstance() {
        if (sInstance == null) {
            synchronized (APPShopInfoUtil.class) {
                if (sInstance == null) {
                    sInstance = new APPShopInfoUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Package-private. It is assigned only in the shop-info callback and stays null before that.
     */
    ShopBean shopBean;

    public ShopBean getShopBean() {
        return shopBean;
    }


    private ShopSetting shopSetting;

    public ShopSetting getShopSetting() {
        return shopSetting;
    }

    public void loadShopInfo(Context context) {
        //基本信息
        HttpUtil.getShopInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 replaces the cache. Any other code keeps whatever an earlier call
                // stored.
                if (code == 0) {
                    shopBean = JSON.parseObject(info[0], ShopBean.class);
                    // Return here when parsing yields null, so the second screen and the image
                    // load are skipped.
                    if (shopBean == null) return;
                    // 副屏在登录时已切到店铺信息，信息到达后再刷新一次
                    AppSecondScreenUtil.getInstance().showMode(AppSecondScreenUtil.SecondScreenShowMode.SHOPINFO);
                    new Thread(() -> {
                        Glide.with(context).asBitmap().load(shopBean.getShopWeixinBarcode()).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // 指定目标宽度，自动按宽度比例缩放高度（保持比例）
                                int targetWidth = 220; // 目标宽度，可根据需求调整
                                // Height is kept in proportion, with the multiply done before the
                                // integer divide. Example: a 440x660 image gives 660*220/440 =
                                // 330.
                                int targetHeight = resource.getHeight() * targetWidth / resource.getWidth();

                                // 指定大小缩放
                                Bitmap compressedBitmap = Bitmap.createScaledBitmap(
                                        resource,    // 原始Bitmap
                                        targetWidth,  // 目标宽度(px)
                                        targetHeight, // 目标高度(px)
                                        false         // 是否开启过滤（true=更平滑，false=更快）
                                );
                                // The bitmap is set on whichever ShopBean the field holds when the
                                // image finishes loading.
                                shopBean.setShopWeixinBarcodeBtm(compressedBitmap);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
                    }).start();
                }
            }
        });

        //店铺设置
        HttpUtil.setting_getSettingShopInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // The setting response is handled on its own, so shopSetting can be present
                    // while shopBean is still null, or the other way round.
                    shopSetting = JSON.parseObject(info[0], ShopSetting.class);
                }
            }
        });
    }
}
