/*
 * Serializable coupon record holding kind, value, spending threshold, scope, validity window,
 * per-user limit and stacking flag, plus the count a staff member picked. copy produces a separate
 * instance with the same values. Because every field is a String, BigDecimal or int, instances can
 * travel as a Serializable Intent extra or Bundle value.
 */
package com.bralerio.posapp.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 卡券信息
 */
public class CouponsBean implements Serializable {
    private String id;
    private String name;
    /**
     * The default 0 falls into the "other" case, an amount coupon.
     */
    private int type;               // 1 折扣券 其他 金额券
    private BigDecimal priceLimit;  // 折扣或面额
    /**
     * Null until set, like priceLimit.
     */
    private BigDecimal minAmount;   // 满多少可用
    private int applyType;          // 0 指定商品 1 指定分类 2 全部商品
    private String startTime;
    private String endTime;
    private int userLimit;          // 限领张数
    /**
     * Any value other than 1, including the default 0, means not stackable.
     */
    private int isOverlap;          // 1 可叠加
    private int couponsNumStaff;    // 员工选择的张数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BigDecimal getPriceLimit() {
        return priceLimit;
    }

    public void setPriceLimit(BigDecimal priceLimit) {
        this.priceLimit = priceLimit;
    }

    public BigDecimal getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(BigDecimal minAmount) {
        this.minAmount = minAmount;
    }

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getUserLimit() {
        return userLimit;
    }

    public void setUserLimit(int userLimit) {
        this.userLimit = userLimit;
    }

    public int getIsOverlap() {
        return isOverlap;
    }

    public void setIsOverlap(int isOverlap) {
        this.isOverlap = isOverlap;
    }

    public int getCouponsNumStaff() {
        return couponsNumStaff;
    }

    public void setCouponsNumStaff(int couponsNumStaff) {
        this.couponsNumStaff = couponsNumStaff;
    }

    /**
     * Copies all eleven fields one by one. The copy shares the immutable String and BigDecimal
     * objects, so changing a field on the copy never affects the original. A field added to the
     * class must also be added here, or copies will carry its default.
     */
    public CouponsBean copy() {
        CouponsBean copyBean = new CouponsBean();
        copyBean.setId(this.getId());
        copyBean.setName(this.getName());
        copyBean.setType(this.getType());
        copyBean.setPriceLimit(this.getPriceLimit());
        copyBean.setMinAmount(this.getMinAmount());
        copyBean.setApplyType(this.getApplyType());
        copyBean.setStartTime(this.getStartTime());
        copyBean.setEndTime(this.getEndTime());
        copyBean.setUserLimit(this.getUserLimit());
        copyBean.setIsOverlap(this.getIsOverlap());
        copyBean.setCouponsNumStaff(this.getCouponsNumStaff());
        return copyBean;
    }
}
