/*
 * A custom RelativeLayout builds a lease payment form where the user picks one of three payment
 * categories and a payment method, and confirming sends a lease action through
 * HttpUtil.makeLeaseAction. The constructors inflate the layout and wire listeners that store the
 * choices in status_type_1 and payType. actinBtnSure validates both choices, then
 * makeParamsOfLeaseAction turns the category and the leaseBean amounts into tips, price and action
 * type. A successful response is parsed into leaseActionBean and the host is told to open its pay
 * view. The host must call setLeaseBean before confirming and later setPayResponse, which either
 * marks that action with status 1 or records a cancel action.
 */
package com.bralerio.posapp.view.leaseaction;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.MainActivity;
import com.bralerio.posapp.R;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.bean.LeaseActionBean;
import com.bralerio.posapp.bean.LeaseBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPUtils;
import com.bralerio.posapp.view.ViewSwitchButton;

public class ViewLeaseActionStatus1 extends RelativeLayout {

    private View view;

    // 支付类别
    private ViewSwitchButton id_view_layout_lease_action_status_1_switch_status;
    /**
     * Stays -1 until the switch button reports a choice, then holds the index of the chosen label,
     * 0 to 2, which makeParamsOfLeaseAction maps to an amount and type.
     */
    private int status_type_1 = -1;

    // 支付方式
    private LinearLayout id_view_layout_lease_action_status_1_layout_pay_online;
    private LinearLayout id_view_layout_lease_action_status_1_layout_pay_xianjin;
    /**
     * Stays -1 until a method is tapped; it is 0 from the pay_online layout and 1 from the
     * pay_xianjin layout, and its value when the request is sent is what needCallPayView receives.
     */
    private int payType = -1;

    // 确定按钮
    private TextView id_view_layout_lease_action_status_1_tv_lease_sure;

    private LeaseBean leaseBean;
    /**
     * These request inputs are overwritten by makeParamsOfLeaseAction or actionBtnPayCancel right
     * before each makeLeaseAction call and then passed in as arguments.
     */
    private String tips = "";
    private double actionPrice = 0;
    private int actionType = -1;

    // 子条目返回的数据实体类：
    private LeaseActionBean leaseActionBean;

    /**
     * The host implements this interface: needCallPayView fires only after an action is created
     * and parsed, and updateLeaseActionStatusResponse passes the status update result on
     * unchanged.
     */
    public interface ViewLeaseActionStatus1CallBack {
        // 订单生成后，回调拿起付款界面
        void needCallPayView(int payType);

        // 更新订单状态回调
        void updateLeaseActionStatusResponse(int httpCode, String desc, String[] result);
    }

    private ViewLeaseActionStatus1CallBack viewLeaseActionStatus1CallBack;

    public void setViewLeaseActionStatus1CallBack(ViewLeaseActionStatus1CallBack viewLeaseActionStatus1CallBack) {
        this.viewLeaseActionStatus1CallBack = viewLeaseActionStatus1CallBack;
    }


    public ViewLeaseActionStatus1(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewLeaseActionStatus1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private View onCreateView() {
        // view must be assigned before main() runs, because findView searches inside it; inflating
        // with a null root leaves the sizing to the params given in initView.
        view = LayoutInflater.from(this.getContext()).inflate(getLayoutId(), null);
        main();
        return view;
    }


    private void initView(Context context, AttributeSet attrs) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // Both constructors come through here, so the form is built and its listeners are live as
        // soon as the view exists.
        this.addView(onCreateView(), layoutParams);
    }

    protected int getLayoutId() {
        return R.layout.view_layout_lease_action_status_1;
    }

    protected void main() {
        id_view_layout_lease_action_status_1_switch_status = (ViewSwitchButton) findView(R.id.id_view_layout_lease_action_status_1_switch_status);
        id_view_layout_lease_action_status_1_switch_status.setSwitchBtnList(new String[]{
                "支付尾款",
                "支付尾款+押金",
                "支付尾款和押金并取货",
        });
        // Only the selection is recorded here; nothing is sent until the confirm button is tapped.
        id_view_layout_lease_action_status_1_switch_status.setViewSwitchButtonCallBack(type -> {
            status_type_1 = type;
        });
        // 在线支付
        id_view_layout_lease_action_status_1_layout_pay_online = (LinearLayout) findView(R.id.id_view_layout_lease_action_status_1_layout_pay_online);
        id_view_layout_lease_action_status_1_layout_pay_online.setOnClickListener(v -> {
            actionBtnPayType(0);
        });

        // 现金支付
        id_view_layout_lease_action_status_1_layout_pay_xianjin = (LinearLayout) findView(R.id.id_view_layout_lease_action_status_1_layout_pay_xianjin);
        id_view_layout_lease_action_status_1_layout_pay_xianjin.setOnClickListener(v -> {
            actionBtnPayType(1);
        });

        // 确定按钮
        id_view_layout_lease_action_status_1_tv_lease_sure = (TextView) findView(R.id.id_view_layout_lease_action_status_1_tv_lease_sure);
        id_view_layout_lease_action_status_1_tv_lease_sure.setOnClickListener(v -> {
            actinBtnSure();
        });
    }

