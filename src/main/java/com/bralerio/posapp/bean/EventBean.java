/*
 * Pairs an int type code with one String. The six constants name the type codes defined here, but
 * the constructor and setType accept any int, and both fields stay mutable after construction
 * through their setters.
 */
package com.bralerio.posapp.bean;

public class EventBean {
    public static final int EVENT_TYPE_GIFT_CHOOSE = 5000;
    public static final int EVENT_TYPE_CUSTOMIZED_REFUSH = 6000;
    public static final int EVENT_TYPE_GOOD_CHOOSE = 7001;
    public static final int EVENT_TYPE_ORDER_REFUSH = 8001;
    public static final int EVENT_TYPE_HUIYUAN_ADD = 9000;
    public static final int EVENT_TYPE_HUIYUAN_CHOOSE = 9001;

    private int type;
    private String desStr;
    public EventBean(int type, String desStr) {
        this.type = type;
        this.desStr = desStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDesStr() {
        return desStr;
    }

    public void setDesStr(String desStr) {
        this.desStr = desStr;
    }
}
