/*
 * Holds one sales order as a serializable data object: item counts, BigDecimal price fields,
 * creating staff, member info, share-gift data, times, payment and channel codes, and lists of
 * goods, gifts, coupons, verify entries and joint staff. Most members only store and return
 * values. Two setters also fill derived text: setJointStaffList rebuilds the comma-joined names
 * and ids of the joint creators through removeLastComma, and setOrderChannel stores the channel
 * label from getOrderSourceDesc. The joint-staff strings have no setters of their own and are
 * refreshed only when setJointStaffList runs.
 */
package com.bralerio.posapp.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderBean implements Serializable {
    private String orderId;
    /**
     * The three counts are boxed Integers, so they are null until set, and assigning a null getter
     * result to an int throws NullPointerException.
     */
    private Integer goodTotalNum; // 商品总个数
    private Integer giftTotalNum; // 赠品总个数
    private Integer couponTotalNum; // 卡券总张数
    /**
     * Price fields are BigDecimal and stored as given. This class does not compute the receivable
     * or received amount from the original price and the deduction, so callers must keep them
     * consistent.
     */
    private BigDecimal priceOriginal;
    private BigDecimal priceZhekou; // 抵扣
    private BigDecimal priceYingshou;
    private BigDecimal priceShishou;
    private int reqZhekou;  //  请求折扣率
    private BigDecimal adjustMoney;
    private int isAdjustPrice;



    private String createStaffId;

    /**
     * Kept apart from createStaffId above; nothing here ties the two staff identifiers together.
     */
    private String createStaffStaffid;
    private String createStaffName;
    private String createStaffPhone;

    private HuiyuanBean huiyuanInfo;

    private String sharegiftVerifyNo;
    private String sharegiftRewardType;
    private String sharegiftRewardDetail;


    private long createTime;   // 创建时间
    /**
     * Filled only by its setter and not formatted from createTime, so the two can disagree.
     */
    private String createTimeShow;   // 创建时间
    private long payTime;  // 支付时间
    private int payType;
    private int orderStatus;

    /**
     * The int defaults to 0, but orderChannelStr stays null until setOrderChannel runs. A bean
     * whose channel was never set therefore reports no label, not the label for code 0.
     */
    private int orderChannel;
    private String orderChannelStr;
    private String orderRemark; // 备注
    private String posDeviceNo; // POS设备号


    /**
     * The list setters store the caller's list itself and the getters return it, so later changes
     * to that list are seen through the bean.
     */
    private List<GoodSkuBean> goodskuList;
    private List<StaffBean> jointStaffList; // 联创人员
    /**
     * These start as empty strings so their getters return "" rather than null when
     * setJointStaffList is never called.
     */
    private String jointStaffNames = "";
    private String jointStaffStaffIds = "";
    /**
     * Removes at most one trailing comma: "Li,Wang," becomes "Li,Wang" and "a,," becomes "a,".
     * Null, empty and comma-free input are returned unchanged. It is public and touches no field.
     */
    public String removeLastComma(String input) {
        // 检查字符串是否为空，或以逗号结尾
        if (input != null && !input.isEmpty() && input.endsWith(",")) {
            // 去掉最后一个字符
            return input.substring(0, input.length() - 1);
        }
        // 如果没有以逗号结尾，直接返回原字符串
        return input;
    }
    private List<GiftSkuBean> giftsList;      // 商品赠品列表

    private List<CouponsBean> couponsList;    // 订单卡券列表

    private List<OrderVerifyBean> orderVerifyList; // 验证信息


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getGoodTotalNum() {
        return goodTotalNum;
    }

    public void setGoodTotalNum(Integer goodTotalNum) {
        this.goodTotalNum = goodTotalNum;
    }

    public Integer getGiftTotalNum() {
        return giftTotalNum;
    }

    public void setGiftTotalNum(Integer giftTotalNum) {
        this.giftTotalNum = giftTotalNum;
    }

    public Integer getCouponTotalNum() {
        return couponTotalNum;
    }

    public void setCouponTotalNum(Integer couponTotalNum) {
        this.couponTotalNum = couponTotalNum;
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

    public int getReqZhekou() {
        return reqZhekou;
    }

    public void setReqZhekou(int reqZhekou) {
        this.reqZhekou = reqZhekou;
    }

    public BigDecimal getAdjustMoney() {
        return adjustMoney;
    }

    public void setAdjustMoney(BigDecimal adjustMoney) {
        this.adjustMoney = adjustMoney;
    }

    public int getIsAdjustPrice() {
        return isAdjustPrice;
    }

    public void setIsAdjustPrice(int isAdjustPrice) {
        this.isAdjustPrice = isAdjustPrice;
    }

    public String getCreateStaffId() {
        return createStaffId;
    }

    public void setCreateStaffId(String createStaffId) {
        this.createStaffId = createStaffId;
    }

    public String getCreateStaffStaffid() {
        return createStaffStaffid;
    }

    public void setCreateStaffStaffid(String createStaffStaffid) {
        this.createStaffStaffid = createStaffStaffid;
    }

    public String getCreateStaffName() {
        return createStaffName;
    }

    public void setCreateStaffName(String createStaffName) {
        this.createStaffName = createStaffName;
    }

    public String getCreateStaffPhone() {
        return createStaffPhone;
    }

    public void setCreateStaffPhone(String createStaffPhone) {
        this.createStaffPhone = createStaffPhone;
    }

    public HuiyuanBean getHuiyuanInfo() {
        return huiyuanInfo;
    }

    public void setHuiyuanInfo(HuiyuanBean huiyuanInfo) {
        this.huiyuanInfo = huiyuanInfo;
    }

    public String getSharegiftVerifyNo() {
        return sharegiftVerifyNo;
    }

    public void setSharegiftVerifyNo(String sharegiftVerifyNo) {
        this.sharegiftVerifyNo = sharegiftVerifyNo;
    }

    public String getSharegiftRewardType() {
        return sharegiftRewardType;
    }

    public void setSharegiftRewardType(String sharegiftRewardType) {
        this.sharegiftRewardType = sharegiftRewardType;
    }

    public String getSharegiftRewardDetail() {
        return sharegiftRewardDetail;
    }

    public void setSharegiftRewardDetail(String sharegiftRewardDetail) {
        this.sharegiftRewardDetail = sharegiftRewardDetail;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeShow() {
        return createTimeShow;
    }

    public void setCreateTimeShow(String createTimeShow) {
        this.createTimeShow = createTimeShow;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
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

    public List<GoodSkuBean> getGoodskuList() {
        return goodskuList;
    }

    public void setGoodskuList(List<GoodSkuBean> goodskuList) {
        this.goodskuList = goodskuList;
    }

    public List<StaffBean> getJointStaffList() {
        return jointStaffList;
    }

    public void setJointStaffList(List<StaffBean> jointStaffList) {
        this.jointStaffList = jointStaffList;
        // Both strings are reset first so that a second call does not append to the result of the
        // first.
        jointStaffNames = "";
        jointStaffStaffIds = "";
        // The list and each element must be non-null, since the loop iterates the list and calls
        // methods on every element. Only entries whose getJointCreator() is 1 are joined, and a
        // null name or id is appended as the text "null". Example: staff A (1), B (0), C (1) gives
        // "A,C," before trimming.
        for(StaffBean staffBean : jointStaffList) {
            if(staffBean.getJointCreator() == 1) {
                jointStaffNames = jointStaffNames + staffBean.getJointName() + ",";
                jointStaffStaffIds = jointStaffStaffIds + staffBean.getJointStaffId() + ",";
            }
        }
        // Trims the trailing comma left by the loop, so the example above ends as "A,C". An empty
        // list, or one with no joint creators, leaves both strings as "".
        this.jointStaffNames = removeLastComma(jointStaffNames);
        this.jointStaffStaffIds = removeLastComma(jointStaffStaffIds);
    }

    /**
     * Reflects the list as it was when setJointStaffList ran. Adding or removing entries later
     * through the list reference kept in jointStaffList does not update this text.
     */
    public String getJointStaffNames() {
        return jointStaffNames;
    }

    public String getJointStaffStaffIds() {
        return jointStaffStaffIds;
    }

    public List<GiftSkuBean> getGiftsList() {
        return giftsList;
    }

    public void setGiftsList(List<GiftSkuBean> giftsList) {
        this.giftsList = giftsList;
    }

    public List<CouponsBean> getCouponsList() {
        return couponsList;
    }

    public void setCouponsList(List<CouponsBean> couponsList) {
        this.couponsList = couponsList;
    }

    public List<OrderVerifyBean> getOrderVerifyList() {
        return orderVerifyList;
    }

    public void setOrderVerifyList(List<OrderVerifyBean> orderVerifyList) {
        this.orderVerifyList = orderVerifyList;
    }

    public String getOrderChannelStr() {
        return this.orderChannelStr;
    }

    /**
     * This setter is public, so a later call replaces the label that setOrderChannel derived while
     * the int code stays the same, and the two can then disagree.
     */
    public void setOrderChannelStr(String sourceStr) {
        this.orderChannelStr = sourceStr;
    }

    public int getOrderChannel() {
        return orderChannel;
    }

    public void setOrderChannel(int orderChannel) {
        this.orderChannel = orderChannel;
        this.setOrderChannelStr(getOrderSourceDesc(orderChannel));
    }

    /**
     * Maps codes 0 to 4 to fixed channel labels. Any other value, such as 5 or -1, falls to the
     * default unknown-channel label, so a call to setOrderChannel never leaves the label null.
     */
    private String getOrderSourceDesc(int sourceCode) {
        switch (sourceCode) {
            case 0:
                return "助手APP";
            case 1:
                return "门店POS";
            case 2:
                return "线上商城";
            case 3:
                return "小程序";
            case 4:
                return "外送";
            default:
                return "未知渠道";
        }
    }
}
