/*
 * Holds one lease record as a plain serializable data object: client details, pickup and return
 * times, rent, deposit and payment amounts, late-return and damage charges, a status code and the
 * leased goods. Every field is set and read through its own setter and getter. No method computes,
 * checks or links one field to another, so any relation between amounts, such as rent, deposit and
 * balance, must be kept by the code that fills the bean. Object fields stay null and numeric
 * fields stay 0 until set.
 */
package com.bralerio.posapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets the whole record, including the goods list, be passed or stored as one object.
 * No serialVersionUID is declared, so Java derives the stream version from the class shape, and
 * adding, removing or retyping fields makes older serialized copies unreadable.
 */
public class LeaseBean implements Serializable {
    /**
     * Two separate identifiers are kept: this id and the lease number below. Nothing in this class
     * sets one from the other, so they can differ or either can be null.
     */
    private String id;
    private long createTime;
    private String leaseId;          // 租赁单号
    private String clientAddress;    // 客户地址
    private String clientName;       // 客户姓名
    private String clientIdcard;     // 客户身份证
    private String clientPhone;      // 客户电话
    private String useAddress;       // 使用地址
    /**
     * The three time values are plain longs with no unit or ordering check. Their default is 0
     * when never set, so a 0 here cannot be told apart from an unset time.
     */
    private long useTime;            // 用车时间
    private long getOutTime;        // 提车时间
    private long getInTime;         // 还车时间
    private String leaseChannel;     // 租赁渠道
    private int leaseGoodsNum;       // 租赁商品数量
    /**
     * All amounts from here on are doubles that are stored and returned unchanged. No rounding or
     * scale is applied, so sums done on them carry ordinary floating-point rounding.
     */
    private double leasePrice;       // 租赁价格
    private double leasePriceShiji;  // 实际租金
    private double leaseDingjin;     // 租赁订金
    private double leaseWeikuan;     // 租赁尾款
    private double leaseYajin;       // 租赁押金
    /**
     * Held as an int while the repairable-damage ratio below is a double, so this ratio cannot
     * store a fractional value. This class does not fix whether it means a percent or a fraction.
     */
    private int leaseGetinTimeoutRatio;       // 超时还车费扣款比例
    private int leaseGetinTimeoutDays;       // 几天后认定为超时还车
    /**
     * Stored separately from the ratio and day count above and never computed from them here, so
     * callers must keep the three consistent.
     */
    private double leaseGetinTimeoutPrice;   // 超时还车费
    private String leaseGetinTimeoutTips;   // 超时还车说明
    private int leaseGetinBrokenCanrepairNums;   // 可修复的损坏件个数
    private double leaseGetinBrokenCanrepairPrice;  // 可修复的损坏件扣款
    private double leaseGetinBrokenCanrepairRatio ; // 可修复的损坏件扣款比例

    private int leaseGetinBrokenNorepairNums;   // 不可修复的损坏件个数
    private double leaseGetinBrokenNorepairPrice;  // 不可修复的损坏件扣款
    /**
     * Status is a bare int; this class defines no codes or transitions for it.
     */
    private int status;              // 状态
    private String tips;             // 提示
    /**
     * The setter keeps the caller's list object itself and the getter hands it back, so changes
     * made to that list after setGoods show up in the bean. For serialization to succeed, the list
     * and each GoodSkuBean in it must be serializable.
     */
    private List<GoodSkuBean> goods; // 关联商品列表（若有）


    // Getters and Setters
    public String getId() {
        return id;
    }

