/*
 * ORMLite-mapped product category stored in table GoodClassBean, holding an id and a name.
 */
package com.bralerio.posapp.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 商品分类
 */
@DatabaseTable(tableName="GoodClassBean")
public class GoodClassBean {

	/**
	 * id = true makes this the primary key, so ORMLite lookups and updates by id use it.
	 */
	@DatabaseField(id = true)
	private int id;
	/**
	 * An ordinary column mapped by field name.
	 */
	@DatabaseField
	private String class_name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
}
