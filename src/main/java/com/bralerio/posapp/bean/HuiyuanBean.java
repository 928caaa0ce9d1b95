/*
 * Serializable member record with identity, contact, source channel, gender and birthday, points,
 * total spend, balance, the registering staff name and a promotion staff id. It has getters and
 * setters only.
 */
package com.bralerio.posapp.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 会员信息
 */
public class HuiyuanBean implements Serializable {
    private String id;
    private String name;
    private String nickname;
    private String nameShow;        // 显示名称
    private String phone;
    private String avatar;
    private String channel;         // 来源渠道，空为店内
    private int gender;             // 0 未知 1 男 2 女
    /**
     * Multiply by 1000 before passing it to java.util.Date or Calendar, which use milliseconds; it
     * is 0 until set.
     */
    private long birthday;          // 生日（秒）
    /**
     * The BigDecimal fields are null until set. Compare them with compareTo, not equals, because
     * equals also checks scale: 1.0 and 1.00 are not equal under equals.
     */
    private BigDecimal rewardpoint; // 积分
    private BigDecimal amount;      // 累计消费
    private BigDecimal balance;     // 余额
    private String staffname;       // 登记员工
    /**
     * An int, 0 until set, while CsrmBean.id is a String.
     */
    private int csrmid;             // 推广人员ID

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNameShow() {
        return nameShow;
    }

    public void setNameShow(String nameShow) {
        this.nameShow = nameShow;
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

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public BigDecimal getRewardpoint() {
        return rewardpoint;
    }

    public void setRewardpoint(BigDecimal rewardpoint) {
        this.rewardpoint = rewardpoint;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getStaffname() {
        return staffname;
    }

    public void setStaffname(String staffname) {
        this.staffname = staffname;
    }

    public int getCsrmid() {
        return csrmid;
    }

    public void setCsrmid(int csrmid) {
        this.csrmid = csrmid;
    }
}
