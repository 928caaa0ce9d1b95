/*
 * Holds one share-gift reward record for a user in a Serializable bean of plain getters and
 * setters, and derives display text and values from its raw fields. Two values are parsed lazily
 * from the JSON in rewardDetail and kept in fields: the reward description text and the money
 * amount. The status checks read status, expireTime, usedCount, useLimit and verificationId at
 * call time, and compare expireTime against the current clock. The text getters then turn these
 * checks into labels, with getVerificationStatusText trying them in a fixed order.
 */
package com.bralerio.posapp.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralerio.posapp.util.PosOrderCalculateHelper;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShareGiftUserRewardBean implements Serializable {
    //礼物类型。money：抵扣金   prize：奖品  discount：折扣
    public static final String SHAREGIFT_REWARD_TYPE_MONEY="money";
    public static final String SHAREGIFT_REWARD_TYPE_PRIZE="prize";
    public static final String SHAREGIFT_REWARD_TYPE_DISCOUNT="discount";

    private String id;
    private String rewardNo;
    private Integer userId;
    private String shopId;
    private Integer inviteId;
    private String role; // 角色: inviter-邀请人, invitee-被邀请人
    private String rewardType; //奖励类型: money-抵扣金, prize-奖品, discount-折扣
    private String rewardDetail; //奖励详情，例如:{"discount":6} 表示6折   {"name":"礼品名称","desc":"留空或填写内容"}
    private Integer expireDays;
    /**
     * Treated as Unix seconds: the expiry checks compare it with System.currentTimeMillis() /
     * 1000, and null means the reward never expires.
     */
    private Integer expireTime;
    private BigDecimal minConsumeAmount;
    /**
     * useLimit and usedCount only limit use when both are non-null; if either is null, the usage
     * limit is never reached.
     */
    private Integer useLimit;
    private Integer usedCount;
    private Integer status;
    private Integer receiveTime;
    private Integer createTime;
    private Integer updateTime;

    // 核销信息
    private Integer verificationId;
    private Integer verificationTime;

    // 格式化的时间字段
    private String expireTimeFormatted;
    private String receiveTimeFormatted;
    private String createTimeFormatted;
    private String verificationTimeFormatted;

    // 关联数据
    private String userNickname;
    private String shopName;
    private String inviterNickname;
    private String verifyNo;
    private String verifyEmployeeName;


    private BigDecimal couponValue;//单券面值
    private BigDecimal discountRate;
    private String prizeName;


    private BigDecimal orderAmount;
    private String orderNo;
    // 展示字段
    private String statusDesc;
    private String rewardTypeDesc;
    private String roleDesc;
    /**
     * Cache for getrewardDetailTextDes; nothing else in the class writes it, so it is filled on
     * the first call and not refreshed by the setters.
     */
    private String rewardDetailTextDes;
    public String getrewardDetailTextDes(){
        // A non-empty cached value is returned as is, so changing rewardDetail or rewardType
        // afterwards has no effect; an empty cached value (the default case) is rebuilt on every
        // call.
        if (null != rewardDetailTextDes && !rewardDetailTextDes.isEmpty()){
            return rewardDetailTextDes;
        }
        JSONObject jsonObject= JSON.parseObject(rewardDetail);
        // Each branch reads a different key from the JSON, for example prize
        // {"name":"Mug","desc":"red"} gives "Mug:red", money {"amount":"10"} gives "¥ 10" and
        // discount {"discount":6} gives "6折".
        switch (rewardType){
            case SHAREGIFT_REWARD_TYPE_PRIZE:
                rewardDetailTextDes=jsonObject.getString("name")+":"+jsonObject.getString("desc");
                break;
            case SHAREGIFT_REWARD_TYPE_MONEY:
                rewardDetailTextDes="¥ "+jsonObject.getString("amount");
                break;
            case SHAREGIFT_REWARD_TYPE_DISCOUNT:
                rewardDetailTextDes=jsonObject.getString("discount")+"折";
                break;
            default:
                rewardDetailTextDes="";
        }
        return rewardDetailTextDes;

    }
    /**
     * Cache for getRewardMoney, with no setter; once any value, including zero, is stored, later
     * changes to rewardType or rewardDetail are not reflected.
     */
    private BigDecimal rewardMoney;//奖励金额
    public BigDecimal getRewardMoney() {
        if (null!=rewardMoney){
            return rewardMoney;
        }
        // Every non-money type resolves to zero, so callers can add the result into totals without
        // checking the type first.
        if (!SHAREGIFT_REWARD_TYPE_MONEY.equals(rewardType)){//只有抵价金有金额
            rewardMoney=BigDecimal.ZERO;
            return rewardMoney;
        }
        if (null==rewardDetail||rewardDetail.trim().isEmpty()){
            rewardMoney=BigDecimal.ZERO;
            return rewardMoney;
        }
        // Any failure while parsing or converting is turned into zero; for example
        // {"amount":"5.5"} yields 5.5, while malformed JSON yields 0.
        try {
            JSONObject jsonObject = JSON.parseObject(rewardDetail);
            String amount = jsonObject.getString("amount");
            rewardMoney = PosOrderCalculateHelper.strToBigDecimal(amount);
        }catch (Exception ex){
            rewardMoney=BigDecimal.ZERO;
        }
        return rewardMoney;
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

    public String getRewardNo() {
        return rewardNo;
    }

    public void setRewardNo(String rewardNo) {
        this.rewardNo = rewardNo;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getInviteId() {
        return inviteId;
    }

    public void setInviteId(Integer inviteId) {
        this.inviteId = inviteId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getRewardDetail() {
        return rewardDetail;
    }

    /**
     * Returns true for null or a zero-length string; a string of spaces counts as not empty.
     */
    public static boolean isStrEmpty(String str) {
        return str == null || TextUtils.isEmpty(str);
    }
    public void setRewardDetail(String rewardDetail) {
        this.rewardDetail = rewardDetail;
    }

    public Integer getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(Integer expireDays) {
        this.expireDays = expireDays;
    }

    public Integer getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Integer expireTime) {
        this.expireTime = expireTime;
    }

    public BigDecimal getMinConsumeAmount() {
        return minConsumeAmount;
    }
    /**
     * Null and zero both show the no-limit text; any other value is shown through doubleValue, so
     * 50.00 prints as "¥ 50.0".
     */
    public String getMinConSumeAmountText(){
        if (null!=minConsumeAmount){
            if (minConsumeAmount.compareTo(BigDecimal.ZERO)==0){
                return "不限制";
            }else {
                return "¥ "+minConsumeAmount.doubleValue();
            }
        }
        return "不限制";
    }
    public void setMinConsumeAmount(BigDecimal minConsumeAmount) {
        this.minConsumeAmount = minConsumeAmount;
    }

    public Integer getUseLimit() {
        return useLimit;
    }

    public void setUseLimit(Integer useLimit) {
        this.useLimit = useLimit;
    }

    public Integer getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(Integer usedCount) {
        this.usedCount = usedCount;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Integer receiveTime) {
        this.receiveTime = receiveTime;
    }

    public Integer getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Integer createTime) {
        this.createTime = createTime;
    }

    public Integer getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getVerificationId() {
        return verificationId;
    }

    public void setVerificationId(Integer verificationId) {
        this.verificationId = verificationId;
    }

    public Integer getVerificationTime() {
        return verificationTime;
    }

    public void setVerificationTime(Integer verificationTime) {
        this.verificationTime = verificationTime;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getRewardTypeDesc() {
        return rewardTypeDesc;
    }

    public void setRewardTypeDesc(String rewardTypeDesc) {
        this.rewardTypeDesc = rewardTypeDesc;
    }

    public String getRoleDesc() {
        return roleDesc;
    }

    public void setRoleDesc(String roleDesc) {
        this.roleDesc = roleDesc;
    }

    public String getExpireTimeFormatted() {
        return expireTimeFormatted;
    }

    public void setExpireTimeFormatted(String expireTimeFormatted) {
        this.expireTimeFormatted = expireTimeFormatted;
    }

    public String getReceiveTimeFormatted() {
        return receiveTimeFormatted;
    }

    public void setReceiveTimeFormatted(String receiveTimeFormatted) {
        this.receiveTimeFormatted = receiveTimeFormatted;
    }

    public String getCreateTimeFormatted() {
        return createTimeFormatted;
    }

    public void setCreateTimeFormatted(String createTimeFormatted) {
        this.createTimeFormatted = createTimeFormatted;
    }

    public String getVerificationTimeFormatted() {
        return verificationTimeFormatted;
    }

    public void setVerificationTimeFormatted(String verificationTimeFormatted) {
        this.verificationTimeFormatted = verificationTimeFormatted;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getInviterNickname() {
        return inviterNickname;
    }

    public void setInviterNickname(String inviterNickname) {
        this.inviterNickname = inviterNickname;
    }

    public String getVerifyNo() {
        return verifyNo;
    }

    public void setVerifyNo(String verifyNo) {
        this.verifyNo = verifyNo;
    }

    public String getVerifyEmployeeName() {
        return verifyEmployeeName;
    }

    public void setVerifyEmployeeName(String verifyEmployeeName) {
        this.verifyEmployeeName = verifyEmployeeName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public BigDecimal getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(BigDecimal discountRate) {
        this.discountRate = discountRate;
    }

    public BigDecimal getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(BigDecimal couponValue) {
        this.couponValue = couponValue;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    // 判断是否可以核销
    public boolean isVerifiable() {
        // Only status 0 can be verified, and this check alone does not look at verificationId. The
        // reward also fails once now is past expireTime, or once usedCount reaches useLimit; for
        // example useLimit 1 with usedCount 1 returns false.
        if (status == null || status != 0) return false;
        if (expireTime != null && expireTime < System.currentTimeMillis() / 1000) return false;
        if (useLimit != null && usedCount != null && usedCount >= useLimit) return false;
        return true;
    }

    // 判断是否已过期
    public boolean isExpired() {
        // Uses a strict less-than on seconds, so a reward whose expireTime equals the current
        // second is not yet expired.
        return expireTime != null && expireTime < System.currentTimeMillis() / 1000;
    }

    // 判断使用次数是否用完
    public boolean isUsageLimitReached() {
        return useLimit != null && usedCount != null && usedCount >= useLimit;
    }

    // 判断是否已核销
    public boolean isVerified() {
        // Only a positive id counts, so 0 or a negative value is treated the same as no
        // verification.
        return verificationId != null && verificationId > 0;
    }

    // 获取状态文本
    public String getStatusText() {
        if (status == null) return "未知";

        // 如果有核销ID，则显示"已核销"
        if (isVerified()) {
            return "已核销";
        }

        switch (status) {
            case 0: return "未使用";
            case 1: return "已使用";
            case 2: return "已过期";
            case 3: return "已作废";
            // Unrecognised codes keep the raw number visible, for example status 7 gives "未知(7)".
            default: return "未知(" + status + ")";
        }
    }

    // 获取奖励类型文本
    public String getRewardTypeText() {
        if (rewardType == null) return "未知";

        switch (rewardType) {
            case SHAREGIFT_REWARD_TYPE_MONEY: return "抵扣金";
            case SHAREGIFT_REWARD_TYPE_PRIZE: return "奖品";
            case SHAREGIFT_REWARD_TYPE_DISCOUNT: return "折扣";
            // Unrecognised types are shown with their raw value in brackets, as with status.
            default: return "未知(" + rewardType + ")";
        }
    }

    // 获取角色文本
    public String getRoleText() {
        if (role == null) return "未知";

        switch (role) {
            case "inviter": return "邀请人奖励";
            case "invitee": return "被邀请人奖励";
            // Only the exact lowercase strings match; any other role, such as "Inviter", shows
            // "未知(Inviter)".
            default: return "未知(" + role + ")";
        }
    }

    // 获取核销状态文本
    public String getVerificationStatusText() {
        // The order of these checks decides the label: verified wins over everything else, and
        // expiry is tested before the usage limit, so an expired and used-up reward with status 0
        // shows "已过期".
        if (isVerified()) {
            return "已核销";
        }

        if (isVerifiable()) {
            return "可核销";
        }

        if (isExpired()) {
            return "已过期";
        }

        if (isUsageLimitReached()) {
            return "次数用完";
        }

        // This is reached when the reward is not expired and not used up, but its status is not 0,
        // for example status 1 or 3.
        return "不可用";
    }

    @Override
    public String toString() {
        // Calls getStatusText, isVerified and isVerifiable, so the printed flags depend on the
        // clock at the moment toString runs.
        return "ShareGiftUserRewardBean{" +
                "id=" + id +
                ", rewardNo='" + rewardNo + '\'' +
                ", userId=" + userId +
                ", shopId=" + shopId +
                ", rewardType='" + rewardType + '\'' +
                ", status=" + status +
                ", statusText='" + getStatusText() + '\'' +
                ", verificationId=" + verificationId +
                ", isVerified=" + isVerified() +
                ", isVerifiable=" + isVerifiable() +
                '}';
    }
}
