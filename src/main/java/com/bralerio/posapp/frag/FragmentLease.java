/*
 * Shows lease orders in a grid filtered by a four-way status switch, loading them through
 * CTZHLeasesUtil. main binds the switch, the grid and the result listener. Each switch tap or
 * getDatas call requests the list for chooseType, and the listener refills adapterListLv and
 * redraws. Tapping a grid cell passes the matching LeaseBean to the host's callback.
 */
package com.bralerio.posapp.frag;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterLeaseBean;
import com.bralerio.posapp.base.ABSFragment;
import com.bralerio.posapp.bean.LeaseBean;
import com.bralerio.posapp.util.APPThemeUtil;
import com.bralerio.posapp.util.CTZHLeasesUtil;
import com.bralerio.posapp.view.ViewSwitchButton;

import java.util.ArrayList;
import java.util.List;

public class FragmentLease extends ABSFragment {


    /**
     * Index of the selected switch button, 0 to 3 in the order of the labels set below, sent
     * unchanged to getLeases.
     */
    private int chooseType = 0;
    private GridView id_view_layout_action_lease_gv;
    private AdapterLeaseBean adapterLv;
    private ArrayList<LeaseBean> adapterListLv = new ArrayList<LeaseBean>();
    private LinearLayout id_view_layout_nodata;
    private ViewSwitchButton id_view_layout_action_lease_switchbtn;


    private FragmentLeaseCallBack fragmentLeaseCallBack;


    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_lease;
    }

    @Override
    protected void main() {
        super.main();
        id_view_layout_action_lease_switchbtn = (ViewSwitchButton) findViewById(R.id.id_view_layout_action_lease_switchbtn);
        id_view_layout_action_lease_switchbtn.setSelectedColor(APPThemeUtil.getInstance().getAppThemeColorInt());
        id_view_layout_action_lease_switchbtn.setViewSwitchButtonCallBack(new ViewSwitchButton.ViewSwitchButtonCallBack() {
            @Override
            public void clickIndex(int index) {
                // The grid is emptied before the request, so rows of the previous status are not
                // shown while the new ones load.
                chooseType = index;
                adapterListLv.clear();
                setLvAdapter();
                CTZHLeasesUtil.getInstance().getLeases(chooseType);
            }
        });
        id_view_layout_action_lease_switchbtn.setSwitchBtnList(new String[]{"待付款", "待取货", "待归还", "全部"});
        id_view_layout_action_lease_switchbtn.setNowSelectNoCallBack(0);

        id_view_layout_nodata = (LinearLayout) findViewById(R.id.id_view_layout_nodata);
        id_view_layout_action_lease_gv = (GridView) findViewById(R.id.id_view_layout_action_lease_gv);
        id_view_layout_action_lease_gv.setOnItemClickListener((parent, view, position, id) -> {
            LeaseBean leaseBean =adapterListLv.get(position);
            if (fragmentLeaseCallBack!=null)
                fragmentLeaseCallBack.clickBean(leaseBean);
        });

        // Attaches the adapter to the empty list so the no-data view shows until getDatas or a
        // switch tap loads data.
        setLvAdapter();


        CTZHLeasesUtil.getInstance().setFuxuanLeaseUtilGetCallBack(new CTZHLeasesUtil.FuxuanLeaseUtilGetCallBack() {
            @Override
            public void getInfos(int code, String msg, List<LeaseBean> infoBeans) {
                // The list is cleared on every result, so a failed request leaves an empty grid
                // rather than the previous rows.
                adapterListLv.clear();

                if (code==0) {
                    // A null or empty list counts as no orders and gets a prompt plus the no-data
                    // view.
                    if (infoBeans != null && infoBeans.size()>0) {
                        adapterListLv.addAll(infoBeans);
                    }else {
                        showSnackToast("未查询到相关订单");
                    }
                }else {
                    showSnackToast(msg);
                }
                setLvAdapter();
            }
        });

    }

    /**
     * Reloads the current status. The result arrives in the listener registered in main, so main
     * must have run first.
     */
    public void getDatas() {
        CTZHLeasesUtil.getInstance().getLeases(chooseType);
    }

    /**
     * The adapter is built once over adapterListLv and afterwards only notified. An empty list
     * shows the no-data layout and hides the grid.
     */
    private void setLvAdapter() {
        if (adapterLv == null) {
            adapterLv = new AdapterLeaseBean(getContext(), adapterListLv);
            id_view_layout_action_lease_gv.setAdapter(adapterLv);
        } else {
            adapterLv.notifyDataSetChanged();
        }
        id_view_layout_nodata.setVisibility(adapterListLv.size() > 0 ? View.GONE : View.VISIBLE);
        id_view_layout_action_lease_gv.setVisibility(adapterListLv.size() <= 0 ? View.GONE : View.VISIBLE);
    }

    public void setFragmentLeaseCallBack(FragmentLeaseCallBack fragmentLeaseCallBack){
        this.fragmentLeaseCallBack = fragmentLeaseCallBack;
    }
    public interface FragmentLeaseCallBack {
        void clickBean(LeaseBean leaseBean);
    }
}
