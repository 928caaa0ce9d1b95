/*
 * Holds the data of one customized order as a plain mutable record: customer and delivery values,
 * the chosen good, a set of garment option strings, status, payment and order link, the bound
 * member, customer and staff, and lists of gifts and coupons. Every field is private and reached
 * only through a getter and setter pair that store and return the value unchanged, with no
 * validation, defaults or derived values. Unset object fields read as null and unset numeric
 * fields as 0. Counts and lists, and ids and embedded objects, are stored separately, and nothing
 * here keeps them consistent.
 */
package com.bralerio.posapp.bean;

import java.util.List;

/**
 * 定制单详细信息
 */
public class CustomizedBean {

    /**
     * Stays null until set; this class never generates an id itself.
     */
    private String id;
    /**
     * A long whose unit is not handled here; 0 means it was never set, so callers cannot tell an
     * unset value from an explicit 0.
     */
    private long createTime;
    /**
     * Stored as a raw int; the class defines no constants or range for it, so any value is
     * accepted, including 0 for unset.
     */
    private int customizedType;
    private String cName;
    /**
     * cNums and cPrice are Strings, so any numeric parsing, rounding or arithmetic on them has to
     * happen in callers; a null or non-numeric value passes through untouched.
     */
    private String cNums;
    private String cPrice;
    private String cPhone;
    private String cTime;
    private String cMailaddress;
    /**
     * An int code with no constants defined here; unset reads as 0.
     */
    private int cMailtype;//取件方式
    private String cGoodid;
    private String cGoodname;
    private String cGoodimg;
    /**
     * The g-prefixed fields below are free-form Strings, one per garment option, and none is
     * validated or limited to a set of choices here.
     */
    private String gColor;//颜色
    private String gHuase; // 花色
    private String gSize; // 尺寸
    private String gMianliao; // 面料
    private String gFuliao; // 辅料
    private String gLalian; // 拉链
    private String gLingxing; // 领型
    private String gXiuxing; // 袖型
    private String gQunxing; // 裙型
    private String gXiuhua; // 绣花
    private String gGlinggao; // 肩（领）高
    private String gGxiuchang; // 袖长
    private String gGqunchang; // 裙长
    private String gGchachang; // 衩长
    /**
     * bB1 to bB14 are fourteen parallel String slots, each with an identical getter and setter;
     * nothing groups them into an array, so adding a slot means a new field plus its own accessor
     * pair.
     */
    private String bB1;
    private String bB2;
    private String bB3;
    private String bB4;
    private String bB5;
    private String bB6;
    private String bB7;
    private String bB8;
    private String bB9;
    private String bB10;
    private String bB11;
    private String bB12;
    private String bB13;
    private String bB14;
    private String tips; // 备注

    /**
     * A raw int that reads 0 when unset; no transitions between values are enforced, so any
     * setStatus call simply overwrites it.
     */
    private int status;//申请状态

    /**
     * orderId and paytype are independent of status; a bean can hold an orderId alongside any
     * status or paytype value.
     */
    private String orderId;
    private int paytype;

    /**
     * huiyuanId and huiyuanName are stored apart from the huiyuan object below, and setting one
     * side does not update the other.
     */
    private String huiyuanId;
    private String huiyuanName;
    private String csrmId;
    private String csrmName;//绑定客户会员
    /**
     * staffId and staffStaffid are two distinct Strings with their own accessors; neither is
     * derived from the other.
     */
    private String staffId;
    private String staffStaffid;
    private String staffName;//绑定业务员

    private HuiyuanBean huiyuan;

