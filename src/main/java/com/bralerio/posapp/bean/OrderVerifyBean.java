/*
 * Holds one order verification entry, a number and an int type, which OrderBean keeps in its
 * orderVerifyList; values come from the two-argument constructor or the setters, with no checks.
 */
package com.bralerio.posapp.bean;

import java.io.Serializable;

public class OrderVerifyBean implements Serializable {
    private String verifyNo;
    private int verifyType;

    // 无参构造
    public OrderVerifyBean() {
    }

    // 带参构造
    public OrderVerifyBean(String verifyNo, int verifyType) {
        this.verifyNo = verifyNo;
        this.verifyType = verifyType;
    }

    public String getVerifyNo() {
        return verifyNo;
    }

    public void setVerifyNo(String verifyNo) {
        this.verifyNo = verifyNo;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    @Override
    public String toString() {
        // Output looks like OrderVerifyBean{, verifyNo='A1', verifyType=2}, and a null verifyNo
        // prints as 'null' inside the quotes.
        return "OrderVerifyBean{" +
                ", verifyNo='" + verifyNo + '\'' +
                ", verifyType=" + verifyType +
                '}';
    }
}
