/*
 * Holds one stock-keeping unit of a product as an ORMLite row in table GoodSkuBean, with price,
 * discount, stock, sale and size fields behind plain getters and setters. It links to its parent
 * product row through spuLocalId. Its bound specification rows sit in bindSpecList, which is kept
 * in memory only and is not a column. copy() builds a separate instance field by field and clones
 * each bound specification through GoodSkuSpecBindBean.copy(), so changes to the copy's spec list
 * do not reach the source.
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
 * 商品sku
 *
 */
@DatabaseTable(tableName="GoodSkuBean")
public class GoodSkuBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * ORMLite assigns localId when the row is created, so it is 0 on an unsaved instance. It is
	 * separate from id, which is an ordinary column that callers fill in.
	 */
	@DatabaseField(generatedId = true)
	private int localId;
	/**
	 * Holds the localId of the owning GoodSpuBean row as a plain int column, not an ORMLite
	 * foreign field, so nothing fills it automatically once the parent row gets its generated id.
	 */
	@DatabaseField
	private int spuLocalId;
	/**
	 * Not annotated, so ORMLite neither stores nor loads it and it is null on rows read from the
	 * table; Java serialization still includes it because the field is not transient.
	 */
	private List<GoodSkuSpecBindBean> bindSpecList;

	@DatabaseField
	private int id;
	@DatabaseField
	private int spuId;
	@DatabaseField
	private String spuGoodName;
	@DatabaseField
	private String skuImg;
	@DatabaseField
	private String skuArtid;
	@DatabaseField
	private String specText;
	/**
	 * BIG_DECIMAL keeps the price in exact decimal form instead of passing it through a double;
	 * the three price fields are null on a new instance until set.
	 */
	@DatabaseField(dataType=DataType.BIG_DECIMAL)
	private BigDecimal goodPrice;
	@DatabaseField(dataType=DataType.BIG_DECIMAL)
	private BigDecimal goodMarketPrice;
	@DatabaseField(dataType=DataType.BIG_DECIMAL)
	private BigDecimal goodCostPrice;
	@DatabaseField
	private int isCustomZhekou;
	@DatabaseField
	private int goodZhekou;
	/**
	 * Starts at 100, and setGoodZhekouStaff turns 0 into 100, so going through the setter never
	 * leaves this at 0.
	 */
	@DatabaseField
	private int goodZhekouStaff =100;
	@DatabaseField
	private int goodNums;
	@DatabaseField
	private int goodNumsStaff;
	@DatabaseField
	private int goodSale;
	@DatabaseField
	private int goodStatus;
	@DatabaseField
	private int isLease;
	@DatabaseField
	private int isDelete;
	@DatabaseField
	private int createTime;
	@DatabaseField
	private int updateTime;
	
	@DatabaseField
	private String goodUnit;
	@DatabaseField
	private double goodWeight;
	/**
	 * Boxed Double, unlike goodWeight, so these can hold null through their setters, and callers
	 * that unbox the getters' results then get a NullPointerException; a new instance starts at
	 * 0.0.
	 */
	@DatabaseField
	private Double goodVolumeLength = 0.0;
	@DatabaseField
	private Double goodVolumeWidth = 0.0;
	@DatabaseField
	private Double goodVolumeHeight = 0.0;
	/**
	 * Unit strings are initialised, so a new instance returns non-null values until a setter
	 * passes null.
	 */
	@DatabaseField
	private String weightUnit = "";
	@DatabaseField
	private String volLenUnit="";
	@DatabaseField
	private String volWidUnit="";
	@DatabaseField
	private String volHeiUnit="";
	
	
	

	public int getLocalId() {
		return localId;
	}
	public void setLocalId(int localId) {
		this.localId = localId;
	}
	public void setSpuLocalId(int spuLocalId) {
		this.spuLocalId = spuLocalId;
	}
	public int getSpuLocalId() {
		return spuLocalId;
	}
	public List<GoodSkuSpecBindBean> getBindSpecList() {
		return bindSpecList;
	}
	public void setBindSpecList(List<GoodSkuSpecBindBean> bindSpecList) {
		this.bindSpecList = bindSpecList;
	}
	public String getSpuGoodName() {
		return spuGoodName;
	}
	public void setSpuGoodName(String spuGoodName) {
		this.spuGoodName = spuGoodName;
	}
	public int getGoodZhekouStaff() {
		return goodZhekouStaff;
	}
	public void setGoodZhekouStaff(int goodZhekouStaff) {
		// Example: 0 becomes 100 and 85 stays 85. ORMLite writes fields directly by default rather
		// than through setters, so a 0 read back from the table stays 0.
		this.goodZhekouStaff = goodZhekouStaff==0 ? 100 : goodZhekouStaff;
	}
	public int getGoodNumsStaff() {
		return goodNumsStaff;
	}
	public void setGoodNumsStaff(int goodNumsStaff) {
		this.goodNumsStaff = goodNumsStaff;
	}
	public double getGoodWeight() {
		return goodWeight;
	}
	public void setGoodWeight(double goodWeight) {
		this.goodWeight = goodWeight;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSpuId() {
		return spuId;
	}
	public void setSpuId(int spuId) {
		this.spuId = spuId;
	}
	public String getSkuArtid() {
		return skuArtid;
	}
	public void setSkuArtid(String skuArtid) {
		this.skuArtid = skuArtid;
	}
	public String getSkuImg() {
		return skuImg;
	}
	public void setSkuImg(String skuImg) {
		this.skuImg = skuImg;
	}
	public String getSpecText() {
		return specText;
	}
	public void setSpecText(String specText) {
		this.specText = specText;
	}
	public BigDecimal getGoodPrice() {
		return goodPrice;
	}
	public void setGoodPrice(BigDecimal goodPrice) {
		this.goodPrice = goodPrice;
	}
	public BigDecimal getGoodMarketPrice() {
		return goodMarketPrice;
	}
	public void setGoodMarketPrice(BigDecimal goodMarketPrice) {
		this.goodMarketPrice = goodMarketPrice;
	}
	public BigDecimal getGoodCostPrice() {
		return goodCostPrice;
	}
	public void setGoodCostPrice(BigDecimal goodCostPrice) {
		this.goodCostPrice = goodCostPrice;
	}
	public int getGoodZhekou() {
		return goodZhekou;
	}
	public void setGoodZhekou(int goodZhekou) {
		this.goodZhekou = goodZhekou;
	}
	public int getGoodNums() {
		return goodNums;
	}
	public void setGoodNums(int goodNums) {
		this.goodNums = goodNums;
	}
	public int getGoodSale() {
		return goodSale;
	}
	public void setGoodSale(int goodSale) {
		this.goodSale = goodSale;
	}
	public int getGoodStatus() {
		return goodStatus;
	}
	public void setGoodStatus(int goodStatus) {
		this.goodStatus = goodStatus;
	}
	public int getIsLease() {
		return isLease;
	}
	public void setIsLease(int isLease) {
		this.isLease = isLease;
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
	public int getIsCustomZhekou() {
		return isCustomZhekou;
	}
	public void setIsCustomZhekou(int isCustomZhekou) {
		this.isCustomZhekou = isCustomZhekou;
	}
	
	public String getGoodUnit() {
		return goodUnit;
	}
	public void setGoodUnit(String goodUnit) {
		this.goodUnit = goodUnit;
	}
	public Double getGoodVolumeLength() {
		return goodVolumeLength;
	}
	public void setGoodVolumeLength(Double goodVolumeLength) {
		this.goodVolumeLength = goodVolumeLength;
	}
	public Double getGoodVolumeWidth() {
		return goodVolumeWidth;
	}
	public void setGoodVolumeWidth(Double goodVolumeWidth) {
		this.goodVolumeWidth = goodVolumeWidth;
	}
	public Double getGoodVolumeHeight() {
		return goodVolumeHeight;
	}
	public void setGoodVolumeHeight(Double goodVolumeHeight) {
		this.goodVolumeHeight = goodVolumeHeight;
	}
	public String getWeightUnit() {
		return weightUnit;
	}
	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}
	public String getVolLenUnit() {
		return volLenUnit;
	}
	public void setVolLenUnit(String volLenUnit) {
		this.volLenUnit = volLenUnit;
	}
	public String getVolWidUnit() {
		return volWidUnit;
	}
	public void setVolWidUnit(String volWidUnit) {
		this.volWidUnit = volWidUnit;
	}
	public String getVolHeiUnit() {
		return volHeiUnit;
	}
	public void setVolHeiUnit(String volHeiUnit) {
		this.volHeiUnit = volHeiUnit;
	}
	
	/**
	 * 深拷贝
	 *
	 */
	public GoodSkuBean copy(){
		// Assigns each column field directly. String, BigDecimal and Double values are immutable,
		// so sharing those references behaves like copying them. localId and spuLocalId are not
		// assigned, so the copy keeps 0 for both and has no local row identity or parent link.
		GoodSkuBean skuBean = new GoodSkuBean();
		skuBean.id = id;
		skuBean.spuId = spuId;
		skuBean.skuImg = skuImg;
		skuBean.skuArtid = skuArtid;
		skuBean.specText = specText;
		skuBean.goodPrice = goodPrice;
		skuBean.goodMarketPrice = goodMarketPrice;
		skuBean.goodCostPrice = goodCostPrice;
		skuBean.isCustomZhekou = isCustomZhekou;
		skuBean.goodZhekou = goodZhekou;
		skuBean.goodNums = goodNums;
		skuBean.goodSale = goodSale;
		skuBean.goodStatus = goodStatus;
		skuBean.isLease = isLease;
		skuBean.isDelete = isDelete;
		skuBean.createTime = createTime;
		skuBean.updateTime = updateTime;
		skuBean.goodUnit = goodUnit;
		skuBean.goodWeight = goodWeight;
		skuBean.goodVolumeLength = goodVolumeLength;
		skuBean.goodVolumeWidth = goodVolumeWidth;
		skuBean.goodVolumeHeight = goodVolumeHeight;
		skuBean.weightUnit = weightUnit;
		skuBean.volLenUnit = volLenUnit;
		skuBean.volWidUnit = volWidUnit;
		skuBean.volHeiUnit = volHeiUnit;
		
		// A null list stays null in the copy, and an empty list yields a new empty ArrayList. Each
		// element is cloned with GoodSkuSpecBindBean.copy(), so elements must be non-null, and the
		// clones keep their own localId and skuLocalId.
		if(bindSpecList != null){
			List<GoodSkuSpecBindBean> specList = new ArrayList<GoodSkuSpecBindBean>();
			for(GoodSkuSpecBindBean bindSpecBean : bindSpecList){
				specList.add(bindSpecBean.copy());
			}
			skuBean.bindSpecList = specList;
		}
		
		skuBean.goodNumsStaff = goodNumsStaff;
		skuBean.goodZhekouStaff = goodZhekouStaff;
		skuBean.spuGoodName = spuGoodName;
		
		return skuBean;
	}
	
	
	
}
