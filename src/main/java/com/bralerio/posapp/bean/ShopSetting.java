/*
 * Holds one shop's settings as a mutable, serializable bean. It covers unit names, three
 * name/value/open setting groups, int switches, display and image-ratio values, theme and style
 * texts, and a receipt footer. Every getter returns its field unchanged, and every setter stores
 * its argument without any checks. The object therefore carries whatever values were last set. A
 * fresh instance has null in every String field and 0 in every int field.
 */
package com.bralerio.posapp.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole settings object go through Java serialization. That works
 * only while every field is serializable; today all of them are String or int, so any new field
 * must keep that true.
 */
public class ShopSetting implements Serializable {
    private String volumeUnit; //体积单位
    /**
     * Both id and shopId are kept as String, while ZhekouRuleBean and PosOrderSubmitBean hold
     * shopId as int. Comparing shops across these beans needs a conversion.
     */
    private String id;
    private String shopId;
    /**
     * The Name/Value/Open triple repeats for type1, type2 and type3. Value is a String, so a
     * reader that needs a number must parse it and handle null. Open is an int that the bean never
     * checks.
     */
    private String type1Name; //最值
    private String type1Value; //最值
    private int type1Open; //最值
    private String type2Name; //最值
    private String type2Value; //最值
    private int type2Open; //最值
    private String type3Name; //最值
    private String type3Value; //最值
    private int type3Open; //最值
    private String goodUnit; //个数单位
    private String weightUnit; //重量单位
    /**
     * The isOpen switches are ints, not booleans. The bean accepts any int, and each one reads 0
     * until it is set.
     */
    private int isOpenKucun; //开启库存
    private int isOpenRound; //开启抹零
    private int isOpenFsone; //开启自动发送底单
    private int shopSetShowprice; //收银台是否显示商品原价与活动价
    private int shopSetShowmode; //收银商品页面紧凑模式设置
    private int shopSetShowzhekou; //商品是否标记打折
    /**
     * The four ratio fields are plain ints with no range enforced here. A caller dividing by one
     * of them must guard against the default 0.
     */
    private int shopSetRatioBanner; //收银轮播图片显示比例
    private int shopSetRatioGoodcover; //收银商品封面图显示比例
    private int shopSetRatioGoodshow; //收银商品详情图显示比例
    private int shopSetRatioGoodclass; //收银商品分类图显示比例
    /**
     * shopTheme and shopThemeColor are stored independently, so nothing in this bean keeps the
     * number and the colour text consistent.
     */
    private int shopTheme; //主题
    private String shopThemeColor; //主题色
    private int shopStyle; //风格
    /**
     * Two title/tip pairs, 21 and 22, sit beside the single shopStyle int. The bean does not check
     * which pair goes with which style value.
     */
    private String shopStyle21Title; //风格
    private String shopStyle21Tip; //风格
    private String shopStyle22Title; //风格
    private String shopStyle22Tip; //风格
    /**
     * shopprinttips stays null until set, so code that prints it must handle null.
     */
    private String shopprinttips; //单据尾注

    /**
     * The explicit public no-argument constructor lets the bean start empty and be filled field by
     * field through the setters.
     */
    public ShopSetting() {
    }

    /**
     * Like every getter here, this returns the stored value as is, including null for a String
     * that was never set.
     */
    public String getVolumeUnit() {
        return volumeUnit;
    }

