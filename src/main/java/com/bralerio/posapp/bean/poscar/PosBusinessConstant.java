/*
 * Groups int codes and money-rounding settings used by the POS order beans. Being final with a
 * private constructor, the class cannot be instantiated or subclassed.
 */
package com.bralerio.posapp.bean.poscar;

import java.math.RoundingMode;

public final class PosBusinessConstant {
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_DISABLE = 1;

    public static final int LEASE_NO = 0;
    public static final int LEASE_YES = 1;

    public static final int TAX_INCLUDE_NO = 0;
    public static final int TAX_INCLUDE_YES = 1;

    public static final int TAX_FREE_NO = 0; // 是否免税： 0:非免税商品, 1:免税商品
    public static final int TAX_FREE_YES = 1;

    /**
     * Discounts range from 0 to 100, and DISCOUNT_FULL equals DISCOUNT_MAX. PosOrderSubmitBean
     * starts reqZhekou at this full value of 100.
     */
    public static final int DISCOUNT_MIN = 0;
    public static final int DISCOUNT_MAX = 100;
    public static final int DISCOUNT_FULL = 100;

    public static final int BUY_NUM_MIN = 1;

    public static final int ORDER_SOURCE_POS = 1;

    //0现金, 1在线, 2微信, 3支付宝
    public static final int PAY_TYPE_CASH = 0;
    public static final int PAY_TYPE_ONLINE = 1;
    public static final int PAY_TYPE_WECHAT = 2;
    public static final int PAY_TYPE_ALIPAY = 3;
    /**
     * At -1, NOCHOOSE lies outside the 0 to 3 range of the real pay types.
     */
    public static final int PAY_TYPE_NOCHOOSE = -1;

    /**
     * Money is rounded to two places, half up. For example, 12.345 with setScale(2, HALF_UP)
     * becomes 12.35, while 12.344 becomes 12.34.
     */
    public static final int MONEY_SCALE = 2;
    public static final RoundingMode MONEY_ROUND = RoundingMode.HALF_UP;

    //0:取消,1:完成
    public static final int PAY_STATUS_CANCEL = 0;
    public static final int PAY_STATUS_SUCCESS = 1;

    // 0:未验证, 1:核销码验证, 2:核销码外验证
    public static final int VERIFY_TYPE_NONE = 0;
    public static final int VERIFY_TYPE_INVITE = 1;
    public static final int VERIFY_TYPE_OTHER = 2;

    private PosBusinessConstant() {
    }
}
