/*
 * A screen section for returning leased goods: it prices the return from the damage check, the
 * chosen repairable and unrepairable goods and the overdue days, then either takes a payment for
 * the difference or refunds the deposit. The host sets the lease with setLeaseBean, forwards the
 * goods picked after chooseRepairGoods to setStatus4RepairGoods, and pushes overdue days through
 * updateLeaseTimeOut. Each input change recomputes the repair prices, then the total, then which
 * of the pay and refund switches is shown. On confirm, one lease action is posted; for the pay
 * path the host shows the payment view and reports back through setPayResponse, and the status
 * update then follows.
 */
package com.bralerio.posapp.view.leaseaction;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.MainActivity;
import com.bralerio.posapp.R;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.LeaseActionBean;
import com.bralerio.posapp.bean.LeaseBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPUtils;
import com.bralerio.posapp.util.PosOrderCalculateHelper;
import com.bralerio.posapp.view.ViewSwitchButton;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 退押金流程视图
 */
public class ViewLeaseActionStatus4 extends RelativeLayout {
    /**
     * Host listener; every use is null-checked, so with none set, the goods choice, the pay view
     * and the final response are all silently skipped.
     */
    private ViewLeaseActionStatus4CallBack viewLeaseActionStatus4CallBack;
    private View view;
    /**
     * Must be set before any price update or repair-goods click, because those read its goods,
     * ratios, price and deposit without a null check.
     */
    private LeaseBean leaseBean;
    /**
     * Filled only by a successful lease-action response; the status update and the cancel path
     * read its ids, so they need that response first.
     */
    private LeaseActionBean leaseActionBean;

    //流程状态
    private int status_type_4 = -1;

    /**
     * -1 until the damage switch is used; 0 is the first label (damaged) and 1 the second (not
     * damaged).
     */
    private int switch_check = -1;
    private int switch_timeout = -1;
    /**
     * -1 until a payment tile is tapped; 0 is the online tile and 1 the cash tile. It is sent with
     * every lease action, including the refund and cancel ones.
     */
    private int payType = -1;

    /**
     * Description, amount and type of the next lease action, written by makeParamsOfLeaseAction or
     * the cancel path just before each request.
     */
    private String tips = "";
    private double actionPrice = 0;
    private int actionType = -1;//类型

    //选择的维修品的列表
    private ArrayList<GoodSkuBean> goodBeansCanRepair = new ArrayList<>();
    private ArrayList<GoodSkuBean> goodBeansNoRepair = new ArrayList<>();

    /**
     * repairPriceNo is built up with +=, so updateRepairGoods zeroes both before each recount.
     */
    private double repairPriceCan = 0;
    private double repairPriceNo = 0;
    private int timeOutDays = 0;
    private double timeOutPrice = 0;
    private double countPrice = 0;
    /**
     * Always a non-negative magnitude: the extra due when countPrice exceeds the deposit,
     * otherwise the deposit left to refund.
     */
    private double chajiaPrice = 0;
    private ViewSwitchButton id_view_layout_lease_action_status_4_switch_check; //破损检查
    private ViewSwitchButton id_view_layout_lease_action_status_4_switch_timeout; //逾期状态
    private LinearLayout id_view_layout_lease_action_status_4_layout_repair;//选择维修商品
    private TextView id_view_layout_lease_action_status_4_tv_repair_can;//可维修选择
    private TextView id_view_layout_lease_action_status_4_tv_repair_no;//不可维修选择
    private LinearLayout id_view_layout_lease_action_status_4_layout_status;
    private ViewSwitchButton id_view_layout_lease_action_status_4_switch_status_pay;
    private ViewSwitchButton id_view_layout_lease_action_status_4_switch_status_nopay;
    private LinearLayout id_view_layout_lease_action_status_4_layout_count;//合计计算
    private TextView id_view_layout_lease_action_status_4_tv_count_canrepair_price;//可维修总价
    private TextView id_view_layout_lease_action_status_4_tv_count_norepair_price;//不可维修总价
    private TextView id_view_layout_lease_action_status_4_tv_count_timeout_times;//逾期天数
    private TextView id_view_layout_lease_action_status_4_tv_count_timeout_price;//逾期费用
    private TextView id_view_layout_lease_action_status_4_tv_title_count_price;//总计费用
    private TextView id_view_layout_lease_action_status_4_tv_title_action_price;//差价
    private RelativeLayout id_view_layout_lease_action_status_4_layout_pays;
    //支付
    private LinearLayout id_view_layout_lease_action_status_4_layout_pay_online;//在线支付
    private LinearLayout id_view_layout_lease_action_status_4_layout_pay_xianjin;//现金支付
    private TextView id_view_layout_lease_action_status_4_tv_lease_sure;//最终确认按钮


