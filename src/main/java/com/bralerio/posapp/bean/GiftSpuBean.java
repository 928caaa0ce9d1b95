/*
 * Describes one gift SPU with its shop, display order, stock total, status, timestamps and the
 * list of its SKUs, and copy() builds an independent duplicate of it. Every value field is a boxed
 * type, so an unset value reads as null rather than 0. copy() copies each of its own fields and
 * hands each SKU to GiftSkuBean.copy. As a result, a copied SPU's SKUs carry only the fields that
 * method sets, and each SKU's spec list is duplicated in turn.
 */
package com.bralerio.posapp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiftSpuBean implements Serializable {

    /**
     * A fixed serialVersionUID for Java serialization, so adding or removing fields does not by
     * itself change the class's stream identity; changing this value makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;

    private Integer shopId;

    private String shopName;

    /**
     * A boxed Integer, so code that sorts by it must handle null; unboxing a null throws
     * NullPointerException.
     */
    private Integer listOrder;

    private String giftName;

    private String giftImg;

    /**
     * giftFitter and giftFitterValue are stored side by side as an Integer and a String, and
     * nothing here ties their values together.
     */
    private Integer giftFitter;

    private String giftFitterValue;

    /**
     * Not checked against totalStockIn or against any SKU's stock here.
     */
    private Integer giftMaxnum;

    private Integer status;

    private Integer totalStockIn;

    private Long createTime;

    private Long updateTime;

    private Integer createStaffId;

    private Integer updateStaffId;

    private Integer isDelete;

    private Integer version;

    private String giftSpuArtid;

    private List<GiftSkuBean> skuList;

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

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Integer getListOrder() {
        return listOrder;
    }

    public void setListOrder(Integer listOrder) {
        this.listOrder = listOrder;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftSpuArtid() {
        return giftSpuArtid;
    }

    public void setGiftSpuArtid(String giftSpuArtid) {
        this.giftSpuArtid = giftSpuArtid;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public Integer getGiftFitter() {
        return giftFitter;
    }

    public void setGiftFitter(Integer giftFitter) {
        this.giftFitter = giftFitter;
    }

    public String getGiftFitterValue() {
        return giftFitterValue;
    }

    public void setGiftFitterValue(String giftFitterValue) {
        this.giftFitterValue = giftFitterValue;
    }

    public Integer getGiftMaxnum() {
        return giftMaxnum;
    }

    public void setGiftMaxnum(Integer giftMaxnum) {
        this.giftMaxnum = giftMaxnum;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getTotalStockIn() {
        return totalStockIn;
    }

    public void setTotalStockIn(Integer totalStockIn) {
        this.totalStockIn = totalStockIn;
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

    public Integer getCreateStaffId() {
        return createStaffId;
    }

    public void setCreateStaffId(Integer createStaffId) {
        this.createStaffId = createStaffId;
    }

    public Integer getUpdateStaffId() {
        return updateStaffId;
    }

    public void setUpdateStaffId(Integer updateStaffId) {
        this.updateStaffId = updateStaffId;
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
     * Returns the stored list itself, so edits through it change this SPU; this is why copy()
     * builds a new list instead of sharing it.
     */
    public List<GiftSkuBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<GiftSkuBean> skuList) {
        this.skuList = skuList;
    }

    /**
     * Unlike GiftSkuBean.copy, this copies every field of the class, including timestamps, staff
     * ids and version.
     */
    public GiftSpuBean copy() {
        GiftSpuBean copyBean = new GiftSpuBean();
        copyBean.setId(this.getId());
        copyBean.setShopId(this.getShopId());
        copyBean.setShopName(this.getShopName());
        copyBean.setListOrder(this.getListOrder());
        copyBean.setGiftName(this.getGiftName());

        copyBean.setGiftImg(this.getGiftImg());
        copyBean.setGiftSpuArtid(this.getGiftSpuArtid());
        copyBean.setGiftFitter(this.getGiftFitter());
        copyBean.setGiftFitterValue(this.getGiftFitterValue());

        copyBean.setGiftMaxnum(this.getGiftMaxnum());

        copyBean.setStatus(this.getStatus());
        copyBean.setTotalStockIn(this.getTotalStockIn());
        copyBean.setCreateTime(this.getCreateTime());
        copyBean.setUpdateTime(this.getUpdateTime());
        copyBean.setCreateStaffId(this.getCreateStaffId());
        copyBean.setUpdateStaffId(this.getUpdateStaffId());
        copyBean.setIsDelete(this.getIsDelete());
        copyBean.setVersion(this.getVersion());
        // For 2 SKUs with 3 specs each, the result holds a new list of 2 new GiftSkuBean objects,
        // each with a new list of 3 new spec beans, so edits at any level of the copy leave the
        // original alone.
        List<GiftSkuBean> originSkuList = this.getSkuList();
        if (originSkuList != null) {
            List<GiftSkuBean> copySkuList = new ArrayList<>();
            // A null SKU in the list throws NullPointerException at skuBean.copy().
            for (GiftSkuBean skuBean : originSkuList) {
                copySkuList.add(skuBean.copy());
            }
            copyBean.setSkuList(copySkuList);
        } else {
            // A null SKU list stays null rather than becoming empty, so callers can still tell a
            // missing list from an empty one on the copy.
            copyBean.setSkuList(null);
        }
        return copyBean;
    }
}
