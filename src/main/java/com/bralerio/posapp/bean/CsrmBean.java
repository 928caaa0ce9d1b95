/*
 * Serializable record for a promotion staff member with channel, names, sex code, phone and
 * address, exposed through getters and setters only.
 */
package com.bralerio.posapp.bean;

import java.io.Serializable;

/**
 * 推广人员信息
 */
public class CsrmBean implements Serializable {
    /**
     * A String, while HuiyuanBean.csrmid is an int, so matching the two needs a conversion.
     */
    private String id;
    private String channel;      // 推广渠道
    private String nickname;
    private String username;
    /**
     * An int with no codes defined in this class; 0 until set.
     */
    private int usersex;
    private String userphone;
    private String useraddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUsersex() {
        return usersex;
    }

    public void setUsersex(int usersex) {
        this.usersex = usersex;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public String getUseraddress() {
        return useraddress;
    }

    public void setUseraddress(String useraddress) {
        this.useraddress = useraddress;
    }
}