    /**
     * 视图回调
     */
    public interface ViewLeaseActionStatus4CallBack {
        /**
         * type is 0 for the repairable list and 1 for the unrepairable one; the host is expected
         * to answer through setStatus4RepairGoods with the same type.
         */
        void chooseRepairGoods(List<GoodSkuBean> goodBeans, int type);

        /**
         * Receives the status-update response unchanged.
         */
        void updateLeaseActionStatusResponse(int code, String msg, String[] info);

        /**
         * Asked only on the pay path after the lease action succeeds; the host then calls
         * setPayResponse.
         */
        void needCallPayView(int payType);
    }

    public void setViewLeaseActionStatus4CallBack(ViewLeaseActionStatus4CallBack viewLeaseActionStatus4CallBack) {
        this.viewLeaseActionStatus4CallBack = viewLeaseActionStatus4CallBack;
    }

    public ViewLeaseActionStatus4(Context context) {
        super(context);
        this.initView(context, null);
    }

    /**
     * The inflated view is stored before main runs, because findView in main looks up children
     * through this field.
     */
    private View onCreateView() {
        this.view = LayoutInflater.from(this.getContext()).inflate(this.getLayoutId(), null);
        this.main();
        return this.view;
    }

    private void initView(Context context, AttributeSet attributeSet) {
        // -1, -1 is MATCH_PARENT in both directions, so the inflated layout fills this view; the
        // attribute set is not used.
        addView(onCreateView(), new LinearLayout.LayoutParams(-1, -1));
    }

    public ViewLeaseActionStatus4(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initView(context, attributeSet);
    }

    public <T extends View> T findView(int i) {
        return this.view.findViewById(i);
    }

    /**
     * Posts the snackbar through the Activity's UI thread, so the HTTP callbacks can call it
     * whatever thread they run on.
     */
    public void showSnackToast(String str) {
        ((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(), str));
    }

