/*
 * Collects everything sent for one POS order. It holds device number, channel, remark, shop, pay
 * type, BigDecimal amounts, and lists of goods, gifts, coupons, joint staff and verifications. It
 * also holds an optional reward, two approval codes, and optional HuiyuanBean and CsrmBean
 * objects. The constructor gives every field a default, and callers then overwrite values through
 * setters. List getters return the live lists, so adding to getSkuBeanList() changes this bean
 * directly.
 */
package com.bralerio.posapp.bean.poscar;

import com.bralerio.posapp.bean.CouponsBean;
import com.bralerio.posapp.bean.CsrmBean;
import com.bralerio.posapp.bean.GiftSkuBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.bean.OrderVerifyBean;
import com.bralerio.posapp.bean.ShareGiftUserRewardBean;
import com.bralerio.posapp.bean.StaffBean;
import com.bralerio.posapp.util.APPDeviceUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike ShopSetting and ZhekouRuleBean, this class does not implement Serializable.
 */
public class PosOrderSubmitBean {

    private String posDeviceNo; //设备ID
    private int orderChannel; //订单来源渠道
    private String orderRemark; //订单备注

    private int shopId;
    private int payType;
    private int isAdjustPrice; //是否手动修改订单价格   0:非 1:是
    /**
     * reqZhekou is meant to lie within DISCOUNT_MIN..DISCOUNT_MAX, but the setter stores any int
     * without clamping.
     */
    private int reqZhekou;
    /**
     * The price fields take whatever scale their setters receive; MONEY_SCALE is not applied here.
     * BigDecimal.ZERO and 0.00 compare equal with compareTo, but equals returns false because
     * their scales differ.
     */
    private BigDecimal priceOriginal;
    private BigDecimal priceZhekou;
    private BigDecimal priceYingshou;
    private BigDecimal priceShishou;
    private BigDecimal eraseMoney;
    private BigDecimal adjustMoney;

    private List<GoodSkuBean> skuBeanList; //商品清单
    private List<GiftSkuBean> giftBeanList;
    private List<CouponsBean> couponsBeanList;
    private List<StaffBean> jointStaffList;
    private List<OrderVerifyBean> verifyBeanList;
    /**
     * shareGiftUserRewardBean, huiyuanBean and csrmBean stay null unless set, so readers must
     * null-check them.
     */
    private ShareGiftUserRewardBean shareGiftUserRewardBean;

    private String zhekouApproveCode; //折扣验证码
    private String priceApproveCode; //价格验证码
    private HuiyuanBean huiyuanBean;
    private CsrmBean csrmBean;


