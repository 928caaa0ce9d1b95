/*
 * Holds one gift-verification order as received, alongside display fields that are derived from
 * it. The raw fields are ids, the amount, the goods JSON, a status code and times in Unix seconds.
 * setGoodsInfo parses the JSON into GoodsItem objects, setStatus and setExpireTime recompute the
 * expiry and status text, and setCreateTime and setUpdateTime format all three timestamps. Derived
 * fields such as expired, goodsCount and goodsSummary are cached once computed and are filled on
 * first read while still null, so a getter may write state. Since expireTimeStr is written only
 * when a create or update time is set, setExpireTime must run before those for the expiry string
 * to appear.
 */
package com.bralerio.posapp.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 赠品订单Bean类
 */
public class ShareGiftVerifyTempOrderBean implements Serializable {

    // 基础字段
    private Integer id;                    // 订单ID
    private Integer shopId;                // 商户ID
    private String orderNo;                // 订单号
    private BigDecimal orderAmount;        // 订单金额
    private String goodsInfo;              // 商品信息(JSON格式)
    private Integer employeeId;            // 员工ID
    private String employeeName;           // 员工姓名
    private Integer status;                // 状态: 1-待核销, 2-已核销, 3-已取消
    /**
     * Counted in seconds; updateExpireInfo treats null, or a value of zero or less, as no expiry
     * at all, giving expired false and the largest remaining counts.
     */
    private Integer expireTime;            // 过期时间(Unix时间戳)
    private Integer createTime;            // 创建时间
    private Integer updateTime;            // 更新时间

    // 扩展字段
    private List<GoodsItem> goodsList;     // 解析后的商品列表
    private String statusDesc;             // 状态描述
    private String createTimeStr;          // 创建时间字符串
    private String expireTimeStr;          // 过期时间字符串
    private String updateTimeStr;          // 更新时间字符串

    // 扩展字段
    private String shopName;               // 商户名称
    private Boolean meetRequirement;       // 是否满足赠品要求
    private BigDecimal minConsumeAmount;   // 最小消费金额
    /**
     * Cached on the first read of getGoodsCount and not reset when goodsInfo changes; setting it
     * back to null makes the next read count the list again.
     */
    private Integer goodsCount;            // 商品数量
    /**
     * Cached on the first read of getGoodsSummary in the same way as goodsCount, so setting it to
     * null makes the next read rebuild the text.
     */
    private String goodsSummary;           // 商品摘要
    private Boolean aboutToExpire;         // 是否即将过期
    private Boolean expired;               // 是否已过期
    private Boolean verifiable;            // 是否可核销
    /**
     * Long.MAX_VALUE when there is no expiry; once past expiry it goes negative, for example -30
     * thirty seconds after expireTime.
     */
    private Long remainingSeconds;         // 剩余秒数
    private Integer remainingMinutes;      // 剩余分钟数

    // Getter和Setter方法
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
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

    public String getGoodsInfo() {
        return goodsInfo;
    }

    /**
     * Replaces goodsList on every call, with null when the JSON is blank or fails to parse, but
     * leaves any cached goodsCount and goodsSummary untouched.
     */
    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
        // 设置时自动解析商品列表
        this.goodsList = parseGoodsInfo(goodsInfo);
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * statusDesc and verifiable are computed here from the expired value at this moment.
     * setExpireTime recomputes them when status is already set, so either order works.
     */
    public void setStatus(Integer status) {
        // updateStatusInfo reads getExpired, which computes the expiry from the current clock when
        // it has not been computed yet.
        this.status = status;
        // 设置状态时自动更新相关字段
        updateStatusInfo();
    }

    public Integer getExpireTime() {
        return expireTime;
    }

    /**
     * Refreshes expired, aboutToExpire and the remaining counts, and statusDesc and verifiable
     * when status is set. It does not refresh expireTimeStr; only updateTimeFormat writes it.
     */
    public void setExpireTime(Integer expireTime) {
        this.expireTime = expireTime;
        // 设置过期时间时自动更新相关字段
        updateExpireInfo();
        // While status is still null, statusDesc and verifiable stay unset here, and a later
        // setStatus or getter computes them.
        if (status != null) {
            updateStatusInfo();
        }
    }