    /**
     * Binds the layout's views and wires every listener; it runs once from onCreateView, before
     * any setter can be called.
     */
    protected void main() {
        id_view_layout_lease_action_status_4_tv_count_canrepair_price = findView(R.id.id_view_layout_lease_action_status_4_tv_count_canrepair_price);
        id_view_layout_lease_action_status_4_tv_count_norepair_price = findView(R.id.id_view_layout_lease_action_status_4_tv_count_norepair_price);
        id_view_layout_lease_action_status_4_tv_count_timeout_times = findView(R.id.id_view_layout_lease_action_status_4_tv_count_timeout_times);
        id_view_layout_lease_action_status_4_tv_count_timeout_price = findView(R.id.id_view_layout_lease_action_status_4_tv_count_timeout_price);
        id_view_layout_lease_action_status_4_tv_title_count_price = findView(R.id.id_view_layout_lease_action_status_4_tv_title_count_price);
        id_view_layout_lease_action_status_4_tv_title_action_price = findView(R.id.id_view_layout_lease_action_status_4_tv_title_action_price);
        id_view_layout_lease_action_status_4_layout_repair = findView(R.id.id_view_layout_lease_action_status_4_layout_repair);
        id_view_layout_lease_action_status_4_layout_status = findView(R.id.id_view_layout_lease_action_status_4_layout_status);
        id_view_layout_lease_action_status_4_layout_count = findView(R.id.id_view_layout_lease_action_status_4_layout_count);
        id_view_layout_lease_action_status_4_layout_pays = findView(R.id.id_view_layout_lease_action_status_4_layout_pays);
        id_view_layout_lease_action_status_4_tv_repair_can = findView(R.id.id_view_layout_lease_action_status_4_tv_repair_can);
        // Both repair buttons pass the whole lease goods list; only the type flag, 0 or 1, tells
        // the host which list is being picked.
        id_view_layout_lease_action_status_4_tv_repair_can.setOnClickListener(view -> {
            if (viewLeaseActionStatus4CallBack != null) {
                viewLeaseActionStatus4CallBack.chooseRepairGoods(leaseBean.getGoods(), 0);
            }
        });
        id_view_layout_lease_action_status_4_tv_repair_no = findView(R.id.id_view_layout_lease_action_status_4_tv_repair_no);
        id_view_layout_lease_action_status_4_tv_repair_no.setOnClickListener(view -> {
            if (viewLeaseActionStatus4CallBack != null) {
                viewLeaseActionStatus4CallBack.chooseRepairGoods(leaseBean.getGoods(), 1);
            }
        });
        id_view_layout_lease_action_status_4_switch_check = findView(R.id.id_view_layout_lease_action_status_4_switch_check);
        id_view_layout_lease_action_status_4_switch_check.setSwitchBtnList(new String[]{"有破损", "无破损"});
        id_view_layout_lease_action_status_4_switch_check.setViewSwitchButtonCallBack(
                switch_check -> {
                    this.switch_check = switch_check;
                    // The repair picker is shown only for index 0, damaged.
                    id_view_layout_lease_action_status_4_layout_repair.setVisibility((switch_check == 0) ? View.VISIBLE : View.GONE);
                    //重选选择
                    if (switch_check == 1) {
                        // Choosing not damaged drops both goods lists, so the pickers start empty
                        // if damage is selected again.
                        goodBeansCanRepair.clear();
                        goodBeansNoRepair.clear();
                    }
                    updateRepairGoods();
                }
        );
        id_view_layout_lease_action_status_4_switch_timeout = findView(R.id.id_view_layout_lease_action_status_4_switch_timeout);
        id_view_layout_lease_action_status_4_switch_timeout.setSwitchBtnList(new String[]{"未逾期", "已逾期"});
        // The overdue switch only displays the state set by updateLeaseTimeOut; staff cannot
        // change it.
        id_view_layout_lease_action_status_4_switch_timeout.setCanClick(false);
        id_view_layout_lease_action_status_4_switch_timeout.setViewSwitchButtonCallBack(switch_timeout -> {

        });
        //支付差价
        id_view_layout_lease_action_status_4_switch_status_pay = findView(R.id.id_view_layout_lease_action_status_4_switch_status_pay);
        id_view_layout_lease_action_status_4_switch_status_pay.setSwitchBtnList(new String[]{"支付差价并归还"});
        // Each single-option switch only records the chosen path, 0 to pay the difference or 1 to
        // refund; updateStatusLayout clears the choice when that switch is hidden.
        id_view_layout_lease_action_status_4_switch_status_pay.setViewSwitchButtonCallBack(i -> {
            status_type_4 = 0;
        });
        //退押金
        id_view_layout_lease_action_status_4_switch_status_nopay = findView(R.id.id_view_layout_lease_action_status_4_switch_status_nopay);
        id_view_layout_lease_action_status_4_switch_status_nopay.setSwitchBtnList(new String[]{"已归还并退押金"});
        id_view_layout_lease_action_status_4_switch_status_nopay.setViewSwitchButtonCallBack(i -> {
            status_type_4 = 1;
        });

        id_view_layout_lease_action_status_4_layout_pay_online = findView(R.id.id_view_layout_lease_action_status_4_layout_pay_online);
        id_view_layout_lease_action_status_4_layout_pay_online.setOnClickListener(view -> {
            actionBtnPayType(0);
        });
        id_view_layout_lease_action_status_4_layout_pay_xianjin = findView(R.id.id_view_layout_lease_action_status_4_layout_pay_xianjin);
        id_view_layout_lease_action_status_4_layout_pay_xianjin.setOnClickListener(view -> {
            actionBtnPayType(1);
        });
        id_view_layout_lease_action_status_4_tv_lease_sure = findView(R.id.id_view_layout_lease_action_status_4_tv_lease_sure);
        id_view_layout_lease_action_status_4_tv_lease_sure.setOnClickListener(view -> {
            actinBtnSure();
        });
    }

    private void actionBtnPayType(int type) {
        payType = type;
        // The chosen tile gets the lined background and the other the plain one; both lines give
        // type 1 the lined background on cash.
        APPUtils.setBackgroundResourceWithPadding(id_view_layout_lease_action_status_4_layout_pay_online, type == 0 ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);
        APPUtils.setBackgroundResourceWithPadding(id_view_layout_lease_action_status_4_layout_pay_xianjin, type != 1 ? R.drawable.btn_bg : R.drawable.btn_bg_with_line);
    }


