/*
 * A panel where the operator picks one of four payment categories and one of two pay methods for a
 * lease, then submits a lease action and hands payment to a listener. It inflates its layout as a
 * child view, wires the switch and buttons in main, and keeps the choices in status_type_0 and
 * payType, both -1 until picked. The confirm tap checks both, derives tips, actionPrice and
 * actionType from the LeaseBean and calls HttpUtil.makeLeaseAction; on status 0 with a parsable
 * first data item it stores the LeaseActionBean and asks the listener for a pay view. The payment
 * outcome comes back through setPayResponse. setLeaseBean must be called before confirming.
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

public class ViewLeaseActionStatus0
        extends RelativeLayout {

    /**
     * The index of the chosen switch option becomes status_type_0.
     */
    private ViewSwitchButton id_view_layout_lease_action_status_0_switch_status;

    private LinearLayout id_view_layout_lease_action_status_0_layout_pay_online;
    private LinearLayout id_view_layout_lease_action_status_0_layout_pay_xianjin;
    private TextView id_view_layout_lease_action_status_0_tv_lease_sure;


    /**
     * -1 means no category chosen; the switch callback sets 0 to 3.
     */
    private int status_type_0 = -1;
    /**
     * -1 until a pay button is tapped; sent to the server as the pay method and passed to
     * needCallPayView.
     */
    private int payType = -1;
    private String tips = "";
    /**
     * Set by makeParamsOfLeaseAction or actionBtnPayCancel just before each request.
     */
    private double actionPrice = 0L;
    private int actionType = -1;

    private LeaseBean leaseBean;

    /**
     * Root of the inflated layout; findView searches only inside it, so it must be assigned before
     * main runs, as onCreateView does.
     */
    private View view;

    protected int getLayoutId() {
        return R.layout.view_layout_lease_action_status_0;
    }

    private View onCreateView() {
        // Inflated without a parent; initView then adds it to fill this panel.
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        main();
        return view;
    }

    public ViewLeaseActionStatus0(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewLeaseActionStatus0(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        addView(onCreateView(), new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    protected void main() {
        id_view_layout_lease_action_status_0_switch_status = findView(R.id.id_view_layout_lease_action_status_0_switch_status);
        // The order of these labels matches cases 0 to 3 in makeParamsOfLeaseAction.
        id_view_layout_lease_action_status_0_switch_status.setSwitchBtnList(new String[]{
                "支付定金", "支付定金+尾款", "支付双金+押金", "支付双金押金并取货"
        });
        id_view_layout_lease_action_status_0_switch_status.setViewSwitchButtonCallBack(status -> status_type_0 = status);


        id_view_layout_lease_action_status_0_layout_pay_online = findView(R.id.id_view_layout_lease_action_status_0_layout_pay_online);
        id_view_layout_lease_action_status_0_layout_pay_online.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBtnPayType(0);
            }
        });

        id_view_layout_lease_action_status_0_layout_pay_xianjin = findView(R.id.id_view_layout_lease_action_status_0_layout_pay_xianjin);
        id_view_layout_lease_action_status_0_layout_pay_xianjin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBtnPayType(1);
            }
        });

        id_view_layout_lease_action_status_0_tv_lease_sure = findView(R.id.id_view_layout_lease_action_status_0_tv_lease_sure);
        id_view_layout_lease_action_status_0_tv_lease_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                actinBtnSure();
            }
        });
    }

    /**
     * Records the choice and gives the chosen button the outlined background and the other the
     * plain one.
     */
    private void actionBtnPayType(int index) {
        payType = index;
        //0 线上支付 1线下支付
        APPUtils.setBackgroundResourceWithPadding(id_view_layout_lease_action_status_0_layout_pay_online, index == 0 ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);
        APPUtils.setBackgroundResourceWithPadding(id_view_layout_lease_action_status_0_layout_pay_xianjin, index == 1 ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);
    }

    /**
     * Category is checked before method; each failure shows a message and returns with no request.
     * Needs leaseBean set and the context to be a MainActivity.
     */
    private void actinBtnSure() {
        if (status_type_0 == -1) {
            ((MainActivity) (getContext())).showSnackToast("请选择支付类别");
            return;
        }
        if (payType == -1) {
            ((MainActivity) (getContext())).showSnackToast("请选择支付方式");
            return;
        }
        makeParamsOfLeaseAction();
        //增加 支付项目订单
        makeLeaseActionForBeforeGetOut(leaseBean.getLeaseId(), actionType, actionPrice, tips, true);
    }

    public void setLeaseBean(LeaseBean leaseBean) {
        this.leaseBean = leaseBean;
    }

    //登记之前收款
    private void makeParamsOfLeaseAction() {
        // Example with getLeaseDingjin 100, getLeaseWeikuan 50, getLeaseYajin 200: case 0 gives
        // 100, case 1 gives 150, cases 2 and 3 both give 350 and differ only in actionType and
        // tips. Any other value keeps the previous tips, price and type.
        switch (status_type_0) {
            case 0:
                tips = "支付定金" + leaseBean.getLeaseDingjin();
                actionPrice = leaseBean.getLeaseDingjin();
                actionType = 0;
                break;
            case 1:
                tips = "支付定金+尾款" + (leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan());
                actionPrice = leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan();
                actionType = 1;
                break;
            case 2:
                tips = "支付双金+押金" + (leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin());
                actionPrice = leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin();
                actionType = 2;
                break;
            case 3:
                tips = "支付双金押金并取货" + (leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin());
                actionPrice = leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin();
                actionType = 3;
                break;
        }
    }

    /**
     * Set only by a status 0 response; read later by updateLeaseActionStatus and
     * actionBtnPayCancel.
     */
    private LeaseActionBean leaseActionBean;

    //支付相关等待回调信息
    private ViewLeaseActionStatus0CallBack viewLeaseActionStatus0CallBack;

    /**
     * needCallPayView receives payType; updateLeaseActionStatusResponse forwards the server result
     * unchanged.
     */
    public interface ViewLeaseActionStatus0CallBack {
        void needCallPayView(int type);

        void updateLeaseActionStatusResponse(int status, String info, String[] data);
    }

    /**
     * The pay method sent is the payType field, not a parameter. With needCallBack false the
     * response is ignored entirely: no message, no parsing and no pay view.
     */
    private void makeLeaseActionForBeforeGetOut(String lease_id, int action_type, double price, String tips, boolean needCallBack) {
        HttpUtil.makeLeaseAction(lease_id, action_type, price, payType, tips, new HttpCallback() {
            @Override
            public void onSuccess(int status, String info, String[] data) {
                if (needCallBack) {
                    showSnackToast(info + "");
                    if (status == 0) {
                        // Only the first data element is parsed; a null result shows a failure
                        // message instead of calling the listener.
                        leaseActionBean = JSON.parseObject(data[0], LeaseActionBean.class);
                        if (leaseActionBean != null) {
                            if (viewLeaseActionStatus0CallBack != null) {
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

    private void updateLeaseActionStatus() {
        // Marks the stored action of the stored lease with status 1 and passes the reply to the
        // listener.
        HttpUtil.updateLeaseActionStatus(leaseActionBean.getActionId(), leaseActionBean.getLeaseId(), 1, new HttpCallback() {
            @Override
            public void onSuccess(int status, String info, String[] data) {
                if (viewLeaseActionStatus0CallBack != null) {
                    viewLeaseActionStatus0CallBack.updateLeaseActionStatusResponse(status,info,data);
                }
            }
        });
    }

    /**
     * Depends on leaseActionBean from an earlier status 0 response.
     */
    public void setPayResponse(boolean isSuccess) {
        if (isSuccess) {
            actionBtnPaySuccess();
        } else {
            actionBtnPayCancel();
        }
    }

    private void actionBtnPayCancel() {
        // The cancel record uses type 998 and the sum of all three amounts, whatever category was
        // chosen, and is sent without callback handling.
        tips = "取消支付：单号"+leaseActionBean.getActionId()+" 支付双金押金并取货" + (leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin());
        actionPrice = leaseBean.getLeaseDingjin() + leaseBean.getLeaseWeikuan() + leaseBean.getLeaseYajin();
        actionType = 998;
        makeLeaseActionForBeforeGetOut(leaseBean.getLeaseId(), actionType, actionPrice, tips, false);
    }

    private void actionBtnPaySuccess() {
        ((MainActivity) (getContext())).showSnackToast("支付成功");
        updateLeaseActionStatus();
    }

    /**
     * Looks up a child of the inflated view, with the type inferred at the call site.
     */
    public <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    public void showSnackToast(String msg) {
        ((Activity) getContext()).runOnUiThread(() -> {
            SnackBarUtil.show(((Activity) getContext())
                    , msg);
        });
    }

    public void setViewLeaseActionStatus0CallBack(ViewLeaseActionStatus0CallBack lease) {
        viewLeaseActionStatus0CallBack = lease;
    }
}
