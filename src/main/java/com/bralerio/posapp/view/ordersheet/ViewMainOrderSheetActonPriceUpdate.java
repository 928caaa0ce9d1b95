/*
 * Shows an overlay for changing the amount actually collected on an order, and reports the
 * resulting discount through a callback. goActionStart loads copies of the goods and the three
 * order totals. A digit keypad builds a whole-number amount in a text view, and each change is
 * checked so that the discount (collected total minus entered amount) stays between zero and the
 * logged-in staff member's limit. On confirm, boss and manager types report the discount at once.
 * Other staff confirm a dialog, send an approval request, and a Timer polls its status every three
 * seconds until it is approved, rejected or cancelled.
 */
package com.bralerio.posapp.view.ordersheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterTradeGoods;
import com.bralerio.posapp.base.APPDialogUitl;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.ApprovalBean;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.StaffBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPLoginUtil;
import com.bralerio.posapp.util.PosOrderCalculateHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页订单的改价
 */
public class ViewMainOrderSheetActonPriceUpdate extends FrameLayout {
    /**
     * Root of the inflated layout. findView searches only inside it, so it must be assigned in
     * onCreateView before main runs.
     */
    private View view;
    private TextView id_view_layout_order_sheet_action_price_update_tv_input_tips;
    private TextView id_view_layout_order_sheet_action_price_update_tv_input_price_update;

    //底部信息栏
    private TextView id_view_layout_order_sheet_action_price_update_tv_goods_num;//商品数量
    private TextView id_view_layout_order_sheet_action_price_update_tv_price;//原始金额
    private TextView id_view_layout_order_sheet_action_price_update_tv_price_zhekou;//折后金额
    private TextView id_view_layout_order_sheet_action_price_update_tv_price_yingshou;//实收金额

    private ListView id_view_layout_order_sheet_action_price_update_lv;
    private AdapterTradeGoods adapterTradeGoods;
    private LinearLayout id_view_layout_order_sheet_action_price_update_layout_req_approval;

    //原始
    private int orderGoodNums = 0;
    /**
     * Totals stored by goActionStart. orderPriceShishou is the base that every discount check
     * subtracts the entered amount from.
     */
    private BigDecimal orderPriceOriginal = BigDecimal.ZERO;
    private BigDecimal orderPriceZhekou = BigDecimal.ZERO;
    private BigDecimal orderPriceShishou = BigDecimal.ZERO;
    /**
     * Largest discount allowed, read from the logged-in staff in goActionStart. goActionStart must
     * run before any digit or confirm press, because every check compares against this value.
     */
    private BigDecimal shophuiyuanpriceupdate;
    /**
     * Comma-joined ids of the goods, rebuilt each time the approval dialog is confirmed.
     */
    private String goodIds = "";
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than reassigned; otherwise the list view would keep showing the old list.
     */
    private ArrayList<GoodSkuBean> goodBeanArrayList = new ArrayList<>();
    /**
     * Non-null only while an approval request is pending. The poll and the approval result both
     * return early when it is null.
     */
    ApprovalBean approvalBean;
    private Button num0, num1, num2, num3, num4, num5, num6, num7, num8, num9, numDelete;

    /**
     * Receives the final discount. When it is unset, the confirm path for boss and manager also
     * leaves the overlay visible.
     */
    private ViewMainOrderSheetActonPriceUpdateCallBack viewMainOrderSheetActonPriceUpdateCallBack;

