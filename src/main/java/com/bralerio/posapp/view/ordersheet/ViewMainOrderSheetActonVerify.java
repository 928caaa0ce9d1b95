/*
 * Order-sheet panel for redeeming a share-gift code. setVerifyCode sends the scanned code to the
 * server. On code 0 the first info element is parsed as a HuiyuanBean and handed to the embedded
 * reward chooser; otherwise the server's message is shown in a snackbar. When the user picks a
 * reward, the chooser's listener passes it to the registered callback as VERIFY_TYPE_INVITE, and
 * clearData only resets the chooser.
 */
package com.bralerio.posapp.view.ordersheet;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.R;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.bean.poscar.PosBusinessConstant;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.view.ViewVerifySharegiftChooseReward;

import java.io.Serializable;

/**
 * 账单操作之核销：扫描核销码，找到对应用户后从其奖励中选择一项
 */
public class ViewMainOrderSheetActonVerify extends FrameLayout {

    /**
     * Root of the inflated layout. It is set in onCreateView before main() runs, and findView
     * depends on it.
     */
    private View view;
    private ViewVerifySharegiftChooseReward id_view_layout_order_action_verify_choose_reward;

    /**
     * Unchecked cast to whatever type the caller expects, so a wrong type fails with
     * ClassCastException where the caller assigns the result.
     */
    public <T extends View> T findView(int viewId) {return (T) view.findViewById(viewId);}

    /**
     * Posts through the Activity to the UI thread, so it may be called from any thread; the
     * context must be an Activity.
     */
    public void showSnackToast(String str) {((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(), str));}

    public ViewMainOrderSheetActonVerify(Context context) {
        super(context);
        initView();
    }

    public ViewMainOrderSheetActonVerify(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private View onCreateView() {
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // An empty click listener makes this panel clickable, so touches on it are consumed
        // instead of reaching views beneath it.
        setOnClickListener(v -> { });
        // Has to come after the inflate, because main() looks up the chooser inside view.
        main();
        return view;
    }

    private void initView() {
        addView(onCreateView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void main() {
        id_view_layout_order_action_verify_choose_reward = findView(R.id.id_view_layout_order_action_verify_choose_reward);
        id_view_layout_order_action_verify_choose_reward.setOnRewardSelectedListener(reward -> {
            // The callback may still be unset when a reward is chosen; in that case the null check
            // drops the choice.
            if (viewMainOrderSheetActonVerifyCallBack != null) viewMainOrderSheetActonVerifyCallBack.onActionRegSuccess(PosBusinessConstant.VERIFY_TYPE_INVITE, reward);
        });
    }

    /**
     * 核销码查询用户，info[0] 为用户
     */
    public void setVerifyCode(String verifyCode) {
        HttpUtil.verify_shareGiftVerifyAction(verifyCode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 means the code matched a user. Any other code leaves the chooser
                // unchanged and shows the server's msg instead.
                if (code == 0) {
                    id_view_layout_order_action_verify_choose_reward.setWXUserBean(JSON.parseObject(info[0], HuiyuanBean.class));
                } else {
                    showSnackToast(msg);
                }
            }
        });
    }

    public void clearData() {
        id_view_layout_order_action_verify_choose_reward.clearData();
    }

    /**
     * Called during construction, through onCreateView.
     */
    protected int getLayoutId() { return R.layout.view_layout_order_sheet_action_verify; }

    private ViewMainOrderSheetActonVerifyCallBack viewMainOrderSheetActonVerifyCallBack;
    public void setViewMainOrderSheetActonVerifyCallBack(ViewMainOrderSheetActonVerifyCallBack viewMainOrderSheetActonVerifyCallBack) {
        this.viewMainOrderSheetActonVerifyCallBack = viewMainOrderSheetActonVerifyCallBack;
    }
    public interface ViewMainOrderSheetActonVerifyCallBack {
        /**
         * type says which kind of verification produced data; this panel always sends
         * VERIFY_TYPE_INVITE with the chosen reward.
         */
        void onActionRegSuccess(int type, Serializable data);
    }
}
