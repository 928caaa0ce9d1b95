/*
 * Shows a lease-order operation panel where staff confirm the deposit has been handled, submits
 * that as a lease action, and relays the payment outcome. The switch callback records the chosen
 * option. The confirm button builds tips, price and type from the LeaseBean and posts them through
 * HttpUtil.makeLeaseAction. A response with code 0 stores the returned LeaseActionBean and asks
 * the owner, through the callback interface, to open a payment view. The owner then reports back
 * through setPayResponse, which either marks that stored action as done or posts a cancellation
 * action, so setLeaseBean and a successful submission must come first.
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
import com.bralerio.posapp.view.ViewSwitchButton;

/**
 * 短租管理
 * 租凭借还订单-操作订单
 */
public class ViewLeaseActionStatus5 extends RelativeLayout {
    private View view;

    public ViewLeaseActionStatus5(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewLeaseActionStatus5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private View onCreateView() {
        // Inflated with no parent, so the root's own layout params are dropped and initView
        // supplies MATCH_PARENT params when adding it; view must be assigned before main() because
        // findView searches it.
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        main();
        return view;
    }

    private ViewSwitchButton id_view_layout_lease_action_status_5_switch_status;
    /**
     * Index chosen on the switch, -1 until a selection is reported; actinBtnSure refuses to submit
     * while it is still -1.
     */
    private int status_type_5 = -1;
    private TextView id_view_layout_lease_action_status_5_tv_lease_sure;

    private void initView(Context context, AttributeSet attrs) {
        // RelativeLayout converts the LinearLayout params it is given into its own params type
        // when adding the child.
        addView(onCreateView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    protected void main() {
        id_view_layout_lease_action_status_5_switch_status = findView(R.id.id_view_layout_lease_action_status_5_switch_status);
        // The single option sits at index 0, the only index makeParamsOfLeaseAction builds
        // parameters for.
        id_view_layout_lease_action_status_5_switch_status.setSwitchBtnList(new String[]{"已处理好押金"});
        id_view_layout_lease_action_status_5_switch_status.setViewSwitchButtonCallBack(newSelect -> {
            status_type_5 = newSelect;
        });
        id_view_layout_lease_action_status_5_tv_lease_sure = findView(R.id.id_view_layout_lease_action_status_5_tv_lease_sure);
        id_view_layout_lease_action_status_5_tv_lease_sure.setOnClickListener(v -> {
            actinBtnSure();
        });
    }

    /**
     * 操作确定
     */
    private void actinBtnSure() {
        // Nothing chosen yet, so the user is prompted and no request is sent.
        if (status_type_5 == -1) {
            ((MainActivity) getContext()).showSnackToast("请选择类别");
            return;
        }
        makeParamsOfLeaseAction();
        // Sends the fields just filled by makeParamsOfLeaseAction; needCallBack is true so a good
        // response leads on to the payment step.
        makeLeaseActionForBeforeGetOut(leaseBean.getLeaseId(), actionType, actionPrice, tips, true);
    }

    private String tips = "";
    private LeaseActionBean leaseActionBean;
    private LeaseBean leaseBean;
    private int actionType = -1;
    private double actionPrice = 0;
    private int payType = -1;

    public void setLeaseBean(LeaseBean leaseBean) {
        this.leaseBean = leaseBean;
        // Runs after construction, so the switch field is already bound when index 0 is
        // preselected for the new lease.
        id_view_layout_lease_action_status_5_switch_status.setNowSelect(0);
    }

    /**
     * 构造操作信息
     */
    private void makeParamsOfLeaseAction() {
        if (status_type_5 == 0) {
            // Example: a getLeaseDingjin of 100 appends 100 to tips and gives actionPrice 100 and
            // actionType 0. Any other status leaves the previous values untouched.
            tips = "已处理押金" + leaseBean.getLeaseDingjin();
            actionPrice = leaseBean.getLeaseDingjin();
            actionType = 0;
        }

    }

    /**
     * 构造操作
     */
    private void makeLeaseActionForBeforeGetOut(String lease_id, int action_type, double price, String tips, boolean needCallBack) {
        HttpUtil.makeLeaseAction(lease_id, action_type, price, payType, tips, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // 回调
                if (needCallBack) {
                    // The server message is shown whatever the code; appending an empty string
                    // turns a null msg into the text null.
                    showSnackToast(msg + "");
                    if (code == 0) {
                        // Only info[0] is read; the parsed action is kept because
                        // updateLeaseActionStatus later needs its action id and lease id.
                        leaseActionBean = JSON.parseObject(info[0], LeaseActionBean.class);
                        if (leaseActionBean != null) {
                            if (viewLeaseActionStatus0CallBack != null) {
                                // The owner chooses how to collect payment and must later report
                                // the outcome through setPayResponse; payType is passed on with
                                // its current field value.
                                viewLeaseActionStatus0CallBack.needCallPayView(payType);
                            }
                        } else {
                            showSnackToast("获取支付订单失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * 更新操作状态
     */
    private void updateLeaseActionStatus() {
        // Sends status 1 for the action stored by the last successful submission, so it must not
        // run before one has completed; the reply goes to the owner unchanged.
        HttpUtil.updateLeaseActionStatus(leaseActionBean.getActionId(), leaseActionBean.getLeaseId(), 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (viewLeaseActionStatus0CallBack != null) {
                    viewLeaseActionStatus0CallBack.updateLeaseActionStatusResponse(code, msg, info);
                }
            }
        });
    }

    public void setPayResponse(boolean flag) {
        if (flag) {
            actionBtnPaySuccess();
        } else {
            actionBtnPayCancel();
        }
    }

    /**
     * 按钮-取消支付
     */
    private void actionBtnPayCancel() {
        tips = "取消支付：单号" + leaseActionBean.getActionId() + " 支付双金押金并取货" + (leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin());
        // The cancel action sums getLeaseDingjin, getLeaseWeikuan and getLeaseYajin: with 100, 200
        // and 50 the price is 350, and the same sum is appended to tips.
        actionPrice = leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin();
        actionType = 998;
        // 操作
        makeLeaseActionForBeforeGetOut(leaseBean.getLeaseId(), actionType, actionPrice, tips, false);
    }

    /**
     * 按钮-支付成功
     */
    private void actionBtnPaySuccess() {
        ((MainActivity) getContext()).showSnackToast("支付成功");
        // 更新操作为成功
        updateLeaseActionStatus();
    }

    public <T extends android.view.View> T findView(int viewID) {
        return view.findViewById(viewID);
    }

    /**
     * Posts to the UI thread through runOnUiThread, so the HTTP callbacks can call it from
     * whatever thread delivers them; the context must be an Activity.
     */
    public void showSnackToast(String msg) {
        ((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show(((Activity) getContext()), msg));
    }


    // ----- 回调 ---------
    private ViewLeaseActionStatus0CallBack viewLeaseActionStatus0CallBack;

    public void setViewLeaseActionStatus0CallBack(ViewLeaseActionStatus0CallBack callBack) {
        this.viewLeaseActionStatus0CallBack = callBack;
    }

    /**
     * Implemented by the owner: needCallPayView starts payment after a submission, and
     * updateLeaseActionStatusResponse receives the server's reply to the status update.
     */
    public interface ViewLeaseActionStatus0CallBack {
        void needCallPayView(int payType);

        void updateLeaseActionStatusResponse(int code, String msg, String[] info);
    }

    /**
     * LayoutID
     */
    protected int getLayoutId() {
        return R.layout.view_layout_lease_action_status_5;
    }
}
