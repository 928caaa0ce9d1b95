/*
 * Plain record for one follow-up action on a lease: type, amount, payment state, note and creation
 * time. Unlike most beans here it does not implement Serializable.
 */
package com.bralerio.posapp.bean;

/**
 * 租赁单后续动作（支付记录）
 */
public class LeaseActionBean {
    private String actionId;
    private String leaseId;
    private int actionType;     // 动作类型，见 CTZHLeasesUtil.getActionTypeStrByType
    /**
     * A double, so sums can carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004, and values
     * need formatting before display.
     */
    private double price;
    /**
     * Defaults to 0, the unpaid value listed above, until set.
     */
    private int payStatus;      // 0 未支付 1 已支付
    private String tips;
    private long createTime;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getLeaseId() {
        return leaseId;
    }

    public void setLeaseId(String leaseId) {
        this.leaseId = leaseId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