    /**
     * 点击确认按钮
     */
    private void actinBtnSure() {
        // The damage check comes first, then the path; the payment method is checked only on the
        // pay path.
        if (switch_check == -1) {
            ((MainActivity) getContext()).showSnackToast("请选择破损检查状态");
            return;
        }
        if (status_type_4 == -1) {
            ((MainActivity) getContext()).showSnackToast("请选择处理类别");
            return;
        }
        //差价或者退押金
        //支付差价
        if (status_type_4 == 0) {
            /**
             * 1.退货单号:
             * 2.退货类型:退货,退货并退押金
             * 3.退货说明
             * 4.退货费用
             * 5.是否差价支付,可能有差价
             */
            if (payType == -1) {
                ((MainActivity) getContext()).showSnackToast("请选择支付方式");
                return;
            }
            // Refreshes tips, amount and action type from chajiaPrice so the request carries the
            // latest totals.
            makeParamsOfLeaseAction();
            // type true sends the host to the pay view after the action is created; isUpdateGetIn
            // true makes the response be handled at all.
            makeLeaseActionForBeforeGetOut(leaseBean.getLeaseId(), actionType, actionPrice, tips, true, true);
        } else {//退押金
            /**
             * 1.退货单号:
             * 2.退货类型:退货,退货并退押金
             * 3.退货说明
             * 4.退货费用
             * 5.是否差价支付,可能有差价
             */
            makeParamsOfLeaseAction();
            // type false goes straight to the return status update once the action is created,
            // with no payment step.
            makeLeaseActionForBeforeGetOut(leaseBean.getLeaseId(), actionType, actionPrice, tips, false, true);
        }
    }

    public void setLeaseBean(LeaseBean leaseBean) {
        this.leaseBean = leaseBean;
    }

    /**
     * 生产处理所需的各个参数
     */
    private void makeParamsOfLeaseAction() {
        // Both paths send chajiaPrice; only the action type, 10 or 11, and the text tell the
        // server whether it is owed or refunded. Any other status leaves the previous values in
        // place.
        switch (status_type_4) {
            case 0: //要支付差价并且归还
                tips = "支付差价并归还，差价" + chajiaPrice + "元";
                actionPrice = chajiaPrice;
                actionType = 10;
                break;
            case 1: //退押金
                tips = "已归还并退押金，差价" + chajiaPrice + "元";
                actionPrice = chajiaPrice;
                actionType = 11;
                break;
        }
    }

    //网络请求 - makeLeaseActionForBeforeGetOut
    private void makeLeaseActionForBeforeGetOut(String leaseId, int actionType, double actionPrice, String tips, boolean type, boolean isUpdateGetIn) {
        // The payment method comes from the payType field, not a parameter, so a refund also sends
        // whatever tile was last tapped, or -1.
        HttpUtil.makeLeaseAction(leaseId, actionType, actionPrice, payType, tips, new HttpCallback() {
            @Override
            public void onSuccess(int retCode, String retMessage, String[] retInfo) {
                // With isUpdateGetIn false, as on the cancel path, the response is ignored
                // entirely, message included.
                if (isUpdateGetIn) {//归还
                    showSnackToast("" + retMessage);
                    if (retCode == 0) {
                        // The first entry of retInfo holds the created action as JSON; it is
                        // stored because the status update and a later cancel need its ids.
                        leaseActionBean = JSON.parseObject(retInfo[0], LeaseActionBean.class);
                        if (leaseActionBean != null) {
                            if (type) { //支付
                                if (viewLeaseActionStatus4CallBack != null) {
                                    viewLeaseActionStatus4CallBack.needCallPayView(payType);
                                }
                            } else {//不支付差价
                                updateLeaseActionStatusForGetIn();
                            }
                        } else {
                            showSnackToast("处理订单失败");
                        }
                    }
                }
            }

        });
    }

    //归还
    private void updateLeaseActionStatusForGetIn() {
        // Sends the action and lease ids from the created action, the fixed value 1, the overdue
        // days and price, and the count and price of each repair list.
        HttpUtil.updateLeaseActionStatusForGetIn(leaseActionBean.getActionId(),
                leaseActionBean.getLeaseId(),
                1,
                timeOutDays,
                timeOutPrice,
                goodBeansCanRepair.size(),
                repairPriceCan,
                goodBeansNoRepair.size(),
                repairPriceNo, new HttpCallback() {
                    @Override
                    public void onSuccess(int retCode, String retMessage, String[] retInfo) {
                        if (viewLeaseActionStatus4CallBack != null) {
                            viewLeaseActionStatus4CallBack.updateLeaseActionStatusResponse(retCode, retMessage, retInfo);
                        }
                    }
                });
    }

