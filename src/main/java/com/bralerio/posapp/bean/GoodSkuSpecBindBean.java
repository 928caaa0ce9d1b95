/*
 * Stores one specification key and value bound to a SKU as a row of table GoodSkuSpecBindBean,
 * tied to that SKU through skuLocalId, with a copy() that duplicates every field.
 */
package com.bralerio.posapp.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * sku绑定的规格
 *
 */
@DatabaseTable(tableName="GoodSkuSpecBindBean")
public class GoodSkuSpecBindBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Generated by ORMLite on insert; copy() carries this value over, unlike GoodSkuBean.copy(),
	 * which leaves its own localId at 0.
	 */
	@DatabaseField(generatedId = true)
	private int localId;
	/**
	 * localId of the owning GoodSkuBean row, held as a plain int column rather than a foreign
	 * field.
	 */
	@DatabaseField
	private int skuLocalId;
	@DatabaseField
	private String spec_key_id;
	@DatabaseField
	private String spec_key_name;
	@DatabaseField
	private String spec_val_id;
	@DatabaseField
	private String spec_val;
	
	public int getLocalId() {
		return localId;
	}
	public void setLocalId(int localId) {
		this.localId = localId;
	}
	public int getSkuLocalId() {
		return skuLocalId;
	}
	public void setSkuLocalId(int skuLocalId) {
		this.skuLocalId = skuLocalId;
	}
	
	public String getSpec_key_id() {
		return spec_key_id;
	}
	public void setSpec_key_id(String spec_key_id) {
		this.spec_key_id = spec_key_id;
	}
	public String getSpec_key_name() {
		return spec_key_name;
	}
	public void setSpec_key_name(String spec_key_name) {
		this.spec_key_name = spec_key_name;
	}
	public String getSpec_val_id() {
		return spec_val_id;
	}
	public void setSpec_val_id(String spec_val_id) {
		this.spec_val_id = spec_val_id;
	}
	public String getSpec_val() {
		return spec_val;
	}
	public void setSpec_val(String spec_val) {
		this.spec_val = spec_val;
	}
	
	
	/**
	 * 深拷贝
	 * 
	 */
	public GoodSkuSpecBindBean copy(){
		
		// All six fields are ints or immutable Strings, so plain assignment yields an object that
		// shares no mutable state with the source.
		GoodSkuSpecBindBean specBindBean = new GoodSkuSpecBindBean();
		specBindBean.localId = localId;
		specBindBean.skuLocalId = skuLocalId;
		specBindBean.spec_key_id = spec_key_id;
		specBindBean.spec_key_name = spec_key_name;
		specBindBean.spec_val_id = spec_val_id;
		specBindBean.spec_val = spec_val;
		return specBindBean;
		
	}
	
}