    public PosOrderSubmitBean() {
        // Creating the lists here means a fresh bean never returns null from its list getters. A
        // setter can still replace a list with null.
        skuBeanList = new ArrayList<>();
        giftBeanList = new ArrayList<>();
        couponsBeanList = new ArrayList<>();
        jointStaffList = new ArrayList<>();
        verifyBeanList = new ArrayList<>();
        shareGiftUserRewardBean = null;
        huiyuanBean = null;
        csrmBean = null;
        // The approval codes start as empty strings rather than null.
        zhekouApproveCode = "";
        priceApproveCode = "";

        // The device number is fetched once, when the bean is constructed. setPosDeviceNo can
        // replace it afterwards.
        posDeviceNo = APPDeviceUtils.getPsuedoUniqueID();
        // The channel defaults to ORDER_SOURCE_POS, which is 1.
        orderChannel = PosBusinessConstant.ORDER_SOURCE_POS;
        // The remark starts as fixed text, and setOrderRemark replaces it.
        orderRemark = "收银系统订单";
        // shopId stays 0 until the caller sets the real shop.
        shopId = 0;
        // The default pay type is CASH (0), not NOCHOOSE (-1), so an order built without choosing
        // a payment already reads as cash.
        payType = PosBusinessConstant.PAY_TYPE_CASH;
        isAdjustPrice = 0;
        // Starting at DISCOUNT_FULL (100) means no reduction has been requested until setReqZhekou
        // changes it.
        reqZhekou = PosBusinessConstant.DISCOUNT_FULL;
        // All amounts start at BigDecimal.ZERO, so sums can begin without null checks.
        priceOriginal = BigDecimal.ZERO;
        priceZhekou = BigDecimal.ZERO;
        priceYingshou = BigDecimal.ZERO;
        priceShishou = BigDecimal.ZERO;
        eraseMoney = BigDecimal.ZERO;
        adjustMoney = BigDecimal.ZERO;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getOrderChannel() {
        return orderChannel;
    }

    public void setOrderChannel(int orderChannel) {
        this.orderChannel = orderChannel;
    }

    /**
     * This returns the internal list itself, not a copy.
     */
    public List<GoodSkuBean> getSkuBeanList() {
        return skuBeanList;
    }

    /**
     * The caller's list reference is stored, so later changes the caller makes to that list also
     * show up in this bean.
     */
    public void setSkuBeanList(List<GoodSkuBean> skuBeanList) {
        this.skuBeanList = skuBeanList;
    }

    public BigDecimal getPriceOriginal() {
        return priceOriginal;
    }

    public void setPriceOriginal(BigDecimal priceOriginal) {
        this.priceOriginal = priceOriginal;
    }

    public BigDecimal getPriceZhekou() {
        return priceZhekou;
    }

    public void setPriceZhekou(BigDecimal priceZhekou) {
        this.priceZhekou = priceZhekou;
    }

    public BigDecimal getPriceYingshou() {
        return priceYingshou;
    }

    public void setPriceYingshou(BigDecimal priceYingshou) {
        this.priceYingshou = priceYingshou;
    }

    public BigDecimal getPriceShishou() {
        return priceShishou;
    }

    public void setPriceShishou(BigDecimal priceShishou) {
        this.priceShishou = priceShishou;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getIsAdjustPrice() {
        return isAdjustPrice;
    }

    public void setIsAdjustPrice(int isAdjustPrice) {
        this.isAdjustPrice = isAdjustPrice;
    }

    public BigDecimal getAdjustMoney() {
        return adjustMoney;
    }

    public void setAdjustMoney(BigDecimal adjustMoney) {
        this.adjustMoney = adjustMoney;
    }

    public BigDecimal getEraseMoney() {
        return eraseMoney;
    }

    public void setEraseMoney(BigDecimal eraseMoney) {
        this.eraseMoney = eraseMoney;
    }

    public int getReqZhekou() {
        return reqZhekou;
    }

    public void setReqZhekou(int reqZhekou) {
        this.reqZhekou = reqZhekou;
    }

    /**
     * This returns "" rather than null when no code was set, unless a caller explicitly stored
     * null.
     */
    public String getZhekouApproveCode() {
        return zhekouApproveCode;
    }

    public void setZhekouApproveCode(String zhekouApproveCode) {
        this.zhekouApproveCode = zhekouApproveCode;
    }


    public String getPriceApproveCode() {
        return priceApproveCode;
    }

    public void setPriceApproveCode(String priceApproveCode) {
        this.priceApproveCode = priceApproveCode;
    }

    public HuiyuanBean getHuiyuanBean() {
        return huiyuanBean;
    }

    public void setHuiyuanBean(HuiyuanBean huiyuanBean) {
        this.huiyuanBean = huiyuanBean;
    }

    public CsrmBean getCsrmBean() {
        return csrmBean;
    }

    public void setCsrmBean(CsrmBean csrmBean) {
        this.csrmBean = csrmBean;
    }

    public List<GiftSkuBean> getGiftBeanList() {
        return giftBeanList;
    }

    public void setGiftBeanList(List<GiftSkuBean> giftBeanList) {
        this.giftBeanList = giftBeanList;
    }

    public List<CouponsBean> getCouponsBeanList() {
        return couponsBeanList;
    }

    public void setCouponsBeanList(List<CouponsBean> couponsBeanList) {
        this.couponsBeanList = couponsBeanList;
    }

    public List<StaffBean> getJointStaffList() {
        return jointStaffList;
    }

    public void setJointStaffList(List<StaffBean> jointStaffList) {
        this.jointStaffList = jointStaffList;
    }

    public void setShareGiftUserRewardBean(ShareGiftUserRewardBean shareGiftUserRewardBean) {
        this.shareGiftUserRewardBean = shareGiftUserRewardBean;
    }

    public ShareGiftUserRewardBean getShareGiftUserRewardBean() {
        return shareGiftUserRewardBean;
    }

    public List<OrderVerifyBean> getVerifyBeanList() {
        return verifyBeanList;
    }

    public void setVerifyBeanList(List<OrderVerifyBean> verifyBeanList) {
        this.verifyBeanList = verifyBeanList;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getPosDeviceNo() {
        return posDeviceNo;
    }

    public void setPosDeviceNo(String posDeviceNo) {
        this.posDeviceNo = posDeviceNo;
    }
}