    /**
     * Like every setter here, this stores the argument without trimming, validation or a null
     * check.
     */
    public void setVolumeUnit(String volumeUnit) {
        this.volumeUnit = volumeUnit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getType1Name() {
        return type1Name;
    }

    public void setType1Name(String type1Name) {
        this.type1Name = type1Name;
    }

    public String getType1Value() {
        return type1Value;
    }

    public void setType1Value(String type1Value) {
        this.type1Value = type1Value;
    }

    public int getType1Open() {
        return type1Open;
    }

    public void setType1Open(int type1Open) {
        this.type1Open = type1Open;
    }

    public String getType2Name() {
        return type2Name;
    }

    public void setType2Name(String type2Name) {
        this.type2Name = type2Name;
    }

    public String getType2Value() {
        return type2Value;
    }

    public void setType2Value(String type2Value) {
        this.type2Value = type2Value;
    }

    public int getType2Open() {
        return type2Open;
    }

    public void setType2Open(int type2Open) {
        this.type2Open = type2Open;
    }

    public String getType3Name() {
        return type3Name;
    }

    public void setType3Name(String type3Name) {
        this.type3Name = type3Name;
    }

    public String getType3Value() {
        return type3Value;
    }

    public void setType3Value(String type3Value) {
        this.type3Value = type3Value;
    }

    public int getType3Open() {
        return type3Open;
    }

    public void setType3Open(int type3Open) {
        this.type3Open = type3Open;
    }

    public String getGoodUnit() {
        return goodUnit;
    }

    public void setGoodUnit(String goodUnit) {
        this.goodUnit = goodUnit;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    /**
     * The result is a raw int; this bean gives no meaning to any particular value.
     */
    public int getIsOpenKucun() {
        return isOpenKucun;
    }

    public void setIsOpenKucun(int isOpenKucun) {
        this.isOpenKucun = isOpenKucun;
    }

    public int getIsOpenRound() {
        return isOpenRound;
    }

    public void setIsOpenRound(int isOpenRound) {
        this.isOpenRound = isOpenRound;
    }

    public int getIsOpenFsone() {
        return isOpenFsone;
    }

    public void setIsOpenFsone(int isOpenFsone) {
        this.isOpenFsone = isOpenFsone;
    }

    public int getShopSetShowprice() {
        return shopSetShowprice;
    }

    public void setShopSetShowprice(int shopSetShowprice) {
        this.shopSetShowprice = shopSetShowprice;
    }

    public int getShopSetShowmode() {
        return shopSetShowmode;
    }

    public void setShopSetShowmode(int shopSetShowmode) {
        this.shopSetShowmode = shopSetShowmode;
    }

    public int getShopSetShowzhekou() {
        return shopSetShowzhekou;
    }

    public void setShopSetShowzhekou(int shopSetShowzhekou) {
        this.shopSetShowzhekou = shopSetShowzhekou;
    }

    public int getShopSetRatioBanner() {
        return shopSetRatioBanner;
    }

    public void setShopSetRatioBanner(int shopSetRatioBanner) {
        this.shopSetRatioBanner = shopSetRatioBanner;
    }

    public int getShopSetRatioGoodcover() {
        return shopSetRatioGoodcover;
    }

    public void setShopSetRatioGoodcover(int shopSetRatioGoodcover) {
        this.shopSetRatioGoodcover = shopSetRatioGoodcover;
    }

    public int getShopSetRatioGoodshow() {
        return shopSetRatioGoodshow;
    }

    public void setShopSetRatioGoodshow(int shopSetRatioGoodshow) {
        this.shopSetRatioGoodshow = shopSetRatioGoodshow;
    }

    public int getShopSetRatioGoodclass() {
        return shopSetRatioGoodclass;
    }

    public void setShopSetRatioGoodclass(int shopSetRatioGoodclass) {
        this.shopSetRatioGoodclass = shopSetRatioGoodclass;
    }

    public int getShopTheme() {
        return shopTheme;
    }

    public void setShopTheme(int shopTheme) {
        this.shopTheme = shopTheme;
    }

    public String getShopThemeColor() {
        return shopThemeColor;
    }

    public void setShopThemeColor(String shopThemeColor) {
        this.shopThemeColor = shopThemeColor;
    }

    public int getShopStyle() {
        return shopStyle;
    }

    public void setShopStyle(int shopStyle) {
        this.shopStyle = shopStyle;
    }

    public String getShopStyle21Title() {
        return shopStyle21Title;
    }

    public void setShopStyle21Title(String shopStyle21Title) {
        this.shopStyle21Title = shopStyle21Title;
    }

    public String getShopStyle21Tip() {
        return shopStyle21Tip;
    }

    public void setShopStyle21Tip(String shopStyle21Tip) {
        this.shopStyle21Tip = shopStyle21Tip;
    }

    public String getShopStyle22Title() {
        return shopStyle22Title;
    }

    public void setShopStyle22Title(String shopStyle22Title) {
        this.shopStyle22Title = shopStyle22Title;
    }

    public String getShopStyle22Tip() {
        return shopStyle22Tip;
    }

    public void setShopStyle22Tip(String shopStyle22Tip) {
        this.shopStyle22Tip = shopStyle22Tip;
    }

    /**
     * The result may be null on an object that never had its footer set.
     */
    public String getShopprinttips() {
        return shopprinttips;
    }

    public void setShopprinttips(String shopprinttips) {
        this.shopprinttips = shopprinttips;
    }
}
