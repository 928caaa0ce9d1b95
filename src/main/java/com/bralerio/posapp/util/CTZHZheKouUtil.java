/*
 * Caches the store's discount rules fetched over HTTP, picks the single rule that applies to a
 * cart, and sorts cart goods into system-rule and custom-discount groups. loadData refreshes the
 * shared rule list, which is locked on itself wherever it is written or copied. matchGoodMaxZheKou
 * copies that list, orders the rules by priority, and reports the first enabled, in-date rule
 * whose condition the cart meets, with the rate for the customer's membership level.
 * splitGoodsByCategory routes each item using that result. Both methods report through callbacks
 * passed in per call rather than stored.
 */
package com.bralerio.posapp.util;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.bean.ZhekouRuleBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 处理商品折扣规则工具
 */
public class CTZHZheKouUtil {

    private static volatile CTZHZheKouUtil sInstance;

    private CTZHZheKouUtil() {
    }

    public static CTZHZheKouUtil getInstance() {
        if (sInstance == null) {
            synchronized (CTZHZheKouUtil.class){
                if (sInstance == null) {
                    sInstance = new CTZHZheKouUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Shared between the HTTP reply and background matching; every write or copy synchronizes on
     * this list object, so the field must keep pointing at the same list.
     */
    private List<ZhekouRuleBean> zhekouRoleBeans = new ArrayList<>();

    public boolean hasZhekouRules(){
        return zhekouRoleBeans != null && zhekouRoleBeans.size() > 0;
    }

    public void loadData(){
        synchronized (zhekouRoleBeans) {
            // The cache is emptied before the request goes out. Until a successful reply arrives,
            // matching sees no rules and reports "未配置"; a failed or empty reply leaves the cache
            // empty.
            if (!zhekouRoleBeans.isEmpty()) {
                zhekouRoleBeans.clear();
            }
        }
        HttpUtil.setting_getGoodZheKouRoles(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg,  String[] info) {
                if (code == 0) {
                    List<ZhekouRuleBean> list = JSON.parseArray(info[0], ZhekouRuleBean.class);
                    // A null or empty parsed list leaves the cache as it is.
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    synchronized (zhekouRoleBeans) {
                        zhekouRoleBeans.clear();
                        zhekouRoleBeans.addAll(list);
                    }
                }
            }
        });
    }

    public void matchGoodMaxZheKou(List<GoodSkuBean> goodBeans, HuiyuanBean huiyuanBean, CTZHZheKouMatchCallBack ctzhZheKouMatchCallBack) {

        // The filtering and the "无折扣" reply run on AsyncTask's background executor, not on the
        // calling thread.
        AsyncTask.execute(() -> {

            List<GoodSkuBean> systemZhekouRuleGoods = new ArrayList<>();
            if (goodBeans != null && !goodBeans.isEmpty()) {
                for (GoodSkuBean info : goodBeans) {
                    if (info == null) {
                        continue;
                    }
                    // Goods under system rules are kept, and so are custom-discount goods whose
                    // rate lies strictly between 0 and 100: a custom 85 is kept, a custom 0 or 100
                    // is dropped.
                    if (info.getIsCustomZhekou() == 0) {
                        systemZhekouRuleGoods.add(info);
                    } else if (info.getGoodZhekou() > 0 && info.getGoodZhekou() < 100) {
                        systemZhekouRuleGoods.add(info);
                    }
                }
            }
            if (systemZhekouRuleGoods.isEmpty()) {
                if (ctzhZheKouMatchCallBack != null) {
                    ctzhZheKouMatchCallBack.matchZhekou(100, "无折扣", null);
                }
                return;
            }
            PosOrderCalculateHelper.calculatePrice(
                    systemZhekouRuleGoods,
                    (goodCount, goodPriceGoodZhekouOrigin, goodPriceGoodZhekouStaff) -> {
                        // Rules are copied under the lock so that sorting and matching work on a
                        // stable snapshot even if loadData refills the list meanwhile.
                        List<ZhekouRuleBean> zhekouRules;
                        synchronized (zhekouRoleBeans) {
                            zhekouRules = new ArrayList<>(zhekouRoleBeans);
                        }
                        if (zhekouRules == null || zhekouRules.isEmpty()) {
                            L.e("系统折扣规则列表为空");
                            if (ctzhZheKouMatchCallBack != null) {
                                ctzhZheKouMatchCallBack.matchZhekou(100, "未配置", null);
                            }
                            return;
                        }
                        long nowTime = System.currentTimeMillis() / 1000;
                        // With no member the normal rate applies. A member whose amount is above
                        // zero counts as old and any other member as new, so a member's getAmount
                        // must not be null.
                        boolean isNormal = (huiyuanBean == null);
                        final boolean isOld = !isNormal && (huiyuanBean.getAmount().compareTo(BigDecimal.ZERO) > 0);
                        List<ZhekouRuleBean> sortedRules = new ArrayList<>(zhekouRules);
                        // Rules are ordered by higher rule type first, then higher listOrder, then
                        // the larger item count for type 1 or the larger amount for type 2, with
                        // nulls counted as zero. Since the loop stops at the first match, stricter
                        // thresholds are tried first. With count rules for 5 and 3 items at equal
                        // listOrder and a cart of 4, the 5-item rule fails and the 3-item rule
                        // wins.
                        Collections.sort(sortedRules, new Comparator<ZhekouRuleBean>() {
                            @Override
                            public int compare(ZhekouRuleBean o1, ZhekouRuleBean o2) {
                                int typeCompare = o2.getRuleType() - o1.getRuleType();
                                if (typeCompare != 0) {
                                    return typeCompare;
                                }
                                int orderCompare = o2.getListOrder() - o1.getListOrder();
                                if (orderCompare != 0) {
                                    return orderCompare;
                                }
                                switch (o1.getRuleType()) {
                                    case 1:
                                        return o2.getConditionNum() - o1.getConditionNum();
                                    case 2:
                                        BigDecimal o2Amount =  o2.getConditionAmount() != null ? o2.getConditionAmount() : BigDecimal.ZERO;
                                        BigDecimal o1Amount = o1.getConditionAmount() != null ? o1.getConditionAmount() : BigDecimal.ZERO;
                                        return o2Amount.compareTo(o1Amount);
                                    case 3:
                                        return 0;
                                }
                                return 0;
                            }
                        });

                        int resultZheKou = 100;
                        String resultLabel = "普通用户";
                        ZhekouRuleBean matchedRule = null;
                        for (ZhekouRuleBean rule : sortedRules) {
                            if (rule.getStatus() != 1) {
                                continue;
                            }
                            long ruleStartTime = rule.getStartTime();
                            long ruleEndTime = rule.getEndTime();
                            boolean isTime = true;
                            // The window is checked only when both start and end are positive, in
                            // epoch seconds with both ends inclusive; a rule with either bound at
                            // 0 counts as in date.
                            if (ruleStartTime > 0 && ruleEndTime > 0) {
                                if (nowTime < ruleStartTime || nowTime > ruleEndTime) {
                                    isTime = false;
                                }
                            }
                            if (!isTime) {
                                continue;
                            }

                            boolean isMatch = false;
                            int type = rule.getRuleType();
                            // Type 1 tests the item count, type 2 tests the staff-discounted total
                            // against the amount, and type 3 matches unconditionally; any other
                            // type never matches.
                            if (type == 1) {
                                if (goodCount >= rule.getConditionNum()) {
                                    isMatch = true;
                                }
                            } else if (type == 2) {
                                if (CTZHZheKouUtil.bigDecimalGE(goodPriceGoodZhekouStaff, rule.getConditionAmount() == null ? BigDecimal.ZERO : rule.getConditionAmount())) {
                                    isMatch = true;
                                }
                            } else if (type == 3) {
                                isMatch = true;
                            }

                            if (isMatch) {
                                matchedRule = rule;
                                if (isNormal) {
                                    resultZheKou = rule.getDiscountNormal();
                                    resultLabel = "无会员";
                                } else if (isOld) {
                                    resultZheKou = rule.getDiscountMemberOld();
                                    resultLabel = "老会员";
                                } else {
                                    resultZheKou = rule.getDiscountMemberNew();
                                    resultLabel = "新会员";
                                }
                                // A configured rate of 0 is read as no discount, the same as 100.
                                if (resultZheKou == 0 || resultZheKou == 100) {
                                    resultZheKou = 100;
                                }
                                break;
                            }
                        }

                        // If no rule matched, the callback gets 100, the label "普通用户" and a null
                        // rule.
                        if (ctzhZheKouMatchCallBack != null) {
                            ctzhZheKouMatchCallBack.matchZhekou(resultZheKou, resultLabel, matchedRule);
                        }
                    }
            );
        });
    }

    /**
     * 匹配商品分类
     */
    public void splitGoodsByCategory(
            boolean hasRule, List<GoodSkuBean> originList, int maxCanZhekouSystemRule, int maxInputZheKou, CTZHZheKouSplitCallBack ctzhZheKouSplitCallBack
    ) {
        if (ctzhZheKouSplitCallBack == null) {
            return;
        }
        ArrayList<GoodSkuBean> systemZhekouRuleGoods = new ArrayList<>();
        ArrayList<GoodSkuBean> customZhekouRuleGoods = new ArrayList<>();
        ArrayList<GoodSkuBean> allZhekouRuleGoods = new ArrayList<>();
        // The all list copies the input as given, nulls included, while nulls go into neither
        // sublist.
        if (originList != null && !originList.isEmpty()) {
            allZhekouRuleGoods.addAll(originList);
            for (GoodSkuBean info : originList) {
                if (info == null) {
                    continue;
                }
                boolean isSystem = false;
                // An item under system rules joins the system group only when a rule exists and
                // that rule's rate is at most maxInputZheKou. A custom-discount item joins when
                // its rate is nonzero and below maxInputZheKou. With a maximum of 90, a custom 85
                // goes to the system group, while 95 or 0 goes to custom.
                if (info.getIsCustomZhekou() == 0) {
                    isSystem = hasRule && (maxCanZhekouSystemRule<=maxInputZheKou);
                } else {
                    isSystem = info.getGoodZhekou() != 0 && info.getGoodZhekou() < maxInputZheKou;
                }
                if (isSystem) {
                    systemZhekouRuleGoods.add(info);
                } else {
                    customZhekouRuleGoods.add(info);
                }
            }
        }
        ctzhZheKouSplitCallBack.splitZhekou(allZhekouRuleGoods, systemZhekouRuleGoods, customZhekouRuleGoods);
    }

    /**
     * 比较两个BigDecimal大小，返回a>=b
     */
    public static boolean bigDecimalGE(BigDecimal a, BigDecimal b) {
        // Nulls count as zero, and compareTo ignores scale, so comparing 1.0 with 1.00 gives true.
        BigDecimal aa = (a == null) ? BigDecimal.ZERO : a;
        BigDecimal bb = (b == null) ? BigDecimal.ZERO : b;
        return aa.compareTo(bb) >= 0;
    }

    public interface CTZHZheKouSplitCallBack{
        void splitZhekou(ArrayList<GoodSkuBean> allZhekouRuleGoods, ArrayList<GoodSkuBean> systemZhekouRuleGoods, ArrayList<GoodSkuBean> customZhekouRuleGoods);
    }

    public interface CTZHZheKouMatchCallBack{
        /**
         * Receives the chosen rate (100 for none), a membership or status label, and the matched
         * rule or null.
         */
        void matchZhekou(int maxCanZhekouSystemRS2, String zheKouTypeLabel, ZhekouRuleBean zhekouRuleBeanS);
    }
}
