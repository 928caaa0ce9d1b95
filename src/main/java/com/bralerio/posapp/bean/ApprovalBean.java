/*
 * Plain data holder for one approval record and the goods it covers, with getters and setters
 * only.
 */
package com.bralerio.posapp.bean;

import java.util.List;

/**
 * 审批单信息
 */
public class ApprovalBean {
    private String id;
    private String approvalNo;          // 审批编号，下单时作为审批码提交
    /**
     * The int defaults to 0, the pending value listed above, when not set.
     */
    private int status;                 // 0 待审批 1 审批通过 2 拒绝
    /**
     * Null until set.
     */
    private List<ReqGoodBean> reqGoods; // 申请审批的商品

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApprovalNo() {
        return approvalNo;
    }

    public void setApprovalNo(String approvalNo) {
        this.approvalNo = approvalNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ReqGoodBean> getReqGoods() {
        return reqGoods;
    }

    public void setReqGoods(List<ReqGoodBean> reqGoods) {
        this.reqGoods = reqGoods;
    }

    /**
     * 申请审批的商品
     */
    public static class ReqGoodBean {
        /**
         * Integer rather than int, so an absent id stays null instead of becoming 0.
         */
        private Integer goodId; // 商品SKU ID

        public Integer getGoodId() {
            return goodId;
        }

        public void setGoodId(Integer goodId) {
            this.goodId = goodId;
        }
    }
}
