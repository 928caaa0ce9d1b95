/*
 * A custom RelativeLayout builds a lease payment form with two categories, both charging only the
 * yajin amount, plus a choice of online or pay_xianjin method. The constructors inflate the layout
 * and wire listeners into status_type_2 and payType. actinBtnSure checks both choices, and
 * makeParamsOfLeaseAction fills tips, price and action type 7 or 8 before makeLeaseAction is sent.
 * The parsed response becomes leaseActionBean, the host opens its pay view, and its later
 * setPayResponse either updates that action to status 1 or records a cancel action.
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

public class ViewLeaseActionStatus2 extends RelativeLayout {

    private View view;
    // 支付类别
    private ViewSwitchButton id_view_layout_lease_action_status_2_switch_status;
    /**
     * Stays -1 until chosen, then holds 0 or 1, the index into the two-label list.
     */
    private int status_type_2 = -1;

    // 支付方式
    private LinearLayout id_view_layout_lease_action_status_2_layout_pay_online;
    private LinearLayout id_view_layout_lease_action_status_2_layout_pay_xianjin;
    /**
     * Stays -1 until tapped; it is 0 for pay_online and 1 for pay_xianjin.
     */
    private int payType = -1;

    // 确定按钮
    private TextView id_view_layout_lease_action_status_2_tv_lease_sure;

    private LeaseBean leaseBean;
    private String tips = "";
    private double actionPrice = 0;
    private int actionType = -1;

    // 子条目返回的数据实体类：
    private LeaseActionBean leaseActionBean;


    /**
     * The host receives the pay-view request after an order is parsed, and later the raw status
     * update result.
     */
    public interface ViewLeaseActionStatus2CallBack {
        // 订单生成后，回调拿起付款界面
        void needCallPayView(int payType);

        // 更新订单状态回调
        void updateLeaseActionStatusResponse(int httpCode, String desc, String[] result);
    }

    private ViewLeaseActionStatus2CallBack viewLeaseActionStatus2CallBack;

    public void setViewLeaseActionStatus2CallBack(ViewLeaseActionStatus2CallBack viewLeaseActionStatus2CallBack) {
        this.viewLeaseActionStatus2CallBack = viewLeaseActionStatus2CallBack;
    }

    public ViewLeaseActionStatus2(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewLeaseActionStatus2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private View onCreateView() {
        // view is set before main() so that findView can locate children inside it.
        view = LayoutInflater.from(this.getContext()).inflate(getLayoutId(), null);
        main();
        return view;
    }


    private void initView(Context context, AttributeSet attrs) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // Every constructor ends here, so the listeners exist before any setter is called.
        this.addView(onCreateView(), layoutParams);
    }

    protected int getLayoutId() {
        return R.layout.view_layout_lease_action_status_2;
    }

    protected void main() {
        id_view_layout_lease_action_status_2_switch_status = (ViewSwitchButton) findView(R.id.id_view_layout_lease_action_status_2_switch_status);
        id_view_layout_lease_action_status_2_switch_status.setSwitchBtnList(new String[]{
                "支付押金",
                "支付押金并取货"
        });
        id_view_layout_lease_action_status_2_switch_status.setViewSwitchButtonCallBack(type -> {
            // Only the index is stored here; the request waits for the confirm button.
            status_type_2 = type;
        });

        // 在线支付
        id_view_layout_lease_action_status_2_layout_pay_online = (LinearLayout) findView(R.id.id_view_layout_lease_action_status_2_layout_pay_online);
        id_view_layout_lease_action_status_2_layout_pay_online.setOnClickListener(v -> {
            actionBtnPayType(0);
        });

        // 现金支付
        id_view_layout_lease_action_status_2_layout_pay_xianjin = (LinearLayout) findView(R.id.id_view_layout_lease_action_status_2_layout_pay_xianjin);
        id_view_layout_lease_action_status_2_layout_pay_xianjin.setOnClickListener(v -> {
            actionBtnPayType(1);
        });

        // 确定按钮
        id_view_layout_lease_action_status_2_tv_lease_sure = (TextView) findView(R.id.id_view_layout_lease_action_status_2_tv_lease_sure);
        id_view_layout_lease_action_status_2_tv_lease_sure.setOnClickListener(v -> {
            actinBtnSure();
        });
    }

    /**
     * Highlights the tapped method and resets the other one.
     */
    private void actionBtnPayType(int type) {
        payType = type;
        APPUtils.setBackgroundResourceWithPadding(id_view_layout_lease_action_status_2_layout_pay_online, type == 0 ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);
        APPUtils.setBackgroundResourceWithPadding(id_view_layout_lease_action_status_2_layout_pay_xianjin, type == 1 ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);
    }

    /**
     * Validation runs in order, category then method; after both pass, leaseBean is read, so
     * setLeaseBean is a precondition.
     */
    private void actinBtnSure() {
        if (status_type_2 == -1) {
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
     * With yajin 200, case 0 gives price 200 and type 7, and case 1 gives 200 and type 8; the two
     * cases differ only in tips and type. Any other index keeps the earlier values.
     */
    private void makeParamsOfLeaseAction() {
        switch (status_type_2) {
            case 0:
                tips = "支付押金" + leaseBean.getLeaseYajin();
                actionPrice = leaseBean.getLeaseYajin();
                actionType = 7;
                break;
            case 1:
                tips = "支付押金并取货" + leaseBean.getLeaseYajin();
                actionPrice = leaseBean.getLeaseYajin();
                actionType = 8;
                break;
        }
    }


    private void makeLeaseActionForBeforeGetOut(String leaseId, int actionType, double actionPrice, String tips, boolean needCallBack) {
        // This snapshot feeds both the request and the later needCallPayView argument.
        final int sentPayType = payType;
        HttpUtil.makeLeaseAction(leaseId, actionType, actionPrice, sentPayType, tips, new HttpCallback() {
            @Override
            public void onSuccess(int httpCode, String desc, String[] jsonResult) {
                // With needCallBack false the response is dropped, so a cancel record never
                // replaces leaseActionBean.
                if (needCallBack) {
                    showSnackToast("" + desc);
                    if (httpCode == 0) {
                        // Only jsonResult[0] is parsed; a null result shows the failure snack and
                        // skips the host.
                        leaseActionBean = JSON.parseObject(jsonResult[0], LeaseActionBean.class);
                        if (leaseActionBean != null) {
                            if (viewLeaseActionStatus2CallBack != null) {
                                // This uses the payType value sent with the request.
                                viewLeaseActionStatus2CallBack.needCallPayView(sentPayType);
                            }
                        } else {
                            showSnackToast("获取支付订单失败");
                        }
                    }
                }
            }
        });
    }

    private void updateLeaseActionStatus() {
        // The request sends status 1 for the action and lease ids from the stored response, and
        // the host callback is null-checked.
        HttpUtil.updateLeaseActionStatus(leaseActionBean.getActionId(), leaseActionBean.getLeaseId(), 1, new HttpCallback() {
            @Override
            public void onSuccess(int httpCode, String desc, String[] jsonResult) {
                if (viewLeaseActionStatus2CallBack != null) {
                    viewLeaseActionStatus2CallBack.updateLeaseActionStatusResponse(httpCode, desc, jsonResult);
                }
            }
        });
    }

    /**
     * Either branch reads leaseActionBean, so the host should call this only after an order has
     * been created.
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

        // The cancel price adds dingjin, weikuan and yajin regardless of the chosen category; for
        // example 100 + 300 + 200 gives 600.
        tips = "取消支付：单号" + leaseActionBean.getActionId() + " 支付双金押金并取货" + (leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin());
        actionPrice = leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin();
        actionType = 998; // 取消支付

        makeLeaseActionForBeforeGetOut(leaseBean.getLeaseId(), actionType, actionPrice, tips, false);
    }

    private void actionBtnPaySuccess() {
        ((MainActivity) getContext()).showSnackToast("支付成功");
        // 更新订单状态为已支付
        updateLeaseActionStatus();
    }


    /**
     * The cast is unchecked and inferred from the call site, and the method works only once view
     * is set.
     */
    public <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    /**
     * The snackbar is posted via runOnUiThread so HTTP callbacks can use it; the context must be
     * an Activity.
     */
    public void showSnackToast(final String str) {
        ((Activity) getContext()).runOnUiThread(() -> {
            SnackBarUtil.show(((Activity) getContext()), str);
        });
    }
}
