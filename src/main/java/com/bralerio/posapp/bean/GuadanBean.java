/*
 * Groups a list of SKUs with a time string, an item count and a total price as one plain
 * serializable object with no database mapping.
 */
package com.bralerio.posapp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GuadanBean implements Serializable{

    private String time;
    private int goodsNums;
    private double goodsPrice;
    /**
     * Gson reads and writes this field under the JSON key goodSkuBeans, which matches the plural
     * getter and setter names rather than the field name.
     */
    @com.google.gson.annotations.SerializedName("goodSkuBeans")
    private ArrayList<GoodSkuBean> goodSkuBean;

    public GuadanBean() {
    }

    /**
     * Stores the list reference as given. goodsNums and goodsPrice are taken as passed and are not
     * computed from the list.
     */
    public GuadanBean(String time, int goodsNums, double goodsPrice, ArrayList<GoodSkuBean> goodSkuBean) {
        this.time = time;
        this.goodsNums = goodsNums;
        this.goodsPrice = goodsPrice;
        this.goodSkuBean = goodSkuBean;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getGoodsNums() {
        return goodsNums;
    }

    public void setGoodsNums(int goodsNums) {
        this.goodsNums = goodsNums;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public ArrayList<GoodSkuBean> getGoodSkuBeans() {
        return goodSkuBean;
    }

    public void setGoodSkuBeans(ArrayList<GoodSkuBean> goodSkuBean) {
        this.goodSkuBean = goodSkuBean;
    }

}