    /**
     * true continues the return after payment; false records a cancelled payment instead.
     */
    public void setPayResponse(boolean response) {
        if (response) {//支付成功
            actionBtnPaySuccess();
        } else {//支付取消
            actionBtnPayCancel();
        }
    }

    //取消支付
    private void actionBtnPayCancel() {
        // Needs leaseActionBean from the earlier successful action, since the text quotes its
        // action id.
        tips = "取消支付：单号" + leaseActionBean.getActionId() + " 支付差价并归还" + chajiaPrice;
        actionPrice = chajiaPrice;
        actionType = 998;
        // Posted with isUpdateGetIn false, so no toast or follow-up step comes from its response.
        makeLeaseActionForBeforeGetOut(leaseBean.getLeaseId(), actionType, actionPrice, tips, false, false);
    }

    //支付成功的回调
    private void actionBtnPaySuccess() {
        ((MainActivity) getContext()).showSnackToast("支付成功");
        // Payment done, so the same status update as the refund path now runs with the stored
        // totals.
        updateLeaseActionStatusForGetIn();

    }


    /**
     * 选择了可修复品或者不可修复品
     *
     * @param goodBeans 选择的商品
     * @param type      可修复品或者不可修复品 ， 目前0为可维修，1为不可维修
     */
    public void setStatus4RepairGoods(List<GoodSkuBean> goodBeans, int type) {
        // Logs how many goods were picked and for which list; goodBeans must not be null, since
        // size is read here.
        L.e("鸡吧毛选择了：" + goodBeans.size() + "个商品" + "   类型：" + type);
        // The list is replaced rather than appended, so picking again never doubles the goods.
        if (type == 0) { //可修复
            goodBeansCanRepair.clear();
            goodBeansCanRepair.addAll(goodBeans);
        } else {
            goodBeansNoRepair.clear();
            goodBeansNoRepair.addAll(goodBeans);
        }
        updateRepairGoods();
    }


    /**
     * Refreshes both count labels, then reprices from zero, and that reprice cascades into the
     * totals and the switches.
     */
    private void updateRepairGoods() {
        id_view_layout_lease_action_status_4_tv_repair_can.setText("可修复已选择 " + goodBeansCanRepair.size() + "件");
        id_view_layout_lease_action_status_4_tv_repair_no.setText("不可修复已选择 " + goodBeansNoRepair.size() + "件");
        repairPriceCan = 0;
        repairPriceNo = 0;
        countRepairPrice();
    }

    private void countRepairPrice() {
        if (switch_check == 0) { //有破损
            // Repairable goods are charged a flat amount each: e.g. 2 goods at a ratio of 15 give
            // 30. Unrepairable ones are charged their staff-discounted price, summed.
            repairPriceCan = goodBeansCanRepair.size() * leaseBean.getLeaseGetinBrokenCanrepairRatio();
            if (goodBeansNoRepair.size() > 0) {
                for (int i = 0; i < goodBeansNoRepair.size(); i++) {
                    repairPriceNo += PosOrderCalculateHelper.calculateDiscountedPriceAndRound(goodBeansNoRepair.get(i).getGoodPrice(), goodBeansNoRepair.get(i).getGoodZhekouStaff());
                }
            }
        } else {
            // Covers both not damaged and a damage check not yet made (-1), so the goods lists
            // then add nothing.
            repairPriceCan = 0;
            repairPriceNo = 0;
        }

        id_view_layout_lease_action_status_4_tv_count_canrepair_price.setText("可修复计费：" + repairPriceCan + "元");
        id_view_layout_lease_action_status_4_tv_count_norepair_price.setText("不可修复计费：" + repairPriceNo + "元");
        updateCountPrices();
    }

    /**
     * 逾期的检查
     *
     * @param timeOutDays 逾期的天数
     */
    public void updateLeaseTimeOut(int timeOutDays) {
        // A negative value means overdue by that many days; zero or positive means on time.
        L.e("逾期检查：" + timeOutDays);
        if (timeOutDays < 0) { //逾期
            // The stored ratio is read as decimal digits after "0.": a ratio of 5 gives 0.5. So 3
            // days overdue on a price of 20 costs 3 × 0.5 × 20 = 30.0.
            double shijiRatio = Double.parseDouble("0." + leaseBean.getLeaseGetinTimeoutRatio()); //实际倍率
            timeOutPrice = Math.abs(timeOutDays) * (shijiRatio * leaseBean.getLeasePriceShiji());   //逾期费用
            this.timeOutDays = Math.abs(timeOutDays);  //逾期天数
            // Rounded half up to one decimal place, matching the other totals.
            this.timeOutPrice = new BigDecimal(timeOutPrice).setScale(1, RoundingMode.HALF_UP).doubleValue();
        } else {
            this.timeOutDays = 0;
            this.timeOutPrice = 0;
        }

        id_view_layout_lease_action_status_4_tv_count_timeout_times.setText("逾期总天数：" + this.timeOutDays + "天");
        id_view_layout_lease_action_status_4_tv_count_timeout_price.setText("逾期天数计费：" + this.timeOutPrice + "元");
        // The switch index follows the labels: 0 not overdue, 1 overdue.
        switch_timeout = (timeOutDays < 0) ? 1 : 0;
        id_view_layout_lease_action_status_4_switch_timeout.setNowSelect(switch_timeout);

        updateCountPrices();
    }

