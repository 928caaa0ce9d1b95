/*
 * Keeps the logged-in staff member in memory and persists it through SpUtil. It stores the staff
 * as JSON, a last-login timestamp, a remember-password flag and a JSON list of earlier logins.
 * setNowLoginStaffBean writes all of these together. getNowLoginStaffBean falls back to the stored
 * JSON when the in-memory field is empty. useLoginPos reads the timestamp to decide whether
 * today's POS binding is still needed. loginOut zeroes that timestamp and drops the in-memory
 * staff. Storage writes use Gson and reads use fastjson.
 */
package com.bralerio.posapp.util;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SpUtil;
import com.bralerio.posapp.bean.StaffBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录帮助类
 */
public class APPLoginUtil {

    /**
     * Staff type value that isBoss compares against getType().
     */
    public static final int TYPE_BOSS = 999;
    /**
     * Staff type value that isStore compares against getType().
     */
    public static final int TYPE_MANAGER = 0;


    private static APPLoginUtil sInstance;

    private APPLoginUtil() {
    }

    /**
     * Double-checked creation. The outer null test skips locking once the instance exists. The
     * inner test stops two threads that both passed the outer test from each building an instance.
     */
    public static APPLoginUtil getInstance() {
        if (sInstance == null) {
            synchronized (APPLoginUtil.class) {
                if (sInstance == null) {
                    sInstance = new APPLoginUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 当前登录的员工
     */
    private StaffBean staffBean;

    /**
     * Assign the field first so later getNowLoginStaffBean calls see it without reading storage. A
     * null argument only zeroes the timestamp, which makes useLoginPos return true. A non-null one
     * stamps the current time, saves it as JSON and merges it into the history list.
     */
    public void setNowLoginStaffBean(StaffBean staffBean) {
        this.staffBean = staffBean;
        if (staffBean == null) {
            setStaffLastLoginTime(0);
        } else {
            setStaffLastLoginTime(System.currentTimeMillis());
            setKEYS_STAFF_INFO(new Gson().toJson(staffBean));
            setKEYS_STAFF_LIST_INFO(staffBean);
        }
    }

    /**
     * The stored JSON is parsed only while the in-memory field is null, and the result is cached.
     * The result can still be null, which isBoss and isStore check before calling getType.
     */
    public StaffBean getNowLoginStaffBean() {
        if (staffBean == null) {
            staffBean = JSON.parseObject(getKEYS_STAFF_INFO(), StaffBean.class);
        }
        return staffBean;
    }

    public boolean isBoss() {
        if (getNowLoginStaffBean() == null) return false;
        return getNowLoginStaffBean().getType() == TYPE_BOSS;
    }

    public boolean isStore() {
        if (getNowLoginStaffBean() == null) return false;
        return getNowLoginStaffBean().getType() == TYPE_MANAGER;
    }

    /**
     * The discount is changed on the current staff object and then saved through
     * setNowLoginStaffBean. That also rewrites the stored JSON and the history, and resets the
     * last-login time to now.
     */
    public void updateNowLoginStaffBeanMinimumDiscount(int minimumDiscount) {
        StaffBean staffBean = getNowLoginStaffBean();
        staffBean.setMinimumDiscount(minimumDiscount);
        setNowLoginStaffBean(staffBean);
    }

    private String KEYS_STAFF_INFO = "KEYS_STAFF_INFO";

    private void setKEYS_STAFF_INFO(String value) {
        SpUtil.getInstance().setStringValue(KEYS_STAFF_INFO, value);
    }

    private String getKEYS_STAFF_INFO() {
        return SpUtil.getInstance().getStringValue(KEYS_STAFF_INFO);
    }


    private String KEYS_STAFF_LAST_LOGIN_TIME = "CTKK_KEYS_STAFF_LAST_LOGIN_TIME";

    private void setStaffLastLoginTime(long time) {
        SpUtil.getInstance().setLongValue(KEYS_STAFF_LAST_LOGIN_TIME, time);
    }

    private long getStaffLastLoginTime() {
        return SpUtil.getInstance().getLongValue(KEYS_STAFF_LAST_LOGIN_TIME);
    }

    private String KEYS_STAFF_REMEMBER_PSD = "KEYS_STAFF_REMEMBER_PSD";

    public void setKEYS_STAFF_REMEMBER_PSD(boolean value) {
        SpUtil.getInstance().setBooleanValue(KEYS_STAFF_REMEMBER_PSD, value);
    }

    public boolean getKEYS_STAFF_REMEMBER_PSD() {
        return SpUtil.getInstance().getBooleanValue(KEYS_STAFF_REMEMBER_PSD);
    }

    /**
     * 输入折扣或腹使用全款界面记住输入
     */
    private String KEYS_STAFF_REMEMBER_INPUT_ZHEKOU_ALLIN = "KEYS_STAFF_REMEMBER_INPUT_ZHEKOU_ALLIN";

    public void setKEYS_STAFF_REMEMBER_INPUT_ZHEKOU_ALLIN(boolean value) {
        SpUtil.getInstance().setBooleanValue(getNowLoginStaffBean().getId()+KEYS_STAFF_REMEMBER_PSD, value);
    }
    public boolean getKEYS_STAFF_REMEMBER_INPUT_ZHEKOU_ALLIN() {
        return SpUtil.getInstance().getBooleanValue(getNowLoginStaffBean().getId()+KEYS_STAFF_REMEMBER_PSD);
    }

    /**
     * 判断当天是否需要进行pos机绑定登录，如果当天首次登录，需要再次绑定，已经绑定过就不需要绑定了
     *
     * @return true-需要绑定 false-不需要绑定
     */
    public boolean useLoginPos() {
        // Zero is the value written by loginOut and setNowLoginStaffBean(null), so it always
        // counts as needing a bind. Example: a stored time from yesterday makes isToday false, and
        // this returns true.
        if (getStaffLastLoginTime() == 0) return true;
        return !TimeUtil.isToday(getStaffLastLoginTime());
    }

    /**
     * Only the timestamp and the in-memory staff are cleared here, and the history list is kept.
     */
    public void loginOut() {
        setStaffLastLoginTime(0);
        this.staffBean = null;
    }


    /**
     * 设置历史登录账号
     *
     * @param staffBean
     */
    private void setKEYS_STAFF_LIST_INFO(StaffBean staffBean) {
        // Reading the history also replaces staffBeanOldList with the stored list. A match needs
        // both staffId and password to be equal, so the same staffId with a new password is added
        // as a second entry.
        List<StaffBean> list = getStaffBeanOldList();
        boolean isContains = false;
        for (StaffBean bean : list) {
            if (bean.getStaffId().equals(staffBean.getStaffId()) && bean.getPassword().equals(staffBean.getPassword())) {
                //已经包含此账号
                isContains = true;
                break;
            }
        }
        if (!isContains) {
            // Appends to the list just loaded by getStaffBeanOldList, so what gets saved is the
            // stored history plus this one entry.
            staffBeanOldList.add(staffBean);
        }
        String value = new Gson().toJson(staffBeanOldList);
        SpUtil.getInstance().setStringValue(KEYS_STAFF_LIST_INFO, value);
    }

    private String KEYS_STAFF_LIST_INFO = "KEYS_STAFF_LIST_INFO";

    private String getKEYS_STAFF_LIST_INFO() {
        String s = SpUtil.getInstance().getStringValue(KEYS_STAFF_LIST_INFO);
        // 集合中含有密码，只记录长度
        L.e("登录账号集合长度：" + (s == null ? 0 : s.length()));
        return s;
    }

    /**
     * Cached history. It stays empty until storage holds a list, and it is replaced on every read
     * that finds stored text.
     */
    private List<StaffBean> staffBeanOldList = new ArrayList<>();

    public List<StaffBean> getStaffBeanOldList() {
        String s = getKEYS_STAFF_LIST_INFO();
        // Only non-empty stored text replaces the cache. Otherwise the previous contents are
        // returned unchanged.
        if (s != null && s != "" && s.length() > 0) {
            staffBeanOldList = JSON.parseArray(s, StaffBean.class);
        }
        L.e("历史登录账号：" + staffBeanOldList.size() + "个");
        return staffBeanOldList;
    }

    public StaffBean getOldStaffBean(String staffIdOld) {
        return staffBean;
    }

}