    public Integer getCreateTime() {
        return createTime;
    }

    /**
     * Also refreshes expireTimeStr and updateTimeStr from their current values, because
     * updateTimeFormat formats every timestamp that is not null.
     */
    public void setCreateTime(Integer createTime) {
        this.createTime = createTime;
        // 设置创建时间时自动更新时间字符串
        updateTimeFormat();
    }

    public Integer getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
        // 设置更新时间时自动更新时间字符串
        updateTimeFormat();
    }

    public List<GoodsItem> getGoodsList() {
        // 如果商品列表为空但有商品信息，则重新解析
        if (goodsList == null && goodsInfo != null) {
            goodsList = parseGoodsInfo(goodsInfo);
        }
        return goodsList;
    }

    public void setGoodsList(List<GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public String getStatusDesc() {
        // 如果状态描述为空，则重新生成
        if (statusDesc == null) {
            updateStatusInfo();
        }
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getExpireTimeStr() {
        return expireTimeStr;
    }

    public void setExpireTimeStr(String expireTimeStr) {
        this.expireTimeStr = expireTimeStr;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public void setUpdateTimeStr(String updateTimeStr) {
        this.updateTimeStr = updateTimeStr;
    }

    // 扩展字段方法
    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Boolean getMeetRequirement() {
        return meetRequirement;
    }

    public void setMeetRequirement(Boolean meetRequirement) {
        this.meetRequirement = meetRequirement;
    }

    public BigDecimal getMinConsumeAmount() {
        return minConsumeAmount;
    }

    public void setMinConsumeAmount(BigDecimal minConsumeAmount) {
        this.minConsumeAmount = minConsumeAmount;
    }

    public Integer getGoodsCount() {
        if (goodsCount == null) {
            List<GoodsItem> items = getGoodsList();
            goodsCount = items != null ? items.size() : 0;
        }
        return goodsCount;
    }

    public void setGoodsCount(Integer goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getGoodsSummary() {
        if (goodsSummary == null) {
            generateGoodsSummary();
        }
        return goodsSummary;
    }

    public void setGoodsSummary(String goodsSummary) {
        this.goodsSummary = goodsSummary;
    }

    public Boolean getAboutToExpire() {
        // expired, aboutToExpire and both remaining counts are written together, so a null in any
        // one of them recomputes all four from the current clock.
        if (aboutToExpire == null) {
            updateExpireInfo();
        }
        return aboutToExpire;
    }

    public void setAboutToExpire(Boolean aboutToExpire) {
        this.aboutToExpire = aboutToExpire;
    }

    public Boolean getExpired() {
        if (expired == null) {
            updateExpireInfo();
        }
        return expired;
    }

    public void setExpired(Boolean expired) {
        this.expired = expired;
    }

    public Boolean getVerifiable() {
        if (verifiable == null) {
            updateStatusInfo();
        }
        return verifiable;
    }

    public void setVerifiable(Boolean verifiable) {
        this.verifiable = verifiable;
    }

    public Long getRemainingSeconds() {
        if (remainingSeconds == null) {
            updateExpireInfo();
        }
        return remainingSeconds;
    }

    public void setRemainingSeconds(Long remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public Integer getRemainingMinutes() {
        if (remainingMinutes == null) {
            updateExpireInfo();
        }
        return remainingMinutes;
    }

    public void setRemainingMinutes(Integer remainingMinutes) {
        this.remainingMinutes = remainingMinutes;
    }

    /**
     * 解析商品信息JSON
     */
    private List<GoodsItem> parseGoodsInfo(String goodsInfoJson) {
        // Blank input yields null rather than an empty list; getGoodsCount turns that into 0 and
        // generateGoodsSummary into the no-goods text.
        if (goodsInfoJson == null || goodsInfoJson.trim().isEmpty()) {
            return null;
        }

        try {
            // fastjson builds one GoodsItem per array element; malformed input throws and lands in
            // the catch, which also yields null.
            return JSON.parseArray(goodsInfoJson, GoodsItem.class);
        } catch (Exception e) {
            e.printStackTrace();
            // 如果解析失败，返回null
            return null;
        }
    }

    /**
     * 更新状态相关信息
     */
    private void updateStatusInfo() {
        // A null status gives the unknown text and verifiable false, without reading the expiry.
        if (status == null) {
            statusDesc = "未知";
            verifiable = false;
            return;
        }

        // 检查是否过期
        boolean isExpired = getExpired();

        // Only a pending order can be verifiable, and only while it is not expired. Status 1 with
        // expireTime 30 seconds past gives 已过期 and false, and a code outside 1 to 3, say 5, gives
        // 未知(5). isExpired comes from getExpired and may have been cached earlier.
        switch (status) {
            case Status.PENDING:
                statusDesc = isExpired ? "已过期" : "待核销";
                verifiable = !isExpired;
                break;
            case Status.VERIFIED:
                statusDesc = "已核销";
                verifiable = false;
                break;
            case Status.CANCELLED:
                statusDesc = "已取消";
                verifiable = false;
                break;
            default:
                statusDesc = "未知(" + status + ")";
                verifiable = false;
                break;
        }
    }

    /**
     * 更新过期相关信息
     */
    private void updateExpireInfo() {
        // With no usable expireTime the order never counts as expired or about to expire, and both
        // remaining counts take the largest value of their type.
        if (expireTime == null || expireTime <= 0) {
            expired = false;
            aboutToExpire = false;
            remainingSeconds = Long.MAX_VALUE;
            remainingMinutes = Integer.MAX_VALUE;
            return;
        }

        // Whole seconds, to match the unit of expireTime.
        long currentTime = System.currentTimeMillis() / 1000;
        // Take expireTime = now + 90: remainingSeconds is 90, remainingMinutes is ceil(1.5) = 2,
        // expired is false, and aboutToExpire is true since 90 ≤ 120. At now − 30, ceil(−0.5)
        // casts to 0 minutes and expired is true.
        remainingSeconds = expireTime - currentTime;
        remainingMinutes = (int) Math.ceil(remainingSeconds / 60.0);
        expired = remainingSeconds <= 0;
        // Exactly 120 seconds left still counts as about to expire, while 121 does not.
        aboutToExpire = remainingSeconds > 0 && remainingSeconds <= 2 * 60; // 2分钟内
    }

    /**
     * 更新时间格式化
     */
    private void updateTimeFormat() {
        // Each string is written only when its timestamp is set, so a null timestamp leaves the
        // earlier string in place.
        if (createTime != null) {
            createTimeStr = formatTimestamp(createTime);
        }
        if (expireTime != null) {
            expireTimeStr = formatTimestamp(expireTime);
        }
        if (updateTime != null) {
            updateTimeStr = formatTimestamp(updateTime);
        }
    }

    /**
     * 格式化时间戳
     */
    private String formatTimestamp(Integer timestamp) {
        if (timestamp == null) {
            return "";
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Multiplying by 1000L promotes the product to long, since a seconds value near 1.7e9
            // times 1000 would overflow int. The formatter uses the device's default time zone and
            // locale.
            return sdf.format(new Date(timestamp * 1000L));
        } catch (Exception e) {
            return String.valueOf(timestamp);
        }
    }

    /**
     * 生成商品摘要
     */
    private void generateGoodsSummary() {
        // Names at most the first two items, adds ×n when the quantity exceeds 1, then appends the
        // total count: items A (quantity 3), B (1) and C give A×3、B等3件商品. A null name is appended
        // as the text null.
        List<GoodsItem> items = getGoodsList();
        if (items == null || items.isEmpty()) {
            goodsSummary = "无商品";
            return;
        }

        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < items.size() && i < 2; i++) {
            GoodsItem item = items.get(i);
            if (i > 0) summary.append("、");
            summary.append(item.getGoodName());

            if (item.getQuantity() != null && item.getQuantity() > 1) {
                summary.append("×").append(item.getQuantity());
            }
        }

        if (items.size() > 2) {
            summary.append("等").append(items.size()).append("件商品");
        } else {
            summary.append("等").append(items.size()).append("件商品");
        }

        goodsSummary = summary.toString();
    }

    /**
     * 获取状态文本
     */
    public String getStatusText() {
        return getStatusDesc();
    }

    /**
     * 判断是否为临时订单
     */
    public boolean isTempOrder() {
        // Case-sensitive prefix test, and a null orderNo gives false.
        return orderNo != null && orderNo.startsWith("TEMP");
    }

    @Override
    public String toString() {
        // Goes through the lazy getters, so printing the bean can compute and cache the status,
        // expiry, count and summary fields.
        return "ShareGiftVerifyTempOrderBean{" +
                "id=" + id +
                ", shopId=" + shopId +
                ", orderNo='" + orderNo + '\'' +
                ", orderAmount=" + orderAmount +
                ", status=" + status +
                ", statusDesc='" + getStatusDesc() + '\'' +
                ", expired=" + getExpired() +
                ", verifiable=" + getVerifiable() +
                ", goodsCount=" + getGoodsCount() +
                ", goodsSummary='" + getGoodsSummary() + '\'' +
                '}';
    }

    /**
     * 商品项类
     */
    public static class GoodsItem implements Serializable {
        private Integer goodId;        // 商品ID
        private String goodArtid;      // 商品货号
        private String goodName;       // 商品名称
        private String goodImg;        // 商品图片
        private BigDecimal price;      // 单价
        private Integer quantity;      // 数量
        private BigDecimal subtotal;   // 小计

        /**
         * No-argument constructor for the case where fastjson builds items from goodsInfo.
         */
        public GoodsItem() {
        }

        public GoodsItem(Integer goodId, String goodArtid, String goodName, String goodImg,
                        BigDecimal price, Integer quantity, BigDecimal subtotal) {
            this.goodId = goodId;
            this.goodArtid = goodArtid;
            this.goodName = goodName;
            this.goodImg = goodImg;
            this.price = price;
            this.quantity = quantity;
            this.subtotal = subtotal;
        }

        // Getter和Setter方法
        public Integer getGoodId() {
            return goodId;
        }

        public void setGoodId(Integer goodId) {
            this.goodId = goodId;
        }

        public String getGoodArtid() {
            return goodArtid;
        }

        public void setGoodArtid(String goodArtid) {
            this.goodArtid = goodArtid;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public String getGoodImg() {
            return goodImg;
        }

        public void setGoodImg(String goodImg) {
            this.goodImg = goodImg;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public BigDecimal getSubtotal() {
            // 如果小计为空但有价格和数量，则自动计算
            BigDecimal result = subtotal;
            // Computed on each read and never stored: price 12.50 with quantity 3 gives 37.50,
            // keeping the price's scale. A stored subtotal is returned as it is, even when it
            // differs from price times quantity.
            if (result == null && price != null && quantity != null) {
                result = price.multiply(new BigDecimal(quantity));
            }
            return result;
        }

        public void setSubtotal(BigDecimal subtotal) {
            this.subtotal = subtotal;
        }

        @Override
        public String toString() {
            return "GoodsItem{" +
                    "goodId=" + goodId +
                    ", goodArtid='" + goodArtid + '\'' +
                    ", goodName='" + goodName + '\'' +
                    ", goodImg='" + goodImg + '\'' +
                    ", price=" + price +
                    ", quantity=" + quantity +
                    ", subtotal=" + getSubtotal() +
                    '}';
        }
    }

    /**
     * 订单状态常量
     */
    public static class Status {
        /**
         * Compile-time constants, so they can serve as case labels in updateStatusInfo's switch.
         */
        public static final int PENDING = 1;   // 待核销
        public static final int VERIFIED = 2;  // 已核销
        public static final int CANCELLED = 3; // 已取消
    }
}