    /**
     * The tapped layout gets the lined background and the other is reset, so only the current
     * method looks selected.
     */
    private void actionBtnPayType(int type) {
        payType = type;
        APPUtils.setBackgroundResourceWithPadding(id_view_layout_lease_action_status_1_layout_pay_online, type == 0 ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);
        APPUtils.setBackgroundResourceWithPadding(id_view_layout_lease_action_status_1_layout_pay_xianjin, type == 1 ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);
    }

    private void actinBtnSure() {
        // The category is checked before the method, so with neither chosen only the category
        // prompt appears; once both pass, leaseBean is dereferenced, so setLeaseBean must have
        // been called.
        if (status_type_1 == -1) {
            ((MainActivity) getContext()).showSnackToast("请选择支付类别");
            return;
        }

        if (payType == -1) {
            ((MainActivity) getContext()).showSnackToast("请选择支付方式");
            return;
        }

        // 先把需要的参数都生成，然后生成订单
        makeParamsOfLeaseAction();
        makeLeaseActionForBeforeGetOut(leaseBean.getLeaseId(), actionType, actionPrice, tips, true);
    }

    public void setLeaseBean(LeaseBean leaseBean) {
        this.leaseBean = leaseBean;
    }

    /**
     * Example with weikuan 300 and yajin 200: case 0 gives price 300 and type 4, while cases 1 and
     * 2 both give 500 and differ only in tips and type (5 or 6). Any other value leaves the
     * previous tips, price and type in place.
     */
    private void makeParamsOfLeaseAction() {
        switch (status_type_1) {
            case 0:
                tips = "支付尾款" + leaseBean.getLeaseWeikuan();
                actionPrice = leaseBean.getLeaseWeikuan();
                actionType = 4;
                break;
            case 1:
                tips = "支付尾金+押金" + (leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin());
                actionPrice = leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin();
                actionType = 5;
                break;
            case 2:
                tips = "支付尾款押金并取货" + (leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin());
                actionPrice = leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin();
                actionType = 6;
                break;
        }
    }

    // 生成订单；needCallBack 为 true 时提示结果，并在拿到订单后回调拿起付款界面
    private void makeLeaseActionForBeforeGetOut(String lease_id, int actionType, double actionPrice, String tips, boolean needCallBack) {

        final int sentPayType = payType;
        HttpUtil.makeLeaseAction(
                lease_id,
                actionType,
                actionPrice,
                sentPayType,
                tips,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int httpCode, String desc, String[] jsonResult) {
                        // With needCallBack false, as for the cancel record, the response is
                        // ignored, so leaseActionBean keeps the action that was being paid.
                        if (needCallBack) {
                            showSnackToast("" + desc);
                            if (httpCode == 0) {
                                // Only the first element of jsonResult is parsed; if parsing
                                // yields null, a failure snack is shown instead of calling the
                                // host.
                                leaseActionBean = JSON.parseObject(jsonResult[0], LeaseActionBean.class);
                                if (leaseActionBean != null) {
                                    if (viewLeaseActionStatus1CallBack != null) {
                                        // This passes the value sent with the request, not the
                                        // payType field when the response arrives.
                                        viewLeaseActionStatus1CallBack.needCallPayView(sentPayType);
                                    }
                                } else {
                                    showSnackToast("获取支付订单失败");
                                }
                            }
                        }
                    }
                }
        );
    }

    private void updateLeaseActionStatus() {
        // The request uses the action saved from the last successful makeLeaseAction response and
        // sends status 1.
        HttpUtil.updateLeaseActionStatus(leaseActionBean.getActionId(), leaseActionBean.getLeaseId(), 1, new HttpCallback() {
            @Override
            public void onSuccess(int httpCode, String desc, String[] jsonResult) {
                if (viewLeaseActionStatus1CallBack != null) {
                    viewLeaseActionStatus1CallBack.updateLeaseActionStatusResponse(httpCode, desc, jsonResult);
                }
            }
        });
    }

    /**
     * The host calls this after the pay view; both branches read leaseActionBean, so a prior
     * successful order is required.
     */
    public void setPayResponse(boolean success) {
        if (success) {
            actionBtnPaySuccess();
        } else {
            actionBtnPayCancel();
        }
    }

    // 取消支付时生成一条取消记录
    private void actionBtnPayCancel() {

        // The cancel price sums dingjin, weikuan and yajin whatever category was chosen; for
        // example 100 + 300 + 200 gives 600, sent with action type 998.
        tips = "取消支付：单号" + leaseActionBean.getActionId() + " 支付双金押金并取货" + (leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin());
        actionPrice = leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin();
        actionType = 998;

        makeLeaseActionForBeforeGetOut(leaseBean.getLeaseId(), actionType, actionPrice, tips, false);
    }

    private void actionBtnPaySuccess() {
        ((MainActivity) getContext()).showSnackToast("支付成功");
        // 更新订单状态为已支付
        updateLeaseActionStatus();
    }


    /**
     * The return type is inferred from the caller, so a wrong target type fails with
     * ClassCastException where the result is used; the method works only after onCreateView has
     * set view.
     */
    public <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    /**
     * The snackbar is posted through runOnUiThread so HTTP callbacks can call this from any
     * thread; getContext() must be an Activity.
     */
    public void showSnackToast(final String str) {
        ((Activity) getContext()).runOnUiThread(() -> {
            SnackBarUtil.show(((Activity) getContext()), str);
        });
    }
}
