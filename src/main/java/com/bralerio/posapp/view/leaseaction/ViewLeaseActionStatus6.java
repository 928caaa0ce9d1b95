/*
 * Lists the recorded actions of one lease order in a ListView. setLeaseBean stores the lease and
 * immediately fetches its actions with HttpUtil.getLeaseActions. The first info entry of the
 * response is parsed as a JSON array into the leaseActionBeans list. setLvAdapter creates the
 * adapter on its first call during construction and afterwards only notifies it, so every refresh
 * changes that one list in place.
 */
package com.bralerio.posapp.view.leaseaction;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterLeaseActionBean;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.bean.LeaseActionBean;
import com.bralerio.posapp.bean.LeaseBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 短租管理
 * 租凭借还订单-操作记录
 */
public class ViewLeaseActionStatus6 extends RelativeLayout {
    private View view;

    public ViewLeaseActionStatus6(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewLeaseActionStatus6(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private View onCreateView() {
        // Inflated with no parent; view must be set before main() because findView searches it.
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        main();
        return view;
    }

    private ListView id_view_layout_lease_action_status_6_lv;
    /**
     * Never reassigned: the adapter is created with this list object, so updates clear and refill
     * it rather than replacing it.
     */
    private ArrayList<LeaseActionBean> leaseActionBeans = new ArrayList<>();
    private AdapterLeaseActionBean adapterLeaseActionBean;
    private LeaseBean leaseBean;

    private void initView(Context context, AttributeSet attrs) {
        addView(onCreateView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    protected void main() {
        id_view_layout_lease_action_status_6_lv = findView(R.id.id_view_layout_lease_action_status_6_lv);
        setLvAdapter();
    }

    /**
     * The first call, from main during construction, binds the adapter; later calls only notify it
     * after the list has changed.
     */
    private void setLvAdapter() {
        if (adapterLeaseActionBean == null) {
            adapterLeaseActionBean = new AdapterLeaseActionBean(getContext(), leaseActionBeans);
            id_view_layout_lease_action_status_6_lv.setAdapter(adapterLeaseActionBean);
        } else {
            adapterLeaseActionBean.notifyDataSetChanged();
        }
    }

    public <T extends android.view.View> T findView(int viewID) {
        return view.findViewById(viewID);
    }

    /**
     * Posts to the UI thread, so the HTTP callback can call it from whatever thread delivers it.
     */
    public void showSnackToast(String msg) {
        ((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show(((Activity) getContext()), msg));
    }

    public void setLeaseBean(LeaseBean leaseBean) {
        this.leaseBean = leaseBean;
        showActions();
    }

    public void showActions() {
        // Requires setLeaseBean to have run, since it reads the lease id; calling it again reloads
        // the list.
        HttpUtil.getLeaseActions(leaseBean.getLeaseId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<LeaseActionBean> infos = JSON.parseArray(info[0], LeaseActionBean.class);
                    // An empty or unparsable result clears the previously shown records and
                    // shows a message.
                    if (infos != null && infos.size() > 0) {
                        leaseActionBeans.clear();
                        leaseActionBeans.addAll(infos);
                        setLvAdapter();
                    } else {
                        leaseActionBeans.clear();
                        setLvAdapter();
                        showSnackToast("未查询到记录");
                    }
                } else {
                    // A nonzero code leaves the shown list as it was and only displays the server
                    // message.
                    showSnackToast(msg + "");
                }
            }
        });
    }

    /**
     * LayoutID
     */
    protected int getLayoutId() {
        return R.layout.view_layout_lease_action_status_6;
    }
}
