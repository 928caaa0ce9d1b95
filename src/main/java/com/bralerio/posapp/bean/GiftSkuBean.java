/*
 * Describes one gift SKU with stock figures, prices, status and timestamps, plus its list of bound
 * spec pairs, and copy() builds an independent duplicate of it. Most fields are boxed types, so an
 * unset value reads as null rather than 0, while giftNumsStaff is a primitive int that defaults to
 * 0. The accessors store and return values unchanged. GiftSpuBean.copy relies on copy() here for
 * every SKU in its list, and copy() in turn relies on GiftSkuSpecBindBean.copy for each spec.
 */
package com.bralerio.posapp.bean;

import java.util.ArrayList;
import java.util.List;

public class GiftSkuBean {

    private Integer id;
    private Integer shopId;
    private Integer giftSpuId;
    private String giftSpuName;
    private String giftSkuArtid;
    private String specText;
    private String giftSkuImg;
    /**
     * Prices are Double, so getGiftPrice can return null, and unboxing that null into a double
     * throws NullPointerException.
     */
    private Double giftPrice;
    private Double giftCost;
    /**
     * giftStock, stockLock and stockOut are three separate counters; nothing here derives one from
     * the others or checks them against giftNumsStaff.
     */
    private Integer giftStock;
    //客户现场录入的库存数
    private int giftNumsStaff;
    private Integer stockLock;
    private Integer stockOut;
    private Integer status;
    private Long createTime;
    private Long updateTime;
    private Integer operateStaffId;
    private Integer isDelete;
    private Integer version;

    /**
     * Null and empty are distinct here: copy() keeps a null list as null and turns an empty list
     * into a new empty list.
     */
    private List<GiftSkuSpecBindBean> bindSpecList;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public Integer getGiftSpuId() {
        return giftSpuId;
    }

    public void setGiftSpuId(Integer giftSpuId) {
        this.giftSpuId = giftSpuId;
    }


    public String getGiftSpuName() {
        return giftSpuName;
    }

    public void setGiftSpuName(String giftSpuName) {
        this.giftSpuName = giftSpuName;
    }


    public String getGiftSkuArtid() {
        return giftSkuArtid;
    }

    public void setGiftSkuArtid(String giftSkuArtid) {
        this.giftSkuArtid = giftSkuArtid;
    }

    public String getSpecText() {
        return specText;
    }

    public void setSpecText(String specText) {
        this.specText = specText;
    }

    public String getGiftSkuImg() {
        return giftSkuImg;
    }

    public void setGiftSkuImg(String giftSkuImg) {
        this.giftSkuImg = giftSkuImg;
    }

    public Double getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(Double giftPrice) {
        this.giftPrice = giftPrice;
    }

    public Double getGiftCost() {
        return giftCost;
    }

    public void setGiftCost(Double giftCost) {
        this.giftCost = giftCost;
    }

    public Integer getGiftStock() {
        return giftStock;
    }

    public void setGiftStock(Integer giftStock) {
        this.giftStock = giftStock;
    }

    /**
     * Returns 0 when never set, since the field is a primitive int.
     */
    public int getGiftNumsStaff() {
        return giftNumsStaff;
    }

    public void setGiftNumsStaff(int giftNumsStaff) {
        this.giftNumsStaff = giftNumsStaff;
    }

    public Integer getStockLock() {
        return stockLock;
    }

    public void setStockLock(Integer stockLock) {
        this.stockLock = stockLock;
    }

    public Integer getStockOut() {
        return stockOut;
    }

    public void setStockOut(Integer stockOut) {
        this.stockOut = stockOut;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getOperateStaffId() {
        return operateStaffId;
    }

    public void setOperateStaffId(Integer operateStaffId) {
        this.operateStaffId = operateStaffId;
    }

    public Integer getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this SKU unless they call
     * copy() first and work on the result.
     */
    public List<GiftSkuSpecBindBean> getBindSpecList() {
        return bindSpecList;
    }

    public void setBindSpecList(List<GiftSkuSpecBindBean> bindSpecList) {
        this.bindSpecList = bindSpecList;
    }


    /**
     * Builds a new GiftSkuBean carrying only the fields set below; giftSpuName, createTime,
     * updateTime, operateStaffId and version are not set and stay null in the result.
     */
    public GiftSkuBean copy() {
        GiftSkuBean copyBean = new GiftSkuBean();
        // Boxed numbers and Strings are immutable, so sharing the same references between original
        // and copy cannot let either one change the other's values.
        copyBean.setId(this.getId());
        copyBean.setShopId(this.getShopId());
        copyBean.setGiftSpuId(this.getGiftSpuId());
        copyBean.setGiftSkuArtid(this.getGiftSkuArtid());
        copyBean.setSpecText(this.getSpecText());
        copyBean.setGiftSkuImg(this.getGiftSkuImg());
        copyBean.setGiftPrice(this.getGiftPrice());
        copyBean.setGiftCost(this.getGiftCost());

        copyBean.setGiftStock(this.getGiftStock());
        copyBean.setGiftNumsStaff(this.getGiftNumsStaff());
        copyBean.setStockLock(this.getStockLock());
        copyBean.setStockOut(this.getStockOut());

        copyBean.setStatus(this.getStatus());
        copyBean.setIsDelete(this.getIsDelete());
        // The spec list gets new storage and a new bean per element, so editing the copy's specs
        // leaves the original's untouched; a list of 3 specs yields 3 new GiftSkuSpecBindBean
        // objects in the same order.
        List<GiftSkuSpecBindBean> originSpecList = this.getBindSpecList();
        if (originSpecList != null) {
            List<GiftSkuSpecBindBean> copySpecList = new ArrayList<>();
            for (GiftSkuSpecBindBean specBean : originSpecList) {
                // A null element in the list throws NullPointerException here, because copy() is
                // called on it directly.
                copySpecList.add(specBean.copy());
            }
            copyBean.setBindSpecList(copySpecList);
        } else {
            copyBean.setBindSpecList(null);
        }
        return copyBean;
    }


}
