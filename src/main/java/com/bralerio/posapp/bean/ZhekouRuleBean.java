/*
 * Carries one rule record. It holds order, shop, rule type, a count condition and a BigDecimal
 * amount condition, and three int discount values. It also holds a start/end time pair, a status,
 * and create/update times. Fields are filled one by one through setters. copy() builds a separate
 * bean with the same values, so a caller can change the copy's fields without affecting the
 * original.
 */
package com.bralerio.posapp.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class ZhekouRuleBean implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized forms readable across compatible class changes.
     * Changing it makes previously serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id is a boxed Long and reads null until set, whereas every primitive numeric field here
     * starts at 0.
     */
    private Long id;
    private int listOrder;
    private int shopId;
    private int ruleType;
    private int conditionNum;
    /**
     * conditionAmount reads null until set. Arithmetic on it without a null check throws
     * NullPointerException.
     */
    private BigDecimal conditionAmount;
    private int discountNormal;
    private int discountMemberNew;
    private int discountMemberOld;
    /**
     * The start, end, create and update times are plain longs; nothing here fixes their unit or
     * checks that start precedes end.
     */
    private long startTime;
    private long endTime;
    private int status;
    private long createTime;
    private long updateTime;

    public Long getId() {
        return id;
    }

    public int getListOrder() {
        return listOrder;
    }

    public int getShopId() {
        return shopId;
    }

    public int getRuleType() {
        return ruleType;
    }

    public int getConditionNum() {
        return conditionNum;
    }

    public BigDecimal getConditionAmount() {
        return conditionAmount;
    }

    public int getDiscountNormal() {
        return discountNormal;
    }

    public int getDiscountMemberNew() {
        return discountMemberNew;
    }

    public int getDiscountMemberOld() {
        return discountMemberOld;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setListOrder(int listOrder) {
        this.listOrder = listOrder;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    public void setConditionNum(int conditionNum) {
        this.conditionNum = conditionNum;
    }

    public void setConditionAmount(BigDecimal conditionAmount) {
        this.conditionAmount = conditionAmount;
    }

    public void setDiscountNormal(int discountNormal) {
        this.discountNormal = discountNormal;
    }

    public void setDiscountMemberNew(int discountMemberNew) {
        this.discountMemberNew = discountMemberNew;
    }

    public void setDiscountMemberOld(int discountMemberOld) {
        this.discountMemberOld = discountMemberOld;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Copies all 14 instance fields through the setters. id and conditionAmount are shared
     * references, but Long and BigDecimal are immutable, so sharing them cannot leak changes. A
     * field added to the class needs its own line here; otherwise copies silently hold that
     * field's default value.
     */
    public ZhekouRuleBean copy(){
        ZhekouRuleBean copyBean = new ZhekouRuleBean();

        copyBean.setId(this.id);
        copyBean.setListOrder(this.listOrder);
        copyBean.setShopId(this.shopId);
        copyBean.setRuleType(this.ruleType);
        copyBean.setConditionNum(this.conditionNum);
        copyBean.setConditionAmount(this.conditionAmount);
        copyBean.setDiscountNormal(this.discountNormal);
        copyBean.setDiscountMemberNew(this.discountMemberNew);
        copyBean.setDiscountMemberOld(this.discountMemberOld);
        copyBean.setStartTime(this.startTime);
        copyBean.setEndTime(this.endTime);
        copyBean.setStatus(this.status);
        copyBean.setCreateTime(this.createTime);
        copyBean.setUpdateTime(this.updateTime);
        return copyBean;
    }
}