    /**
     * Like every setter in this class, this assigns the value as given, with no null, empty or
     * range check.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getLeaseId() {
        return leaseId;
    }

    public void setLeaseId(String leaseId) {
        this.leaseId = leaseId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getClientIdcard() {
        return clientIdcard;
    }

    public void setClientIdcard(String clientIdcard) {
        this.clientIdcard = clientIdcard;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public void setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
    }

    public String getUseAddress() {
        return useAddress;
    }

    public void setUseAddress(String useAddress) {
        this.useAddress = useAddress;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public long getGetInTime() {
        return getInTime;
    }

    public void setGetInTime(long getInTime) {
        this.getInTime = getInTime;
    }

    public long getGetOutTime() {
        return getOutTime;
    }

    public void setGetOutTime(long getOutTime) {
        this.getOutTime = getOutTime;
    }

    public String getLeaseChannel() {
        return leaseChannel;
    }

    public void setLeaseChannel(String leaseChannel) {
        this.leaseChannel = leaseChannel;
    }

    public int getLeaseGoodsNum() {
        return leaseGoodsNum;
    }

    public void setLeaseGoodsNum(int leaseGoodsNum) {
        this.leaseGoodsNum = leaseGoodsNum;
    }

    public double getLeasePrice() {
        return leasePrice;
    }

    public void setLeasePrice(double leasePrice) {
        this.leasePrice = leasePrice;
    }

    public double getLeasePriceShiji() {
        return leasePriceShiji;
    }

    public void setLeasePriceShiji(double leasePriceShiji) {
        this.leasePriceShiji = leasePriceShiji;
    }

    public double getLeaseDingjin() {
        return leaseDingjin;
    }

    public void setLeaseDingjin(double leaseDingjin) {
        this.leaseDingjin = leaseDingjin;
    }

    public double getLeaseWeikuan() {
        return leaseWeikuan;
    }

    public void setLeaseWeikuan(double leaseWeikuan) {
        this.leaseWeikuan = leaseWeikuan;
    }

    public double getLeaseYajin() {
        return leaseYajin;
    }

    public void setLeaseYajin(double leaseYajin) {
        this.leaseYajin = leaseYajin;
    }

    public int getLeaseGetinTimeoutRatio() {
        return leaseGetinTimeoutRatio;
    }

    public void setLeaseGetinTimeoutRatio(int leaseGetinTimeoutRatio) {
        this.leaseGetinTimeoutRatio = leaseGetinTimeoutRatio;
    }

    public int getLeaseGetinTimeoutDays() {
        return leaseGetinTimeoutDays;
    }

    public void setLeaseGetinTimeoutDays(int leaseGetinTimeoutDays) {
        this.leaseGetinTimeoutDays = leaseGetinTimeoutDays;
    }

    public double getLeaseGetinTimeoutPrice() {
        return leaseGetinTimeoutPrice;
    }

    public void setLeaseGetinTimeoutPrice(double leaseGetinTimeoutPrice) {
        this.leaseGetinTimeoutPrice = leaseGetinTimeoutPrice;
    }

    public String getLeaseGetinTimeoutTips() {
        return leaseGetinTimeoutTips;
    }

    public void setLeaseGetinTimeoutTips(String leaseGetinTimeoutTips) {
        this.leaseGetinTimeoutTips = leaseGetinTimeoutTips;
    }

    public int getLeaseGetinBrokenCanrepairNums() {
        return leaseGetinBrokenCanrepairNums;
    }

    public void setLeaseGetinBrokenCanrepairNums(int leaseGetinBrokenCanrepairNums) {
        this.leaseGetinBrokenCanrepairNums = leaseGetinBrokenCanrepairNums;
    }

    public double getLeaseGetinBrokenCanrepairPrice() {
        return leaseGetinBrokenCanrepairPrice;
    }

    public void setLeaseGetinBrokenCanrepairPrice(double leaseGetinBrokenCanrepairPrice) {
        this.leaseGetinBrokenCanrepairPrice = leaseGetinBrokenCanrepairPrice;
    }

    public int getLeaseGetinBrokenNorepairNums() {
        return leaseGetinBrokenNorepairNums;
    }

    public void setLeaseGetinBrokenNorepairNums(int leaseGetinBrokenNorepairNums) {
        this.leaseGetinBrokenNorepairNums = leaseGetinBrokenNorepairNums;
    }

    public double getLeaseGetinBrokenNorepairPrice() {
        return leaseGetinBrokenNorepairPrice;
    }

    public void setLeaseGetinBrokenNorepairPrice(double leaseGetinBrokenNorepairPrice) {
        this.leaseGetinBrokenNorepairPrice = leaseGetinBrokenNorepairPrice;
    }

    public double getLeaseGetinBrokenCanrepairRatio() {
        return leaseGetinBrokenCanrepairRatio;
    }

    public void setLeaseGetinBrokenCanrepairRatio(double leaseGetinBrokenCanrepairRatio) {
        this.leaseGetinBrokenCanrepairRatio = leaseGetinBrokenCanrepairRatio;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<GoodSkuBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodSkuBean> goods) {
        this.goods = goods;
    }
}
