/*
 * Builds a pickup-confirmation panel for a lease, with a one-option status switch, two
 * payment-method buttons and a confirm button. Confirming sends a lease action through HttpUtil
 * for the lease given to setLeaseBean. When that reply has code 0, the returned action is parsed
 * and a second request sets its status to 1, and that result is handed to the registered callback.
 * The host later reports a payment outcome through setPayResponse: success re-runs the status
 * update, while cancel posts another action for the lease's summed amounts and ignores the reply.
 * setLeaseBean must be called before confirming, and setPayResponse needs an action stored by an
 * earlier successful confirm.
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

public class ViewLeaseActionStatus3 extends RelativeLayout {
    private View view;
    private ViewSwitchButton id_view_layout_lease_action_status_3_switch_status;

    private TextView id_view_layout_lease_action_status_3_tv_lease_sure;
    private LinearLayout id_view_layout_lease_action_status_3_layout_pay_online;
    private LinearLayout id_view_layout_lease_action_status_3_layout_pay_xianjin;


    /**
     * Index chosen on the status switch; it starts at 0, matching the switch's preset selection in
     * main.
     */
    private int status_type_3 = 0;

    /**
     * Stays -1 until a payment layout is clicked, and is sent as is with every lease action.
     */
    private int payType = -1;

    private String tips = "";

    private LeaseBean leaseBean;
    private double actionPrice = 0d;
    private int actionType = -1;

    /**
     * Set only by a successful confirm reply, and read by both payment-response paths.
     */
    private LeaseActionBean leaseActionBean;

    public ViewLeaseActionStatus3(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewLeaseActionStatus3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private View onCreateView() {
        // Inflated with no parent, so initView attaches it with MATCH_PARENT params; main runs
        // only after view is assigned because findView searches it.
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        main();
        return view;
    }

    private void initView(Context context, AttributeSet attrs) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View v = onCreateView();
        addView(v, param);
    }

    protected void main() {
        id_view_layout_lease_action_status_3_switch_status = findView(R.id.id_view_layout_lease_action_status_3_switch_status);

        id_view_layout_lease_action_status_3_switch_status.setSwitchBtnList(new String[]{"已取货"});
        // Keeps status_type_3 in step with the switch so that confirm knows which action to build.
        id_view_layout_lease_action_status_3_switch_status.setViewSwitchButtonCallBack(status_type -> status_type_3 = status_type);
        id_view_layout_lease_action_status_3_switch_status.setNowSelect(0);

        id_view_layout_lease_action_status_3_layout_pay_online = findView(R.id.id_view_layout_lease_action_status_3_layout_pay_online);
        id_view_layout_lease_action_status_3_layout_pay_online.setOnClickListener(v -> actionBtnPayType(0));
        id_view_layout_lease_action_status_3_layout_pay_xianjin = findView(R.id.id_view_layout_lease_action_status_3_layout_pay_xianjin);
        id_view_layout_lease_action_status_3_layout_pay_xianjin.setOnClickListener(v -> actionBtnPayType(1));
        id_view_layout_lease_action_status_3_tv_lease_sure = findView(R.id.id_view_layout_lease_action_status_3_tv_lease_sure);
        id_view_layout_lease_action_status_3_tv_lease_sure.setOnClickListener(v -> actinBtnSure());
    }

    private void actionBtnPayType(final int payType) {
        this.payType = payType;
        // Highlights the chosen method's layout and resets the other, e.g. payType 1 outlines the
        // cash layout and plain-backs the online one.
        APPUtils.setBackgroundResourceWithPadding(id_view_layout_lease_action_status_3_layout_pay_online, payType == 0 ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);
        APPUtils.setBackgroundResourceWithPadding(id_view_layout_lease_action_status_3_layout_pay_xianjin, payType == 1 ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);
    }

    private void actinBtnSure() {
        if (status_type_3 == -1) {
            ((MainActivity) getContext()).showSnackToast("请选择类别");
            return;
        }
        makeParamsOfLeaseAction();
        // leaseBean must already be set, since its id is read here.
        makeLeaseActionForBeforeGetOut(leaseBean.getLeaseId(), actionType, actionPrice, tips,true);
    }

    public void setLeaseBean(LeaseBean leaseBean) {
        this.leaseBean = leaseBean;
    }

    private void makeParamsOfLeaseAction() {
        // Only index 0 fills the fields; for any other index, tips, price and type keep whatever
        // they last held.
        if (status_type_3 == 0) {
            tips = "取货";
            actionPrice = 0d;
            actionType = 9;
        }
    }


    private void makeLeaseActionForBeforeGetOut(String lease_id, int action_type, double price, final String tips, final boolean isNeedCallBack) {
        HttpUtil.makeLeaseAction(lease_id, action_type, price, payType, tips, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // When false, the whole reply is dropped, including its message and any returned
                // action, as on the payment-cancel path.
                if (isNeedCallBack) {
                    showSnackToast("" + msg);
                    if (code == 0) {
                        // Only the first info entry is parsed; a null result shows a failure toast
                        // and skips the status update.
                        leaseActionBean = JSON.parseObject(info[0], LeaseActionBean.class);
                        if (leaseActionBean != null) {
                            updateLeaseActionStatus();
                        } else {
                            showSnackToast("提货失败");
                        }
                    }
                }
            }
        });
    }

    private void updateLeaseActionStatus() {
        // Marks the stored action with status 1, then forwards code, message and info unchanged;
        // without a registered callback the result is dropped.
        HttpUtil.updateLeaseActionStatus(leaseActionBean.getActionId(), leaseActionBean.getLeaseId(), 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (viewLeaseActionStatus3CallBack != null) {
                    viewLeaseActionStatus3CallBack.updateLeaseActionStatusResponse(code, msg, info);
                }
            }
        });
    }

    public void setPayResponse(boolean isSuccess) {
        if (isSuccess) {
            actionBtnPaySuccess();
        } else {
            actionBtnPayCancel();
        }
    }

    private void actionBtnPayCancel() {
        // The amount is deposit plus balance plus security deposit, e.g. 100 + 200 + 50 gives 350,
        // and it appears both in the text and as the price.
        tips = "取消支付：单号" + leaseActionBean.getActionId() + " 支付双金押金并取货" + (leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin());
        actionPrice = leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin();
        // Sent with isNeedCallBack false, so this request never triggers a status update or a
        // toast.
        actionType = 998;
        makeLeaseActionForBeforeGetOut(leaseBean.getLeaseId(), actionType, actionPrice, tips, false);
    }

    private void actionBtnPaySuccess() {
        ((MainActivity) getContext()).showSnackToast("支付成功");
        // Reuses the leaseActionBean from the last successful confirm, so no new action is
        // created.
        updateLeaseActionStatus();
    }


    public <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    /**
     * Posts to the UI thread, so this can be called from HTTP callbacks; getContext() must be an
     * Activity.
     */
    public void showSnackToast(final String str) {
        ((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(), str));
    }

    public void setViewLeaseActionStatus3CallBack(ViewLeaseActionStatus3CallBack viewLeaseActionStatus3CallBack) {
        this.viewLeaseActionStatus3CallBack = viewLeaseActionStatus3CallBack;
    }

    private ViewLeaseActionStatus3CallBack viewLeaseActionStatus3CallBack;

    /**
     * The host registers an implementation through setViewLeaseActionStatus3CallBack to receive
     * the status-update replies.
     */
    public interface ViewLeaseActionStatus3CallBack {
        void needCallPayView(int mode);

        void updateLeaseActionStatusResponse(int code, String msg, String[] info);
    }

    protected int getLayoutId() {
        return R.layout.view_layout_lease_action_status_3;
    }
}