    public ViewMainOrderSheetActonPriceUpdate(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewMainOrderSheetActonPriceUpdate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * TextUtils.isEmpty already returns true for null, so this is true for null or "" and false
     * for anything else, including spaces.
     */
    public boolean isStrEmpty(String str) {
        if (null == str || TextUtils.isEmpty(str)) {
            return true;
        }
        return false;
    }

    /**
     * 查找子View
     *
     * @param id id
     * @param <T> View
     * @return T
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the result is assigned, not here.
        return (T) view.findViewById(id);
    }

    /**
     * 弹出Toast
     *
     * @param msg msg
     */
    public void showSnackToast(String msg) {
        ((Activity) getContext()).runOnUiThread(() -> {
            SnackBarUtil.show(((Activity) getContext()), msg);
        });
    }

    public void showSnackToast(int msgStrId) {
        ((Activity) getContext()).runOnUiThread(() -> {
            // Looks up the string resource inside the posted task, so the text is read on the UI
            // thread.
            SnackBarUtil.show(((Activity) getContext()), "" + WordUtil.getString(msgStrId));
        });
    }


    /**
     * 获取View完成
     *
     * @return View
     */
    private View onCreateView() {
        // A clickable view consumes touches, so this empty listener stops taps on the overlay from
        // reaching views behind it.
        setOnClickListener((view) -> {

        });
        final int layoutId = getLayoutId();
        // Inflating with a null parent drops the layout root's own size params; initView supplies
        // MATCH_PARENT for both dimensions instead.
        view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        main();
        return view;
    }

    private void initView(Context context, AttributeSet attrs) {
        // Runs from both constructors, so every instance is fully inflated and wired before the
        // caller can use it.
        addView(onCreateView(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void main() {
        // The confirm button runs the full range check and then either the direct callback or the
        // approval flow.
        findView(R.id.id_view_main_layout_price_update_btn_sure).setOnClickListener(v -> actionBtnSurePriceUpdate());
        id_view_layout_order_sheet_action_price_update_tv_input_tips = findView(R.id.id_view_layout_order_sheet_action_price_update_tv_input_tips);
        id_view_layout_order_sheet_action_price_update_tv_input_price_update = findView(R.id.id_view_layout_order_sheet_action_price_update_tv_input_price_update);

        id_view_layout_order_sheet_action_price_update_tv_goods_num = findView(R.id.id_view_layout_order_sheet_action_price_update_tv_goods_num);
        id_view_layout_order_sheet_action_price_update_tv_price = findView(R.id.id_view_layout_order_sheet_action_price_update_tv_price);
        id_view_layout_order_sheet_action_price_update_tv_price_zhekou = findView(R.id.id_view_layout_order_sheet_action_price_update_tv_price_zhekou);
        id_view_layout_order_sheet_action_price_update_tv_price_yingshou = findView(R.id.id_view_layout_order_sheet_action_price_update_tv_price_yingshou);

        // Only hides this view. The entered digits, the totals and any running poll stay until
        // goActionStart or clearData resets them.
        findView(R.id.id_view_layout_order_sheet_action_price_update_tv_input_cancel).setOnClickListener((v -> setVisibility(GONE)));

        num1 = findView(R.id.btn_num1);
        num2 = findView(R.id.btn_num2);
        num3 = findView(R.id.btn_num3);
        num4 = findView(R.id.btn_num4);
        num5 = findView(R.id.btn_num5);
        num6 = findView(R.id.btn_num6);
        num7 = findView(R.id.btn_num7);
        num8 = findView(R.id.btn_num8);
        num9 = findView(R.id.btn_num9);
        num0 = findView(R.id.btn_num0);
        numDelete = findView(R.id.btn_numDel);
        // Each key appends its digit to the current text. The keypad has no decimal point, so only
        // whole amounts can be typed.
        num0.setOnClickListener(v -> actionBtnNums(0));
        num1.setOnClickListener(v -> actionBtnNums(1));
        num2.setOnClickListener(v -> actionBtnNums(2));
        num3.setOnClickListener(v -> actionBtnNums(3));
        num4.setOnClickListener(v -> actionBtnNums(4));
        num5.setOnClickListener(v -> actionBtnNums(5));
        num6.setOnClickListener(v -> actionBtnNums(6));
        num7.setOnClickListener(v -> actionBtnNums(7));
        num8.setOnClickListener(v -> actionBtnNums(8));
        num9.setOnClickListener(v -> actionBtnNums(9));
        numDelete.setOnClickListener(v -> actionBtnDelete());

        // Cancelling stops polling before anything else, so a late approval cannot fire after the
        // overlay is gone. approvalBean is cleared at once, so a status reply already in flight is ignored.
        findView(R.id.id_view_layout_order_sheet_action_price_update_tv_action_cancel).setOnClickListener(v -> {
            stopTime();
            id_view_layout_order_sheet_action_price_update_layout_req_approval.setVisibility(GONE);
            if (approvalBean != null) {
                // A local copy keeps the approval id for the cancel request after the field has
                // been cleared.
                ApprovalBean cancelBean = approvalBean;
                approvalBean = null;
                HttpUtil.approval_cancelApproval(cancelBean.getId(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        approvalBean = null;
                    }
                });
            }
        });
        id_view_layout_order_sheet_action_price_update_layout_req_approval = findView(R.id.id_view_layout_order_sheet_action_price_update_layout_req_approval);
        // Consumes taps on the waiting panel so they do not reach the views beneath it while an
        // approval is pending.
        id_view_layout_order_sheet_action_price_update_layout_req_approval.setOnClickListener((v -> {
        }));
        // Binds the adapter to the list while it is still empty; later loads only notify it.
        setGoodsAdapter();

    }

    /**
     * @param goodsBeans          原始列表
     * @param priceOriginal       原始总额
     * @param priceZhekou         折后金额
     * @param priceShishou        实收
     */
    public void goActionStart(ArrayList<GoodSkuBean> goodsBeans, BigDecimal priceOriginal,
                              BigDecimal priceZhekou, BigDecimal priceShishou) {
        // Clears the previous input and tip, reads a fresh discount limit, copies the goods and
        // sums their staff quantities. For example, two goods with quantities 2 and 3 show a count
        // of 5. It then stores and shows the three totals.
        L.e("【发起改价】原始金额=" + priceOriginal + "，折后金额=" + priceZhekou + "，实收金额=" + priceShishou);
        id_view_layout_order_sheet_action_price_update_tv_input_price_update.setText("");
        id_view_layout_order_sheet_action_price_update_tv_input_tips.setVisibility(GONE);

        // Read on every start, so a change of logged-in staff applies the next time the overlay
        // opens.
        shophuiyuanpriceupdate = APPLoginUtil.getInstance().getNowLoginStaffBean().getMinimumPriceupdate();
        setSkuBeanActionLists(goodsBeans);
        setGoodsAdapter();
        int num = 0;
        for (GoodSkuBean bean : goodsBeans) {
            num += bean.getGoodNumsStaff();
        }
        orderGoodNums = num;
        orderPriceOriginal = priceOriginal;
        orderPriceZhekou = priceZhekou;
        orderPriceShishou = priceShishou;

        id_view_layout_order_sheet_action_price_update_tv_goods_num.setText("" + orderGoodNums);
        // %.2f formats a BigDecimal with half-up rounding, so 12.345 shows as "¥ 12.35".
        id_view_layout_order_sheet_action_price_update_tv_price.setText(String.format("¥ %.2f", orderPriceOriginal));//加图标设置
        id_view_layout_order_sheet_action_price_update_tv_price_zhekou.setText(String.format("¥ %.2f", orderPriceZhekou));
        id_view_layout_order_sheet_action_price_update_tv_price_yingshou.setText(String.format("¥ %.2f", orderPriceShishou));
    }

    /**
     * Fills the shared list with each entry's copy() result instead of the caller's objects and
     * skips null entries. A null or empty source leaves the list empty.
     */
    private void setSkuBeanActionLists(ArrayList<GoodSkuBean> sourceBeans) {
        goodBeanArrayList.clear();
        if (sourceBeans == null || sourceBeans.isEmpty()) {
            L.e("操作原始商品列表出错！！！！！！！！！！！！！！！！！！！！！！");
            return;
        }
        for (GoodSkuBean sourceBean : sourceBeans) {
            if (sourceBean == null) {
                L.e("操作原始商品列表出错！！！！！！！！！！！！sourceBean 为空！！！！！！！！！");
            } else {
                GoodSkuBean goodSkuBean = sourceBean.copy();
                goodBeanArrayList.add(goodSkuBean);
            }
        }
    }


    /**
     * Removes at most one trailing comma: "11,12," becomes "11,12", and "a,," becomes "a,". Null
     * and "" are returned unchanged.
     */
    public static String removeLastComma(String originalString) {
        if (originalString == null || originalString.isEmpty()) {
            return originalString; // 空字符串或null直接返回
        }
        if (originalString.endsWith(",")) {
            return originalString.substring(0, originalString.length() - 1);
        }
        return originalString;
    }

    /**
     * The first call creates the adapter in order mode with its action buttons hidden. Later calls
     * only refresh it, which depends on goodBeanArrayList being mutated in place.
     */
    private void setGoodsAdapter() {
        if (adapterTradeGoods == null) {
            id_view_layout_order_sheet_action_price_update_lv = findView(R.id.id_view_layout_order_sheet_action_price_update_lv);
            adapterTradeGoods = new AdapterTradeGoods(getContext(), goodBeanArrayList);
            adapterTradeGoods.setTypeOrder(true);
            adapterTradeGoods.setShowActionsBtn(false);
            id_view_layout_order_sheet_action_price_update_lv.setAdapter(adapterTradeGoods);
        } else {
            adapterTradeGoods.notifyDataSetChanged();
        }
    }


    /**
     * Amounts outside the range are still kept and shown, because the user may be partway through
     * typing. Example: collected 100 with limit 10. Typing 9 gives a discount of 91 and shows the
     * warning. Typing 0 next gives "90", a discount of 10, and the tip is hidden.
     */
    private void actionBtnNums(final int num) {
        // Leading zeros are kept in the text, but BigDecimal parses "05" as 5.
        String nums = id_view_layout_order_sheet_action_price_update_tv_input_price_update.getText().toString() + num;
        BigDecimal inputPrice = new BigDecimal(nums);
        BigDecimal shishouPrice = orderPriceShishou;
        BigDecimal priceChangeNew = shishouPrice.subtract(inputPrice);
        L.e("改价：   最大优惠金额：" + shophuiyuanpriceupdate + "    输入实收：" + inputPrice
                + "   实收金额：" + shishouPrice + "   优惠金额：" + priceChangeNew);
        boolean canUpdatePrice = priceChangeNew.compareTo(BigDecimal.ZERO) >= 0 && priceChangeNew.compareTo(shophuiyuanpriceupdate) <= 0;
        if (!canUpdatePrice) {
            showSnackToast(WordUtil.getString(R.string.str_view_layout_main_good_price_update_max_num));
            updatePriceAdjustTips();
        }
        id_view_layout_order_sheet_action_price_update_tv_input_price_update.setText(nums);
        updatePriceAdjustTips();

    }

    /**
     * 确认改价：校验优惠金额，部分员工类型需发起审批
     */
    private void actionBtnSurePriceUpdate() {
        // Empty input reports a zero discount with no approval number. This branch does not hide
        // the view.
        String nums = id_view_layout_order_sheet_action_price_update_tv_input_price_update.getText().toString();
        PosOrderCalculateHelper.strToBigDecimal(nums);
        if (isStrEmpty(nums)) {
            approvalBean = null;
            if (viewMainOrderSheetActonPriceUpdateCallBack != null) {
                viewMainOrderSheetActonPriceUpdateCallBack.choosePriceUpdate(BigDecimal.ZERO, "");
            }
            return;
        }
        // Repeats the keypad's range rule, so an amount typed while out of range is rejected here
        // with the same warning.
        BigDecimal inputPrice = new BigDecimal(nums);
        BigDecimal shishouPrice = orderPriceShishou;
        BigDecimal priceChangeNew = shishouPrice.subtract(inputPrice);
        boolean canUpdatePrice = priceChangeNew.compareTo(BigDecimal.ZERO) >= 0 && priceChangeNew.compareTo(shophuiyuanpriceupdate) <= 0;
        if (!canUpdatePrice) {
            showSnackToast(WordUtil.getString(R.string.str_view_layout_main_good_price_update_max_num));
            updatePriceAdjustTips();
            return;
        }
        StaffBean nowLoginStaffBean = APPLoginUtil.getInstance().getNowLoginStaffBean();
        // Only boss and manager types skip approval. Every other staff type must confirm the
        // dialog, and the discount is reported later by the poll.
        if (nowLoginStaffBean.getType() != APPLoginUtil.TYPE_BOSS && nowLoginStaffBean.getType() != APPLoginUtil.TYPE_MANAGER) {
            APPDialogUitl.Builder builder = new APPDialogUitl.Builder(getContext());
            builder.setTitle(WordUtil.getString(R.string.app_name))
                    .setContent(WordUtil.getString(R.string.str_view_layout_main_good_price_update_num_excess_tips_dialog))
                    .setConfrimString(WordUtil.getString(R.string.str_sure))
                    .setCancelString(WordUtil.getString(R.string.str_cancel))
                    .setBackgroundDimEnabled(false)
                    .setCancelable(true)
                    .setCanClickMiss(true)
                    .setClickCallback(new APPDialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            // Joins the id of every non-null good. Ids 11 and 12 give "11,12,"
                            // which then loses its trailing comma.
                            goodIds = "";
                            if (goodBeanArrayList != null) {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (GoodSkuBean bean : goodBeanArrayList) {
                                    if (bean != null) {
                                        stringBuilder.append(bean.getId());
                                        stringBuilder.append(",");
                                    }
                                }
                                goodIds = stringBuilder.toString();
                            }
                            goodIds=ViewMainOrderSheetActonPriceUpdate.removeLastComma(goodIds);

                            // Sends the discount, the collected total and the staff limit as
                            // strings, with the leading 2 passed as is. priceChangeNew is
                            // effectively final, so the value checked above is the one sent.
                            HttpUtil.approval_reqApprovalV2(2, goodIds, "" + String.valueOf(priceChangeNew), "" + String.valueOf(orderPriceShishou), "" + String.valueOf(shophuiyuanpriceupdate), new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    showSnackToast("" + msg);
                                    // Only code 0 parses info[0] as the new approval. When it
                                    // parses, the waiting panel is shown and polling starts with
                                    // an immediate first check.
                                    if (code == 0) {
                                        approvalBean = JSON.parseObject(info[0], ApprovalBean.class);
                                        if (approvalBean != null) {
                                            id_view_layout_order_sheet_action_price_update_layout_req_approval.setVisibility(VISIBLE);
                                            goTime();
                                        } else {
                                            showSnackToast(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_req_fail));
                                        }
                                    }
                                }
                            });
                        }
                    })
                    .build().show();
        } else {
            // The discount is already checked here, so it is reported with an empty approval
            // number and the overlay is hidden.
            approvalBean = null;
            if (viewMainOrderSheetActonPriceUpdateCallBack != null) {
                viewMainOrderSheetActonPriceUpdateCallBack.choosePriceUpdate(priceChangeNew, "");
                setVisibility(GONE);
            }
        }
    }

    /**
     * Recomputes the discount from the current text. It shows the excess tip and a warning when
     * the discount is below zero or above the limit, and hides the tip when the text is empty or
     * in range.
     */
    private void updatePriceAdjustTips() {
        String nums = id_view_layout_order_sheet_action_price_update_tv_input_price_update.getText().toString();

        if (isStrEmpty(nums)) {
            id_view_layout_order_sheet_action_price_update_tv_input_tips.setVisibility(GONE);
            return;
        }
        BigDecimal inputPrice = new BigDecimal(nums);
        BigDecimal shishouPrice = orderPriceShishou;
        BigDecimal priceChangeNew = shishouPrice.subtract(inputPrice);
        boolean canUpdatePrice = priceChangeNew.compareTo(BigDecimal.ZERO) >= 0 && priceChangeNew.compareTo(shophuiyuanpriceupdate) <= 0;

        if (!canUpdatePrice) {
            showSnackToast(WordUtil.getString(R.string.str_view_layout_main_good_price_update_max_num));
            id_view_layout_order_sheet_action_price_update_tv_input_tips.setText(WordUtil.getString(R.string.str_view_layout_main_good_price_update_num_excess));
            id_view_layout_order_sheet_action_price_update_tv_input_tips.setVisibility(VISIBLE);
        } else {
            id_view_layout_order_sheet_action_price_update_tv_input_tips.setVisibility(GONE);
        }

    }

    private void actionBtnClear() {
        id_view_layout_order_sheet_action_price_update_tv_input_price_update.setText("");
        updatePriceAdjustTips();
    }

    /**
     * Drops the last digit, so "905" becomes "90". Empty text stays empty, and the tip is then
     * re-evaluated.
     */
    private void actionBtnDelete() {
        String nums = id_view_layout_order_sheet_action_price_update_tv_input_price_update.getText().toString();
        if (!isStrEmpty(nums) && nums.length() >= 1) {
            nums = nums.substring(0, nums.length() - 1);
        }
        id_view_layout_order_sheet_action_price_update_tv_input_price_update.setText(nums);
        updatePriceAdjustTips();
    }


    /**
     * Timer whose thread runs the approval-status poll. It is null whenever no poll is active.
     */
    private Timer animTimer;
    private TimerTask animTimerTask;

    /**
     * Can be called repeatedly. It cancels the timer and the task and nulls both, so goTime can
     * start fresh.
     */
    private void stopTime() {
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }
        if (animTimerTask != null) {
            animTimerTask.cancel(); // 取消计时任务
            animTimerTask = null;
        }
    }

    /**
     * Stops any earlier poll first so only one runs. The check then runs at once and every 3000 ms
     * on the Timer's background thread.
     */
    private void goTime() {
        stopTime();
        animTimer = new Timer();
        animTimerTask = new TimerTask() {
            @Override
            public void run() {
                checkReqApprovelStatus();
            }
        };
        animTimer.schedule(animTimerTask, 0, 3 * 1000);//轮训执行，间隔三秒
    }


    /**
     * Stops polling and drops the pending approval locally without sending a cancel request. It
     * then empties the list in place and resets the totals and labels to zero, for example "¥
     * 0.00".
     */
    public void clearData() {
        stopTime();
        goodIds = "";
        approvalBean = null;
        L.e("清理审批数据");
        goodBeanArrayList.clear();
        setGoodsAdapter();
        orderGoodNums = 0;
        orderPriceOriginal = BigDecimal.ZERO;
        orderPriceZhekou = BigDecimal.ZERO;
        orderPriceShishou = BigDecimal.ZERO;

        id_view_layout_order_sheet_action_price_update_tv_input_price_update.setText("");
        id_view_layout_order_sheet_action_price_update_tv_input_tips.setVisibility(GONE);

        id_view_layout_order_sheet_action_price_update_tv_goods_num.setText("" + orderGoodNums);
        id_view_layout_order_sheet_action_price_update_tv_price.setText(String.format("¥ %.2f", orderPriceOriginal));//加图标设置
        id_view_layout_order_sheet_action_price_update_tv_price_zhekou.setText(String.format("¥ %.2f", orderPriceZhekou));
        id_view_layout_order_sheet_action_price_update_tv_price_yingshou.setText(String.format("¥ %.2f", orderPriceShishou));
    }


    /**
     * Non-null while an approval is pending, so callers can tell whether the overlay is waiting
     * for one.
     */
    public ApprovalBean getApprovalBean() {
        return approvalBean;
    }

    /**
     * 检查审批状态，如果审批通过，则回调改价结果
     */
    private void checkReqApprovelStatus() {
        // Status 1 is handled as approved and status 2 as rejected. Any other status, or a code
        // other than 0, does nothing, so the timer tries again three seconds later.
        if (approvalBean == null) {
            return;
        }
        HttpUtil.approval_getApprovalDetail(approvalBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ApprovalBean respBean = JSON.parseObject(info[0], ApprovalBean.class);
                    if (respBean != null) {
                        if (respBean.getStatus() == 1) {
                            ((Activity) getContext()).runOnUiThread(() -> {
                                // Checked again on the UI thread because a cancel can clear
                                // approvalBean between the request and this point. The discount is
                                // then not reported.
                                if (approvalBean == null) {
                                    return;
                                }
                                stopTime();
                                showSnackToast("改价审批通过");
                                // The discount is recomputed from the current text, not taken from
                                // the request. With collected 100 and "92" shown, it reports 8.
                                BigDecimal inputPrice = PosOrderCalculateHelper.strToBigDecimal(
                                        id_view_layout_order_sheet_action_price_update_tv_input_price_update.getText().toString());


                                BigDecimal priceChangeNew = PosOrderCalculateHelper.subtract(orderPriceShishou, inputPrice);

                                if (viewMainOrderSheetActonPriceUpdateCallBack != null) {
                                    // Passes the approval number from the stored request, so the
                                    // receiver can link the discount to that approval.
                                    viewMainOrderSheetActonPriceUpdateCallBack.choosePriceUpdate(priceChangeNew, approvalBean.getApprovalNo());
                                }
                                id_view_layout_order_sheet_action_price_update_layout_req_approval.setVisibility(GONE);
                                setVisibility(GONE);
                            });
                        } else if (respBean.getStatus() == 2) {
                            // A rejection stops polling and hides the waiting panel, but the
                            // overlay and the entered amount stay so the user can try again.
                            stopTime();
                             showSnackToast("拒绝改价审批");
                            id_view_layout_order_sheet_action_price_update_layout_req_approval.setVisibility(GONE);
                        }
                    }

                }
            }
        });

    }

    public void setViewMainOrderSheetActonPriceUpdateCallBack(ViewMainOrderSheetActonPriceUpdateCallBack viewMainOrderSheetActonPriceUpdateCallBack) {
        this.viewMainOrderSheetActonPriceUpdateCallBack = viewMainOrderSheetActonPriceUpdateCallBack;
    }

    /**
     * Despite its name, inputPrice carries the discount (collected total minus entered amount),
     * not the entered amount.
     */
    public interface ViewMainOrderSheetActonPriceUpdateCallBack {
        /**
         * 改价格完成
         *
         * @param inputPrice     优惠金额  （ 实收金额-输入的价格）
         * @param approvalNumber 审批单号
         */
        void choosePriceUpdate(BigDecimal inputPrice, String approvalNumber);
    }

    /**
     * 获取布局文件
     *
     * @return int
     */
    protected int getLayoutId() {
        // Called from onCreateView during construction, so an override runs before any subclass
        // fields are initialised.
        return R.layout.view_layout_order_sheet_action_price_update;
    }

}
