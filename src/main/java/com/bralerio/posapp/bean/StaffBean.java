/*
 * Serializable staff record holding identity, login token, role, shop, price-change limits, gift
 * and coupon permissions, joint-creator details and the locally remembered login choice. copy
 * builds a separate instance carrying every field.
 */
package com.bralerio.posapp.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 员工信息（登录返回、同事列表、订单联创人员）
 * Stored locally with Gson and read back with fastjson, so every field is named like its property.
 */
public class StaffBean implements Serializable {
    private String id;
    private String token;               // 登录令牌
    private String staffId;             // 工号
    private String name;
    private String phone;
    private String avatar;
    /**
     * Defaults to 0 when absent, which the codes above list as shop manager.
     */
    private int type;                   // 999 老板 0 店长 其他 店员
    private int shopId;
    /**
     * A whole-number percentage, 0 until set.
     */
    private int minimumDiscount;        // 最低折扣（%）
    /**
     * Null until set.
     */
    private BigDecimal minimumPriceupdate; // 最大改价金额
    /**
     * Both permission ints default to 0 when absent, which is the allowing value in these
     * comments.
     */
    private int giftPermission;         // 0 可使用赠品
    private int couponsPermission;      // 0 可使用卡券
    /**
     * Any value other than 1, including the default 0, means not a joint creator.
     */
    private int jointCreator;           // 1 联创人员
    private String jointName;
    private String jointStaffId;
    private String password;            // 本地记住的密码
    /**
     * The getter is named isRememberPsd, which follows the JavaBean boolean pattern for property
     * rememberPsd.
     */
    private boolean rememberPsd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getMinimumDiscount() {
        return minimumDiscount;
    }

    public void setMinimumDiscount(int minimumDiscount) {
        this.minimumDiscount = minimumDiscount;
    }

    public BigDecimal getMinimumPriceupdate() {
        return minimumPriceupdate;
    }

    public void setMinimumPriceupdate(BigDecimal minimumPriceupdate) {
        this.minimumPriceupdate = minimumPriceupdate;
    }

    public int getGiftPermission() {
        return giftPermission;
    }

    public void setGiftPermission(int giftPermission) {
        this.giftPermission = giftPermission;
    }

    public int getCouponsPermission() {
        return couponsPermission;
    }

    public void setCouponsPermission(int couponsPermission) {
        this.couponsPermission = couponsPermission;
    }

    public int getJointCreator() {
        return jointCreator;
    }

    public void setJointCreator(int jointCreator) {
        this.jointCreator = jointCreator;
    }

    public String getJointName() {
        return jointName;
    }

    public void setJointName(String jointName) {
        this.jointName = jointName;
    }

    public String getJointStaffId() {
        return jointStaffId;
    }

    public void setJointStaffId(String jointStaffId) {
        this.jointStaffId = jointStaffId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRememberPsd() {
        return rememberPsd;
    }

    public void setRememberPsd(boolean rememberPsd) {
        this.rememberPsd = rememberPsd;
    }

    /**
     * Copies all seventeen fields one by one. The copy shares the immutable String and BigDecimal
     * objects, so editing the copy never changes the original. A new field must be added here too,
     * or copies will carry its default.
     */
    public StaffBean copy() {
        StaffBean copyBean = new StaffBean();
        copyBean.setId(this.getId());
        copyBean.setToken(this.getToken());
        copyBean.setStaffId(this.getStaffId());
        copyBean.setName(this.getName());
        copyBean.setPhone(this.getPhone());
        copyBean.setAvatar(this.getAvatar());
        copyBean.setType(this.getType());
        copyBean.setShopId(this.getShopId());
        copyBean.setMinimumDiscount(this.getMinimumDiscount());
        copyBean.setMinimumPriceupdate(this.getMinimumPriceupdate());
        copyBean.setGiftPermission(this.getGiftPermission());
        copyBean.setCouponsPermission(this.getCouponsPermission());
        copyBean.setJointCreator(this.getJointCreator());
        copyBean.setJointName(this.getJointName());
        copyBean.setJointStaffId(this.getJointStaffId());
        copyBean.setPassword(this.getPassword());
        copyBean.setRememberPsd(this.isRememberPsd());
        return copyBean;
    }
}