    /**
     * gift_nums and coupons_nums are plain ints stored apart from the gifts and coupons lists;
     * setGifts does not update gift_nums, so a bean can report 2 gifts while holding a list of 3
     * or a null list.
     */
    private int gift_nums;
    private int coupons_nums;
    private List<GiftSkuBean> gifts;
    private List<CouponsBean> coupons;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }


    public int getCustomizedType() {
        return customizedType;
    }

    public void setCustomizedType(int customizedType) {
        this.customizedType = customizedType;
    }

    /**
     * Accessor names upper-case the letter after the one-letter prefix, so cName is exposed as
     * getCName and setCName; under the JavaBeans naming rule, a property read from these methods
     * is named CName, not cName.
     */
    public String getCName() {
        return cName;
    }

    public void setCName(String cName) {
        this.cName = cName;
    }

    public String getCNums() {
        return cNums;
    }

    public void setCNums(String cNums) {
        this.cNums = cNums;
    }

    public String getCPrice() {
        return cPrice;
    }

    public void setCPrice(String cPrice) {
        this.cPrice = cPrice;
    }

    public String getCPhone() {
        return cPhone;
    }

    public void setCPhone(String cPhone) {
        this.cPhone = cPhone;
    }

    public String getCTime() {
        return cTime;
    }

    public void setCTime(String cTime) {
        this.cTime = cTime;
    }

    public String getCMailaddress() {
        return cMailaddress;
    }

    public void setCMailaddress(String cMailaddress) {
        this.cMailaddress = cMailaddress;
    }

    public int getCMailtype() {
        return cMailtype;
    }

    public void setCMailtype(int cMailtype) {
        this.cMailtype = cMailtype;
    }

    public String getCGoodid() {
        return cGoodid;
    }

    public void setCGoodid(String cGoodid) {
        this.cGoodid = cGoodid;
    }

    public String getCGoodname() {
        return cGoodname;
    }

    public void setCGoodname(String cGoodname) {
        this.cGoodname = cGoodname;
    }

    public String getCGoodimg() {
        return cGoodimg;
    }

    public void setCGoodimg(String cGoodimg) {
        this.cGoodimg = cGoodimg;
    }

    public String getGColor() {
        return gColor;
    }

    public void setGColor(String gColor) {
        this.gColor = gColor;
    }

    public String getGHuase() {
        return gHuase;
    }

    public void setGHuase(String gHuase) {
        this.gHuase = gHuase;
    }

    public String getGSize() {
        return gSize;
    }

    public void setGSize(String gSize) {
        this.gSize = gSize;
    }

    public String getGMianliao() {
        return gMianliao;
    }

    public void setGMianliao(String gMianliao) {
        this.gMianliao = gMianliao;
    }

    public String getGFuliao() {
        return gFuliao;
    }

    public void setGFuliao(String gFuliao) {
        this.gFuliao = gFuliao;
    }

    public String getGLalian() {
        return gLalian;
    }

    public void setGLalian(String gLalian) {
        this.gLalian = gLalian;
    }

    public String getGLingxing() {
        return gLingxing;
    }

    public void setGLingxing(String gLingxing) {
        this.gLingxing = gLingxing;
    }

    public String getGXiuxing() {
        return gXiuxing;
    }

    public void setGXiuxing(String gXiuxing) {
        this.gXiuxing = gXiuxing;
    }

    public String getGQunxing() {
        return gQunxing;
    }

    public void setGQunxing(String gQunxing) {
        this.gQunxing = gQunxing;
    }

    public String getGXiuhua() {
        return gXiuhua;
    }

    public void setGXiuhua(String gXiuhua) {
        this.gXiuhua = gXiuhua;
    }

    public String getGGlinggao() {
        return gGlinggao;
    }

    public void setGGlinggao(String gGlinggao) {
        this.gGlinggao = gGlinggao;
    }

    public String getGGxiuchang() {
        return gGxiuchang;
    }

    public void setGGxiuchang(String gGxiuchang) {
        this.gGxiuchang = gGxiuchang;
    }

    public String getGGqunchang() {
        return gGqunchang;
    }

    public void setGGqunchang(String gGqunchang) {
        this.gGqunchang = gGqunchang;
    }

    public String getGGchachang() {
        return gGchachang;
    }

    public void setGGchachang(String gGchachang) {
        this.gGchachang = gGchachang;
    }

    public String getBB1() {
        return bB1;
    }

    public void setBB1(String bB1) {
        this.bB1 = bB1;
    }

    public String getBB2() {
        return bB2;
    }

    public void setBB2(String bB2) {
        this.bB2 = bB2;
    }

    public String getBB3() {
        return bB3;
    }

    public void setBB3(String bB3) {
        this.bB3 = bB3;
    }

    public String getBB4() {
        return bB4;
    }

    public void setBB4(String bB4) {
        this.bB4 = bB4;
    }

    public String getBB5() {
        return bB5;
    }

    public void setBB5(String bB5) {
        this.bB5 = bB5;
    }

    public String getBB6() {
        return bB6;
    }

    public void setBB6(String bB6) {
        this.bB6 = bB6;
    }

    public String getBB7() {
        return bB7;
    }

    public void setBB7(String bB7) {
        this.bB7 = bB7;
    }

    public String getBB8() {
        return bB8;
    }

    public void setBB8(String bB8) {
        this.bB8 = bB8;
    }

    public String getBB9() {
        return bB9;
    }

    public void setBB9(String bB9) {
        this.bB9 = bB9;
    }

    public String getBB10() {
        return bB10;
    }

    public void setBB10(String bB10) {
        this.bB10 = bB10;
    }

    public String getBB11() {
        return bB11;
    }

    public void setBB11(String bB11) {
        this.bB11 = bB11;
    }

    public String getBB12() {
        return bB12;
    }

    public void setBB12(String bB12) {
        this.bB12 = bB12;
    }

    public String getBB13() {
        return bB13;
    }

    public void setBB13(String bB13) {
        this.bB13 = bB13;
    }

    public String getBB14() {
        return bB14;
    }

    public void setBB14(String bB14) {
        this.bB14 = bB14;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getHuiyuanId() {
        return huiyuanId;
    }

    public void setHuiyuanId(String huiyuanId) {
        this.huiyuanId = huiyuanId;
    }

    public String getHuiyuanName() {
        return huiyuanName;
    }

    public void setHuiyuanName(String huiyuanName) {
        this.huiyuanName = huiyuanName;
    }

    public String getCsrmId() {
        return csrmId;
    }

    public void setCsrmId(String csrmId) {
        this.csrmId = csrmId;
    }

    public String getCsrmName() {
        return csrmName;
    }

    public void setCsrmName(String csrmName) {
        this.csrmName = csrmName;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffStaffid() {
        return staffStaffid;
    }

    public void setStaffStaffid(String staffStaffid) {
        this.staffStaffid = staffStaffid;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    /**
     * Returns the stored reference itself, so changes made through it are seen by every holder of
     * this bean.
     */
    public HuiyuanBean getHuiyuan() {
        return huiyuan;
    }

    public void setHuiyuan(HuiyuanBean huiyuan) {
        this.huiyuan = huiyuan;
    }

    public int getGift_nums() {
        return gift_nums;
    }

    public void setGift_nums(int gift_nums) {
        this.gift_nums = gift_nums;
    }

    public int getCoupons_nums() {
        return coupons_nums;
    }

    public void setCoupons_nums(int coupons_nums) {
        this.coupons_nums = coupons_nums;
    }

    /**
     * Returns the stored list, not a copy; adding to or removing from it changes this bean's
     * gifts, and it is null if setGifts was never called.
     */
    public List<GiftSkuBean> getGifts() {
        return gifts;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getGifts;
     * gift_nums is left as it was.
     */
    public void setGifts(List<GiftSkuBean> gifts) {
        this.gifts = gifts;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    /**
     * Handles the reference the same way as setGifts: the list is stored as given and coupons_nums
     * is not recalculated.
     */
    public void setCoupons(List<CouponsBean> coupons) {
        this.coupons = coupons;
    }
}
