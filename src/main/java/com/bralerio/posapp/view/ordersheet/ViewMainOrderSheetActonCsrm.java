/*
 * A member panel for the order sheet that shows either a scan area or the current member's
 * details. setCsrmBean is the single place that switches between the two: null shows the scan area
 * and blanks every text field, while a member hides it and fills channel, name, sex, phone and
 * address. setCsrmIdOfHuiyuan looks a member up on the server and, on success, sets it and reports
 * it through the callback. The confirm button reports whatever member is currently held, which may
 * be null.
 */
package com.bralerio.posapp.view.ordersheet;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.R;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.bean.CsrmBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPThemeUtil;

/**
 * 账单操作之会员
 */
public class ViewMainOrderSheetActonCsrm extends LinearLayout{

    private View view;
    /**
     * Scan area and info area are always toggled in opposite directions by setCsrmBean, so exactly
     * one of them is visible after any call.
     */
    private LinearLayout id_view_layout_order_action_csrm_layout_csrmscan,id_view_layout_order_action_csrm_layout_csrmsinfo;
    private TextView id_view_layout_order_action_csrm_tv_sure,id_view_layout_order_action_csrm_tv_channel,id_view_layout_order_action_csrm_tv_username,id_view_layout_order_action_csrm_tv_usersex,
            id_view_layout_order_action_csrm_tv_userphone,id_view_layout_order_action_csrm_tv_useraddress;

    /**
     * 动态布局
     */
    public  <T extends View> T findView(int viewId) {return (T) view.findViewById(viewId);}
    /**
     * The context must be an Activity for this cast; the snackbar is posted to the UI thread.
     */
    public void showSnackToast(String str) {((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(),str));}
    public ViewMainOrderSheetActonCsrm(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewMainOrderSheetActonCsrm(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private View onCreateView() {
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // Makes the container clickable so taps on blank panel space are consumed here.
        setOnClickListener(v -> { });
        // main needs view already assigned, since findView searches it.
        main();
        return view;
    }

    private void initView(Context context, AttributeSet attrs) {
        //布局
        addView(onCreateView(), new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    private void main() {
        id_view_layout_order_action_csrm_layout_csrmscan = findView(R.id.id_view_layout_order_action_csrm_layout_csrmscan);
        id_view_layout_order_action_csrm_layout_csrmsinfo = findView(R.id.id_view_layout_order_action_csrm_layout_csrmsinfo);

        id_view_layout_order_action_csrm_tv_channel = findView(R.id.id_view_layout_order_action_csrm_tv_channel);
        id_view_layout_order_action_csrm_tv_username = findView(R.id.id_view_layout_order_action_csrm_tv_username);
        id_view_layout_order_action_csrm_tv_usersex = findView(R.id.id_view_layout_order_action_csrm_tv_usersex);
        id_view_layout_order_action_csrm_tv_userphone = findView(R.id.id_view_layout_order_action_csrm_tv_userphone);
        id_view_layout_order_action_csrm_tv_useraddress = findView(R.id.id_view_layout_order_action_csrm_tv_useraddress);

        id_view_layout_order_action_csrm_tv_sure = findView(R.id.id_view_layout_order_action_csrm_tv_sure);
        APPThemeUtil.setViewStyle(id_view_layout_order_action_csrm_tv_sure);
        // Reports the held member even when it is null, so the listener must accept null.
        id_view_layout_order_action_csrm_tv_sure.setOnClickListener(view -> {
            //完成点击，回传当前会员
            if (viewMainOrderSheetActonCsrmCallBack!=null) viewMainOrderSheetActonCsrmCallBack.csrmChoose(csrmBean);
        });
    }

    /**
     * Null means no member is attached; it changes only through setCsrmBean.
     */
    private CsrmBean csrmBean;

    public CsrmBean getCsrmBean() {
        return csrmBean;
    }

    public void setCsrmBean(CsrmBean csrmBean) {
        this.csrmBean = csrmBean;
        // With a member, details show and the scan area hides; with null, the reverse.
        id_view_layout_order_action_csrm_layout_csrmsinfo.setVisibility(csrmBean==null?GONE:VISIBLE);
        id_view_layout_order_action_csrm_layout_csrmscan.setVisibility(csrmBean==null?VISIBLE:GONE);
        // Channel and nickname are joined with " ~ ", so channel A with nickname B displays as "A
        // ~ B".
        id_view_layout_order_action_csrm_tv_channel.setText(csrmBean==null?"":csrmBean.getChannel()+" ~ "+csrmBean.getNickname());
        id_view_layout_order_action_csrm_tv_username.setText(csrmBean==null?"":csrmBean.getUsername());
        // A usersex of 1 shows 男; every other value shows 女.
        id_view_layout_order_action_csrm_tv_usersex.setText(csrmBean==null?"":(csrmBean.getUsersex()==1?"男":"女"));
        id_view_layout_order_action_csrm_tv_userphone.setText(csrmBean==null?"":csrmBean.getUserphone());
        id_view_layout_order_action_csrm_tv_useraddress.setText(csrmBean==null?"":csrmBean.getUseraddress());
    }

    /**
     * connect is passed straight to the lookup. A non-zero code or an unparsable reply leaves the
     * current member unchanged and shows no message.
     */
    public void setCsrmIdOfHuiyuan(String connect) {
        HttpUtil.csrm_csrmGetDetailById(connect,new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    CsrmBean csrmBean = JSON.parseObject(info[0], CsrmBean.class);
                    if (csrmBean!=null){
                        setCsrmBean(csrmBean);
                        // Reports the member just stored by setCsrmBean, the same object that was
                        // parsed.
                        if (viewMainOrderSheetActonCsrmCallBack!=null) viewMainOrderSheetActonCsrmCallBack.csrmChoose(ViewMainOrderSheetActonCsrm.this.csrmBean);
                    }
                }
            }
        });

    }

    protected int getLayoutId() { return R.layout.view_layout_order_sheet_action_csrm; }

    /**
     * May be null; both call sites check it before use.
     */
    private ViewMainOrderSheetActonCsrmCallBack viewMainOrderSheetActonCsrmCallBack;
    public void setViewMainOrderSheetActonCsrmCallBack(ViewMainOrderSheetActonCsrmCallBack viewMainOrderSheetActonCsrmCallBack) {
        this.viewMainOrderSheetActonCsrmCallBack = viewMainOrderSheetActonCsrmCallBack;
    }
    /**
     * Receives the chosen member, or null when confirm is pressed with no member set.
     */
    public interface ViewMainOrderSheetActonCsrmCallBack {
        void csrmChoose(CsrmBean csrmBean);
    }
}
