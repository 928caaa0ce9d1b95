/*
 * Carries one shop's profile as plain properties: identity and contact details, location,
 * verification data, WeChat account settings and payment limits, plus an in-memory bitmap of the
 * shop's WeChat QR code. Every accessor only reads or writes its own field, with no validation,
 * parsing or derived values, so whatever a caller sets comes back unchanged.
 */
package com.bralerio.posapp.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShopBean implements Serializable{
    /**
     * createTime and the three limit times are primitive longs, so an unset value reads as 0
     * rather than null.
     */
    private long createTime;
    /**
     * Kept as a String, and no format is checked.
     */
    private String id;

    /**
     * Sits beside the shopWeixinBarcode string, and nothing here keeps the two in step, so
     * updating one leaves the other as it was.
     */
    private Bitmap shopWeixinBarcodeBtm;// shop的微信二维码的bitmap

    private String shopBarcode;// 编码
    private String shopName;// 名称
    private String shopAccount;// 登陆账号
    private String shopPhone;// 联系方式

    private String shopEmail;// 邮箱
    private String shopBoss;// 店主
    private String shopAddress;// 地址
    /**
     * Latitude and longitude are kept as text, so any numeric use needs parsing by the caller, and
     * nothing here catches a value that fails to parse.
     */
    private String shopLatitude;// 地址的纬度
    private String shopLongitude;// 地址的经度
    private String shopBusinessHours;// 营业时间

    private String shopIndustry;// 行业

    // 认证信息
    private String shopAuthPhoto;
    private String shopAuthCode;
    private String shopAuthName;
    private String shopAuthType;
    private String shopAuthFaren;

    /**
     * Registered money and the two dates are plain strings that are never parsed, so their format
     * is whatever the source supplied.
     */
    private String shopAuthMoney;
    private String shopAuthSettime;
    private String shopAuthRegistertime;
    private String shopAuthAddress;

    //微信信息
    private String shopWeixinIcon;
    private String shopWeixinName;
    private String shopWeixinJiancheng;// 简称
    private String shopWeixinJieshao;// 介绍
    /**
     * App id, app secret and code secret are ordinary string properties with public getters; the
     * bean neither masks nor checks them.
     */
    private String shopWeixinAppid;
    private String shopWeixinAppsecret;
    private String shopWeixinCodesecret;// 二维码秘钥
    private String shopWeixinBarcode;// 商户的微信二维码

    private String shopCreateId;
    private String shopCreateAdmin;

    //商家的状态
    private int shopStatus;

    // 支付相关
    private String shopPaysNums;
    /**
     * Payment counts and amounts are strings, not numbers, so any arithmetic on them needs parsing
     * outside this class.
     */
    private String shopPaysMoneys;
    // 微信支付限制时间
    private long shopPaysWeixinLimittime;
    // 安卓端限制时间
    private long shopPaysAndroidLimittime;

    // IOS端限制时间
    private long shopPaysIosLimittime;

    public Bitmap getShopWeixinBarcodeBtm() {
        return shopWeixinBarcodeBtm;
    }

    /**
     * Stores the Bitmap reference itself, so changes made to that bitmap elsewhere show up in what
     * this bean returns.
     */
    public void setShopWeixinBarcodeBtm(Bitmap shopWeixinBarcodeBtm) {
        this.shopWeixinBarcodeBtm = shopWeixinBarcodeBtm;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getShopBarcode() {
        return shopBarcode;
    }

    public void setShopBarcode(String shopBarcode) {
        this.shopBarcode = shopBarcode;
    }


    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAccount() {
        return shopAccount;
    }

    public void setShopAccount(String shopAccount) {
        this.shopAccount = shopAccount;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public String getShopEmail() {
        return shopEmail;
    }

    public void setShopEmail(String shopEmail) {
        this.shopEmail = shopEmail;
    }

    public String getShopBoss() {
        return shopBoss;
    }

    public void setShopBoss(String shopBoss) {
        this.shopBoss = shopBoss;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopLatitude() {
        return shopLatitude;
    }

    public void setShopLatitude(String shopLatitude) {
        this.shopLatitude = shopLatitude;
    }

    public String getShopLongitude() {
        return shopLongitude;
    }

    public void setShopLongitude(String shopLongitude) {
        this.shopLongitude = shopLongitude;
    }

    public String getShopBusinessHours() {
        return shopBusinessHours;
    }

    public void setShopBusinessHours(String shopBusinessHours) {
        this.shopBusinessHours = shopBusinessHours;
    }

    public String getShopIndustry() {
        return shopIndustry;
    }

    public void setShopIndustry(String shopIndustry) {
        this.shopIndustry = shopIndustry;
    }

    public String getShopAuthPhoto() {
        return shopAuthPhoto;
    }

    public void setShopAuthPhoto(String shopAuthPhoto) {
        this.shopAuthPhoto = shopAuthPhoto;
    }

    public String getShopAuthCode() {
        return shopAuthCode;
    }

    public void setShopAuthCode(String shopAuthCode) {
        this.shopAuthCode = shopAuthCode;
    }

    public String getShopAuthName() {
        return shopAuthName;
    }

    public void setShopAuthName(String shopAuthName) {
        this.shopAuthName = shopAuthName;
    }

    public String getShopAuthType() {
        return shopAuthType;
    }

    public void setShopAuthType(String shopAuthType) {
        this.shopAuthType = shopAuthType;
    }

    public String getShopAuthFaren() {
        return shopAuthFaren;
    }

    public void setShopAuthFaren(String shopAuthFaren) {
        this.shopAuthFaren = shopAuthFaren;
    }

    public String getShopAuthMoney() {
        return shopAuthMoney;
    }

    public void setShopAuthMoney(String shopAuthMoney) {
        this.shopAuthMoney = shopAuthMoney;
    }

    public String getShopAuthSettime() {
        return shopAuthSettime;
    }

    public void setShopAuthSettime(String shopAuthSettime) {
        this.shopAuthSettime = shopAuthSettime;
    }

    public String getShopAuthRegistertime() {
        return shopAuthRegistertime;
    }

    public void setShopAuthRegistertime(String shopAuthRegistertime) {
        this.shopAuthRegistertime = shopAuthRegistertime;
    }

    public String getShopAuthAddress() {
        return shopAuthAddress;
    }

    public void setShopAuthAddress(String shopAuthAddress) {
        this.shopAuthAddress = shopAuthAddress;
    }

    public String getShopWeixinIcon() {
        return shopWeixinIcon;
    }

    public void setShopWeixinIcon(String shopWeixinIcon) {
        this.shopWeixinIcon = shopWeixinIcon;
    }

    public String getShopWeixinName() {
        return shopWeixinName;
    }

    public void setShopWeixinName(String shopWeixinName) {
        this.shopWeixinName = shopWeixinName;
    }

    public String getShopWeixinJiancheng() {
        return shopWeixinJiancheng;
    }

    public void setShopWeixinJiancheng(String shopWeixinJiancheng) {
        this.shopWeixinJiancheng = shopWeixinJiancheng;
    }

    public String getShopWeixinJieshao() {
        return shopWeixinJieshao;
    }

    public void setShopWeixinJieshao(String shopWeixinJieshao) {
        this.shopWeixinJieshao = shopWeixinJieshao;
    }

    public String getShopWeixinAppid() {
        return shopWeixinAppid;
    }

    public void setShopWeixinAppid(String shopWeixinAppid) {
        this.shopWeixinAppid = shopWeixinAppid;
    }

    public String getShopWeixinAppsecret() {
        return shopWeixinAppsecret;
    }

    public void setShopWeixinAppsecret(String shopWeixinAppsecret) {
        this.shopWeixinAppsecret = shopWeixinAppsecret;
    }

    public String getShopWeixinCodesecret() {
        return shopWeixinCodesecret;
    }

    public void setShopWeixinCodesecret(String shopWeixinCodesecret) {
        this.shopWeixinCodesecret = shopWeixinCodesecret;
    }

    public String getShopWeixinBarcode() {
        return shopWeixinBarcode;
    }

    public void setShopWeixinBarcode(String shopWeixinBarcode) {
        this.shopWeixinBarcode = shopWeixinBarcode;
    }

    public String getShopCreateId() {
        return shopCreateId;
    }

    public void setShopCreateId(String shopCreateId) {
        this.shopCreateId = shopCreateId;
    }

    public String getShopCreateAdmin() {
        return shopCreateAdmin;
    }

    public void setShopCreateAdmin(String shopCreateAdmin) {
        this.shopCreateAdmin = shopCreateAdmin;
    }

    /**
     * A primitive int, so an unset status reads as 0; this class defines no codes for it.
     */
    public int getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getShopPaysNums() {
        return shopPaysNums;
    }

    public void setShopPaysNums(String shopPaysNums) {
        this.shopPaysNums = shopPaysNums;
    }

    public String getShopPaysMoneys() {
        return shopPaysMoneys;
    }

    public void setShopPaysMoneys(String shopPaysMoneys) {
        this.shopPaysMoneys = shopPaysMoneys;
    }

    /**
     * Limit times are returned exactly as stored, with no unit conversion or comparison against
     * the clock.
     */
    public long getShopPaysWeixinLimittime() {
        return shopPaysWeixinLimittime;
    }

    public void setShopPaysWeixinLimittime(long shopPaysWeixinLimittime) {
        this.shopPaysWeixinLimittime = shopPaysWeixinLimittime;
    }

    public long getShopPaysAndroidLimittime() {
        return shopPaysAndroidLimittime;
    }

    public void setShopPaysAndroidLimittime(long shopPaysAndroidLimittime) {
        this.shopPaysAndroidLimittime = shopPaysAndroidLimittime;
    }

    public long getShopPaysIosLimittime() {
        return shopPaysIosLimittime;
    }

    public void setShopPaysIosLimittime(long shopPaysIosLimittime) {
        this.shopPaysIosLimittime = shopPaysIosLimittime;
    }
}
