/*
 * Holds one product as an ORMLite row in table GoodSpuBean, with shop, catalogue, display, price
 * and counter fields behind plain getters and setters. Its SKUs sit in skuList, which is not a
 * column and is only set through setSkuList; the SKU rows point back through
 * GoodSkuBean.spuLocalId. copy() duplicates the product and clones each SKU, which in turn clones
 * its bound specifications, so the whole tree can be edited without touching the source.
 */
package com.bralerio.posapp.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品spu
 *
 */
@DatabaseTable(tableName="GoodSpuBean")
public class GoodSpuBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Generated by ORMLite on insert and referenced by GoodSkuBean rows through spuLocalId. copy()
	 * does not carry it over, so a copied product has localId 0.
	 */
	@DatabaseField(generatedId = true)
	private int localId;
	/**
	 * Not annotated, so ORMLite neither stores nor loads it, and rows read from the table have
	 * null here until setSkuList is called. Java serialization includes it along with its
	 * Serializable GoodSkuBean elements.
	 */
	private List<GoodSkuBean> skuList;

	@DatabaseField
	private int id;
	@DatabaseField
	private int shopId;
	@DatabaseField
	private String shopName;
	@DatabaseField
	private int listOrder;
	@DatabaseField
	private String goodArtid;
	@DatabaseField
	private String goodName;
	@DatabaseField
	private int goodType;
	@DatabaseField
	private int goodClassId;
	@DatabaseField
	private String goodImg;
	@DatabaseField
	private String goodImages;
	@DatabaseField
	private String goodVideo;
	@DatabaseField
	private String goodContent;
	@DatabaseField
	private String goodTips;
	@DatabaseField
	private int isFreeShipping;
	/**
	 * This class only holds the value that callers set; nothing here derives it from the prices of
	 * the SKUs in skuList.
	 */
	@DatabaseField(dataType=DataType.BIG_DECIMAL)
	private BigDecimal minPrice;
	/**
	 * totalStock and totalSale are plain columns; nothing here sums them from the SKUs' goodNums
	 * or goodSale, so they change only through their setters.
	 */
	@DatabaseField
	private int totalStock;
	@DatabaseField
	private int totalSale;
	@DatabaseField
	private int goodStatus;
	/**
	 * The shelf times are Strings while createTime and updateTime are ints, so the two pairs
	 * cannot be compared without conversion.
	 */
	@DatabaseField
	private String upShelfTime;
	@DatabaseField
	private String downShelfTime;
	@DatabaseField
	private int goodShowPrice;
	@DatabaseField
	private int goodShowZhekou;
	@DatabaseField
	private int isRecommend;
	@DatabaseField
	private int returnRule;
	@DatabaseField
	private int goodLikes;
	@DatabaseField
	private int goodCollects;
	@DatabaseField
	private int goodLooked;

	@DatabaseField
	private int isDelete;
	@DatabaseField
	private int createTime;
	@DatabaseField
	private int updateTime;
	
	public int getLocalId() {
		return localId;
	}
	public void setLocalId(int localId) {
		this.localId = localId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public int getListOrder() {
		return listOrder;
	}
	public void setListOrder(int listOrder) {
		this.listOrder = listOrder;
	}
	public String getGoodArtid() {
		return goodArtid;
	}
	public void setGoodArtid(String goodArtid) {
		this.goodArtid = goodArtid;
	}
	public String getGoodName() {
		return goodName;
	}
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	public int getGoodType() {
		return goodType;
	}
	public void setGoodType(int goodType) {
		this.goodType = goodType;
	}
	public int getGoodClassId() {
		return goodClassId;
	}
	public void setGoodClassId(int goodClassId) {
		this.goodClassId = goodClassId;
	}
	public String getGoodImg() {
		return goodImg;
	}
	public void setGoodImg(String goodImg) {
		this.goodImg = goodImg;
	}
	public String getGoodImages() {
		return goodImages;
	}
	public void setGoodImages(String goodImages) {
		this.goodImages = goodImages;
	}
	public String getGoodVideo() {
		return goodVideo;
	}
	public void setGoodVideo(String goodVideo) {
		this.goodVideo = goodVideo;
	}
	public String getGoodContent() {
		return goodContent;
	}
	public void setGoodContent(String goodContent) {
		this.goodContent = goodContent;
	}
	public String getGoodTips() {
		return goodTips;
	}
	public void setGoodTips(String goodTips) {
		this.goodTips = goodTips;
	}
	public int getIsFreeShipping() {
		return isFreeShipping;
	}
	public void setIsFreeShipping(int isFreeShipping) {
		this.isFreeShipping = isFreeShipping;
	}
	public BigDecimal getMinPrice() {
		return minPrice;
	}
	public void setMinPrice(BigDecimal minPrice) {
		this.minPrice = minPrice;
	}
	public int getTotalStock() {
		return totalStock;
	}
	public void setTotalStock(int totalStock) {
		this.totalStock = totalStock;
	}
	public int getTotalSale() {
		return totalSale;
	}
	public void setTotalSale(int totalSale) {
		this.totalSale = totalSale;
	}
	public int getGoodStatus() {
		return goodStatus;
	}
	public void setGoodStatus(int goodStatus) {
		this.goodStatus = goodStatus;
	}
	public String getUpShelfTime() {
		return upShelfTime;
	}
	public void setUpShelfTime(String upShelfTime) {
		this.upShelfTime = upShelfTime;
	}
	public String getDownShelfTime() {
		return downShelfTime;
	}
	public void setDownShelfTime(String downShelfTime) {
		this.downShelfTime = downShelfTime;
	}
	public int getGoodShowPrice() {
		return goodShowPrice;
	}
	public void setGoodShowPrice(int goodShowPrice) {
		this.goodShowPrice = goodShowPrice;
	}
	public int getGoodShowZhekou() {
		return goodShowZhekou;
	}
	public void setGoodShowZhekou(int goodShowZhekou) {
		this.goodShowZhekou = goodShowZhekou;
	}
	public int getIsRecommend() {
		return isRecommend;
	}
	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}
	public int getReturnRule() {
		return returnRule;
	}
	public void setReturnRule(int returnRule) {
		this.returnRule = returnRule;
	}
	public int getGoodLikes() {
		return goodLikes;
	}
	public void setGoodLikes(int goodLikes) {
		this.goodLikes = goodLikes;
	}
	public int getGoodCollects() {
		return goodCollects;
	}
	public void setGoodCollects(int goodCollects) {
		this.goodCollects = goodCollects;
	}
	public int getGoodLooked() {
		return goodLooked;
	}
	public void setGoodLooked(int goodLooked) {
		this.goodLooked = goodLooked;
	}
	public int getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}
	public int getCreateTime() {
		return createTime;
	}
	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}
	public int getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}
	public List<GoodSkuBean> getSkuList() {
		// Returns the live list rather than a copy, so callers that add or remove SKUs change this
		// product directly.
		return skuList;
	}
	public void setSkuList(List<GoodSkuBean> skuList) {
		// Keeps the caller's list reference without copying it, so later changes to that list show
		// up here.
		this.skuList = skuList;
	}

	
	/**
	 * 深拷贝
	 * 
	 */
	public GoodSpuBean copy(){
		// Copies every column field except localId, which stays 0. String and BigDecimal values
		// are immutable, so shared references act as copies.
		GoodSpuBean spuBean = new GoodSpuBean();
		spuBean.id = id;
		spuBean.shopId = shopId;
		spuBean.shopName = shopName;
		spuBean.listOrder = listOrder;
		spuBean.goodArtid = goodArtid;
		spuBean.goodName = goodName;
		spuBean.goodType = goodType;
		spuBean.goodClassId = goodClassId;
		spuBean.goodImg = goodImg;
		spuBean.goodImages = goodImages;
		spuBean.goodVideo = goodVideo;
		spuBean.goodContent = goodContent;
		spuBean.goodTips = goodTips;
		spuBean.isFreeShipping = isFreeShipping;
		spuBean.minPrice = minPrice;
		spuBean.totalStock = totalStock;
		spuBean.totalSale = totalSale;
		spuBean.goodStatus = goodStatus;
		spuBean.upShelfTime = upShelfTime;
		spuBean.downShelfTime = downShelfTime;
		spuBean.goodShowPrice = goodShowPrice;
		spuBean.goodShowZhekou = goodShowZhekou;
		spuBean.isRecommend = isRecommend;
		spuBean.returnRule = returnRule;
		spuBean.goodLikes = goodLikes;
		spuBean.goodCollects = goodCollects;
		spuBean.goodLooked = goodLooked;
		spuBean.isDelete = isDelete;
		spuBean.createTime = createTime;
		spuBean.updateTime = updateTime;
		
		// A null list stays null. Otherwise each SKU is cloned with GoodSkuBean.copy(), which also
		// clones its bound specifications and leaves the SKU's localId and spuLocalId at 0, so the
		// copied SKUs are not linked to any product row. Elements must be non-null.
		if(skuList != null){
			List<GoodSkuBean> skuBeanList = new ArrayList<GoodSkuBean>();
			for(GoodSkuBean skuBean : skuList){
				skuBeanList.add(skuBean.copy());
			}
			spuBean.skuList = skuBeanList;
		}
		
		return spuBean;
	}
	
	
	
}
