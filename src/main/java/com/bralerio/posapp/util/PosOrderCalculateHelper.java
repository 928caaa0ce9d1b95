/*
 * Money arithmetic for the POS cart, built on BigDecimal. calculatePrice totals item count, list
 * price and discounted price over the cart SKUs, using calcDiscountPrice for each unit; the other
 * static helpers parse, add, subtract, multiply, divide, round and compare amounts. Most helpers
 * treat a null operand as zero and rescale with PosBusinessConstant.MONEY_SCALE and MONEY_ROUND,
 * so results from different paths share one scale. The roundHalfUp family instead takes an
 * explicit scale and always uses HALF_UP. No state is kept between calls.
 */
package com.bralerio.posapp.util;

import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.poscar.PosBusinessConstant;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class PosOrderCalculateHelper {


    /**
     * Receives the totals from calculatePrice: item count, list-price total and discounted total,
     * with both totals rescaled to MONEY_SCALE.
     */
    public interface CTZHGoodsCalculateCallBack{
        void goodPrices(int goodNum,BigDecimal priceOriginal,BigDecimal priceRealbuy);//数量，原价，实际购买价格，
    }

    public static void calculatePrice(List<GoodSkuBean> skuBeans, CTZHGoodsCalculateCallBack callBack){//计算商品金额
        // A null or empty list reports a count of 0 and two zero totals.
        if(skuBeans == null || skuBeans.isEmpty()){
            L.e("多SKU规格价格统一计算-> 商品列表是空的！！！！！");
            if(callBack != null){
                callBack.goodPrices(0, BigDecimal.ZERO, BigDecimal.ZERO);
            }
            return;
        }
        int totalGoodNum = 0; // 商品总件数（单位：件）
        BigDecimal totalOriginalPrice = BigDecimal.ZERO; // 原价总额
        BigDecimal totalDiscountedPrice = BigDecimal.ZERO; // 实际售价总额（原价×折扣）

            for (GoodSkuBean skuBean : skuBeans) {
                int goodnum = skuBean.getGoodNumsStaff(); // 当前商品数量
                // SKUs with a quantity of zero or below add nothing to the count or the totals.
                if (goodnum <= 0) continue; // 数量异常则跳过
                totalGoodNum += goodnum;
                BigDecimal unitPrice = skuBean.getGoodPrice(); // 单个商品原价
                // The count was already incremented, so an item with a null price is counted but
                // priced at nothing in both totals.
                if(unitPrice == null)continue;
                // 原价计算：原单价 × 数量
                BigDecimal originalPrice = unitPrice.multiply(BigDecimal.valueOf(goodnum));
                totalOriginalPrice = totalOriginalPrice.add(originalPrice);
                // 实际售价计算：先算单个商品折后价
                BigDecimal discountedPrice = calcDiscountPrice(unitPrice, skuBean.getGoodZhekouStaff());
                totalDiscountedPrice = totalDiscountedPrice.add(discountedPrice.multiply(BigDecimal.valueOf(goodnum)));
            }
        callBack.goodPrices(totalGoodNum,totalOriginalPrice.setScale(PosBusinessConstant.MONEY_SCALE, PosBusinessConstant.MONEY_ROUND), totalDiscountedPrice.setScale(PosBusinessConstant.MONEY_SCALE, PosBusinessConstant.MONEY_ROUND));
    }

    // 通用工具：计算折后价（原价×折扣/100），已处理金额精度（保留2位小数）
    private static final BigDecimal DISCOUNT_BASE = BigDecimal.valueOf(100);
    /**
     * A discount outside the range above DISCOUNT_MIN up to DISCOUNT_MAX leaves the price
     * undiscounted but rescaled. A null or negative price throws, and a negative SKU price makes
     * that exception escape calculatePrice.
     */
    public static BigDecimal calcDiscountPrice(BigDecimal originalPrice, int discountRate) {
        if (originalPrice == null || originalPrice.compareTo(BigDecimal.ZERO) < 0) {
            throw new IllegalArgumentException("商品原价不能为空或负数");
        }
        // 折扣≤0或>100→按原价
        if (discountRate <= PosBusinessConstant.DISCOUNT_MIN || discountRate > PosBusinessConstant.DISCOUNT_MAX) {
            return originalPrice.setScale(PosBusinessConstant.MONEY_SCALE, PosBusinessConstant.MONEY_ROUND);
        }
        // 正常计算：原价×折扣/100→保留2位小数
        return originalPrice.multiply(BigDecimal.valueOf(discountRate))
                .divide(DISCOUNT_BASE, PosBusinessConstant.MONEY_SCALE, PosBusinessConstant.MONEY_ROUND);
    }

    /**
     * 解析字符串金额为BigDecimal，支持空字符串、非数字、null兜底
     * @param priceStr 待解析的金额字符串
     * @return 解析后的BigDecimal（保留2位小数）
     */
    public static BigDecimal strToBigDecimal(String priceStr) {
        // 处理null和空字符串兜底为零
        String validStr = priceStr == null ? "" : priceStr.trim();
        // Whitespace-only input trims to empty. It and unparsable input return BigDecimal.ZERO at
        // scale 0, while parsed values carry MONEY_SCALE, so compare results with compareTo, as
        // isEqual does.
        if (validStr.isEmpty()) {
            return BigDecimal.ZERO;
        }

        try {
            // 优先用BigDecimal解析（无精度丢失），保留2位小数
            return new BigDecimal(validStr).setScale(PosBusinessConstant.MONEY_SCALE, PosBusinessConstant.MONEY_ROUND);
        } catch (NumberFormatException e) {
            // 非数字字符串（如"abc"、"12.3.4"），兜底为零
            return BigDecimal.ZERO;
        }
    }

    /**加法：保留2位小数，处理空值*/
    public static BigDecimal add(BigDecimal a, BigDecimal b) {
        // Null operands count as zero here and in subtract and multiply; the exact result is
        // rescaled once with MONEY_ROUND.
        BigDecimal o1 = (a == null) ? BigDecimal.ZERO : a;
        BigDecimal o2 = (b == null) ? BigDecimal.ZERO : b;
        return o1.add(o2).setScale(PosBusinessConstant.MONEY_SCALE, PosBusinessConstant.MONEY_ROUND);
    }
    /**减法：保留2位小数，处理空值*/
    public static BigDecimal subtract(BigDecimal a, BigDecimal b) {
        BigDecimal o1 = (a == null) ? BigDecimal.ZERO : a;
        BigDecimal o2 = (b == null) ? BigDecimal.ZERO : b;
        return o1.subtract(o2).setScale(PosBusinessConstant.MONEY_SCALE, PosBusinessConstant.MONEY_ROUND);
    }
    /**乘法：保留2位小数，处理空值(最常用)*/
    public static BigDecimal multiply(BigDecimal a, BigDecimal b) {
        BigDecimal o1 = (a == null) ? BigDecimal.ZERO : a;
        BigDecimal o2 = (b == null) ? BigDecimal.ZERO : b;
        return o1.multiply(o2).setScale(PosBusinessConstant.MONEY_SCALE,PosBusinessConstant.MONEY_ROUND);
    }
    /**除法：保留2位小数，处理空值、除数为零（避免异常）*/
    public static BigDecimal divide(BigDecimal a, BigDecimal b) {
        BigDecimal o1 = (a == null) ? BigDecimal.ZERO : a;
        BigDecimal o2 = (b == null) ? BigDecimal.ZERO : b;
        // A zero or null divisor returns zero instead of throwing ArithmeticException, so a caller
        // cannot tell it apart from a real zero quotient.
        if (o2.compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO;
        }
        return o1.divide(o2, PosBusinessConstant.MONEY_SCALE, PosBusinessConstant.MONEY_ROUND);
    }


    /**
     * 四舍五入（HALF_UP，最常用）
     * 就是平时默认的四舍五入，5以上进1，4以下舍去
     * @param num 待处理金额（可为null）
     * @param scale 保留小数位（如0/1/2）
     * @return 四舍五入结果
     */
    public static BigDecimal roundHalfUp(BigDecimal num, int scale) {
        // Null returns ZERO at scale 0, not at the requested scale. HALF_UP rounds ties away from
        // zero, so 2.5 becomes 3 and -2.5 becomes -3.
        if (num == null) return BigDecimal.ZERO;
        return num.setScale(scale, RoundingMode.HALF_UP);
    }
    // 封装常用场景：直接获取2位小数四舍五入(最常用)
    public static BigDecimal round2(BigDecimal num) {
        return roundHalfUp(num, 2);
    }
    // 封装常用场景：直接获取1位小数四舍五入
    public static BigDecimal round1(BigDecimal num) {
        return roundHalfUp(num, 1);
    }
    // 封装常用场景：直接获取整数四舍五入
    public static BigDecimal roundInt(BigDecimal num) {
        return roundHalfUp(num, 0);
    }

    /**
     * Rounds to a whole value and then only widens to two decimals, e.g. 32.5 → 33 → 33.00; null
     * gives 0.00.
     */
    public static BigDecimal roundIntScale2(BigDecimal num) {
        // 第一步：先四舍五入到整数（HALF_UP：5及以上进1，4及以下舍去）
        BigDecimal roundedNum = roundHalfUp(num, 0);
        // 第二步：转换为2位小数（如33.0 → 33.00）
        return roundedNum.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Rounds HALF_UP to an integer. A positive result ending in 4 or 7 is lowered by one and
     * returned with two decimals. Zero and negative results come back at scale 0 with no
     * adjustment. Examples: 13.5 → 14 → 13.00, 47.2 → 46.00, 15.4 → 15.00, -3.6 → -4.
     */
    public static BigDecimal fasoneInt(BigDecimal num) {
        // 0. 空值处理：返回0，避免报错
        if (num == null) {
            return BigDecimal.ZERO;
        }

        // 1. 纯四舍五入到整数（保留0位小数）
        BigDecimal roundedBigDecimal = num.setScale(0, RoundingMode.HALF_UP);

        // 2. 核心逻辑：仅调整个位为4/7的情况（-1），其他情况保留四舍五入结果
        // 先排除负数和0：负数/0直接返回四舍五入结果（如-1.23→-1，-14.6→-15）
        if (roundedBigDecimal.compareTo(BigDecimal.ZERO) <= 0) {
            return roundedBigDecimal;
        }

        // 3. 处理正数：仅判断个位是否为4/7，其他情况直接返回四舍五入结果
        int unitBit = roundedBigDecimal.remainder(new BigDecimal("10"))
                .intValue();

        // 4. 强制转为2位小数：如5→5.00，45.39→45.00，314.00→313.00
        return (unitBit == 4 || unitBit == 7
                ? roundedBigDecimal.subtract(BigDecimal.ONE)
                : roundedBigDecimal).setScale(2, BigDecimal.ROUND_HALF_UP);
    }



    /**判断两个金额是否相等（compareTo=0，解决2.00≠2.000问题）*/
    public static boolean isEqual(BigDecimal a, BigDecimal b) {
        // Comparison ignores scale, so 2.00 equals 2.000, and a null side equals zero; the
        // comparisons below follow the same null-as-zero rule.
        BigDecimal o1 = (a == null) ? BigDecimal.ZERO : a;
        BigDecimal o2 = (b == null) ? BigDecimal.ZERO : b;
        return o1.compareTo(o2) == 0;
    }
    /**判断a是否大于b*/
    public static boolean isGreaterThan(BigDecimal a, BigDecimal b) {
        BigDecimal o1 = (a == null) ? BigDecimal.ZERO : a;
        BigDecimal o2 = (b == null) ? BigDecimal.ZERO : b;
        return o1.compareTo(o2) > 0;
    }
    /**判断a是否小于b*/
    public static boolean isLessThan(BigDecimal a, BigDecimal b) {
        BigDecimal o1 = (a == null) ? BigDecimal.ZERO : a;
        BigDecimal o2 = (b == null) ? BigDecimal.ZERO : b;
        return o1.compareTo(o2) < 0;
    }
    /**判断a是否≥b*/
    public static boolean isGreaterOrEqual(BigDecimal a, BigDecimal b) {
        BigDecimal o1 = (a == null) ? BigDecimal.ZERO : a;
        BigDecimal o2 = (b == null) ? BigDecimal.ZERO : b;
        return o1.compareTo(o2) >= 0;
    }
    /**判断a是否≤b*/
    public static boolean isLessOrEqual(BigDecimal a, BigDecimal b) {
        BigDecimal o1 = (a == null) ? BigDecimal.ZERO : a;
        BigDecimal o2 = (b == null) ? BigDecimal.ZERO : b;
        return o1.compareTo(o2) <= 0;
    }




    /**折扣计算（保留2位小数），已由calcDiscountPrice取代*/
    @Deprecated
    public static double calculateDiscountedPriceAndRound(BigDecimal originalPrice, int zhekou) {
        //返回保留两位小数的折后价的double值
        return calcDiscountPrice(originalPrice, zhekou).doubleValue();
    }



}