    private void updateCountPrices() {
        // Example: repairs 30 + 0 plus overdue 30 give 60.0; against a deposit of 50 that is 10.0
        // to pay, and against 100 it is 40.0 to refund.
        countPrice = repairPriceCan + repairPriceNo + timeOutPrice;
        countPrice = new BigDecimal(countPrice).setScale(1, RoundingMode.HALF_UP).doubleValue();
        L.e("差额计算 = " + countPrice + "    押金：" + leaseBean.getLeaseYajin());
        String textHtml = "";
        // Both branches build the same text; only the difference line below depends on the
        // comparison.
        if (countPrice > leaseBean.getLeaseYajin()) {
            textHtml = "计费确认：<font color='#841a21'>" + countPrice + "元</font>";
        } else {
            textHtml = "计费确认：<font color='#841a21'>" + countPrice + "元</font>";
        }
        id_view_layout_lease_action_status_4_tv_title_count_price.setText(Html.fromHtml(textHtml));

        // 计费大于押金时需补差价，否则退还押金与计费的差额
        if (countPrice > leaseBean.getLeaseYajin()) {
            // The difference is rounded half up to one decimal place; a total equal to the deposit
            // falls to the refund branch with 0.0.
            chajiaPrice = new BigDecimal(countPrice - leaseBean.getLeaseYajin()).setScale(1, RoundingMode.HALF_UP).doubleValue();//需支付的差价
            textHtml = "需补差价：<font color='#841a21'>" + chajiaPrice + "元</font>";
        } else {
            chajiaPrice = new BigDecimal(leaseBean.getLeaseYajin() - countPrice).setScale(1, RoundingMode.HALF_UP).doubleValue();//需归还的押金
            textHtml = "需退押金：<font color='#841a21'>" + chajiaPrice + "元</font>";
        }
        L.e("textAction = " + textHtml);
        id_view_layout_lease_action_status_4_tv_title_action_price.setText(Html.fromHtml(textHtml));

        // Runs after every price change, so the visible path always matches the current totals.
        updateStatusLayout();
    }

    private void updateStatusLayout() {
        // Exactly one of the pay and refund switches is shown. The payment-method area is shown
        // only when a difference must be paid. A choice on the switch being hidden is dropped.
        id_view_layout_lease_action_status_4_switch_status_pay.setVisibility((countPrice > leaseBean.getLeaseYajin() ? View.VISIBLE : View.GONE));
        id_view_layout_lease_action_status_4_switch_status_nopay.setVisibility((countPrice > leaseBean.getLeaseYajin() ? View.GONE : View.VISIBLE));

        if (countPrice > leaseBean.getLeaseYajin()) {
            id_view_layout_lease_action_status_4_layout_pays.setVisibility(View.VISIBLE);
            // A refund choice made before the total rose above the deposit is reset without firing
            // the switch callback.
            if (status_type_4 == 1) {
                status_type_4 = -1;
                id_view_layout_lease_action_status_4_switch_status_nopay.setNowSelectNoCallBack(-1);
            }
        } else {
            id_view_layout_lease_action_status_4_layout_pays.setVisibility(View.GONE);
            // Likewise a pay choice is reset once the total no longer exceeds the deposit, so
            // confirm then asks for a path again.
            if (status_type_4 == 0) {
                status_type_4 = -1;
                id_view_layout_lease_action_status_4_switch_status_pay.setNowSelectNoCallBack(-1);
            }
        }
    }


    private void actionBtnChooseRepairGood(boolean isCanRepair) {
    }

    /**
     * The layout inflated by onCreateView; it must contain every id that main looks up.
     */
    protected int getLayoutId() {
        return R.layout.view_layout_lease_action_status_4;
    }
}
