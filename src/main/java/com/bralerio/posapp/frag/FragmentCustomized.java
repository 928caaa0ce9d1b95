/*
 * Shows a server-fetched list of CustomizedBean items in a grid, filtered by a four-way period
 * switch (week, month, half year, full year), with a no-data placeholder and an add button that
 * opens CustomizedAddActivity. main() wires the switch and builds the adapter once. Each switch
 * click or getDatas call empties the shared adapterListLv, redraws, then requests the period held
 * in chooseType. requestSeq tags every request so only the newest reply fills the list.
 * setLvAdapter creates the adapter on first use, afterwards only notifies it, and swaps the grid
 * against the placeholder.
 */
package com.bralerio.posapp.frag;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.bralerio.posapp.R;
import com.bralerio.posapp.activitys.CustomizedAddActivity;
import com.bralerio.posapp.adapter.AdapterCustomizedBean;
import com.bralerio.posapp.base.ABSFragment;
import com.bralerio.posapp.bean.CustomizedBean;
import com.bralerio.posapp.bean.LeaseBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.APPThemeUtil;
import com.bralerio.posapp.view.ViewSwitchButton;

import java.util.ArrayList;
import java.util.List;

public class FragmentCustomized extends ABSFragment {

    private FragmentLeaseCallBack fragmentLeaseCallBack;
    /**
     * Index of the selected switch button, 0 to 3 in the order of the labels set in main(), sent
     * as the filter of each request; it starts at 0 to match the initial selection.
     */
    private int chooseType=0;
    /**
     * Counter bumped by every getDatas call; a reply is applied only if its captured number still
     * equals this value.
     */
    private int requestSeq = 0;

    private ViewSwitchButton id_view_layout_action_customized_switchbtn;                                    // 筛选按钮

    /*------------------------------------------------------------------------------------------------------*/

    private LinearLayout id_view_layout_nodata;                                                        // 无数据
    private GridView id_view_layout_action_customized_gv;                                    // GRIDVIEW

    /*------------------------------------------------------------------------------------------------------*/

    private ArrayList<CustomizedBean> adapterListLv = new ArrayList<CustomizedBean>();
    private AdapterCustomizedBean adapterLv;

    /*------------------------------------------------------------------------------------------------------*/

    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_customized;
    }

    @Override
    protected void main() {
        super.main();

        id_view_layout_action_customized_switchbtn = findViewById(R.id.id_view_layout_action_customized_switchbtn);
        id_view_layout_action_customized_switchbtn.setSelectedColor(APPThemeUtil.getInstance().getAppThemeColorInt());
        id_view_layout_action_customized_switchbtn.setViewSwitchButtonCallBack(new ViewSwitchButton.ViewSwitchButtonCallBack() {
            @Override
            public void clickIndex(int index) {
                // The list is emptied before refetching so the previous period's items are not
                // shown while the new request is pending.
                chooseType = index;
                adapterListLv.clear();
                setLvAdapter();
                getDatas();
            }
        });
        id_view_layout_action_customized_switchbtn.setSwitchBtnList(new String[]{"当周", "当月", "半年", "全年"});
        id_view_layout_action_customized_switchbtn.setNowSelectNoCallBack(0);

        id_view_layout_nodata = findViewById(R.id.id_view_layout_nodata);
        // Must run after id_view_layout_nodata is found, because setLvAdapter sets that view's
        // visibility.
        setLvAdapter();


        /*--------------------------------------------------------------------------------------------------------*/

        findViewById(R.id.id_view_layout_action_customized_tv_add).setOnClickListener(view -> actionBtnAdd());


    }

    public void updateData() {
        getDatas();
    }


    private void actionBtnAdd() {
        goActivity(CustomizedAddActivity.class);
    }

    /*
     * 数据相关
     * */

    public void getDatas() {
        // Clearing first means a failed or empty reply leaves the placeholder visible rather than
        // stale items.
        adapterListLv.clear();
        setLvAdapter();

        // Example: two quick clicks issue seq 1 then seq 2; if reply 1 arrives after click 2,
        // requestSeq is 2, so reply 1 is dropped and cannot mix its items into the list.
        final int seq = ++requestSeq;
        HttpUtil.customized_getCustomizeds(chooseType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (seq != requestSeq) {
                    return;
                }
                if (code == 0) {
                    // info[0] holds a JSON array; a null or empty result adds nothing, so the list
                    // stays empty and the placeholder stays shown.
                    List<CustomizedBean> Lists = JSON.parseArray(info[0], CustomizedBean.class);
                    if (Lists != null && Lists.size() > 0) {
                        adapterListLv.addAll(Lists);
                        setLvAdapter();
                    }
                } else {
                    // On a non-zero code only the message is shown; the list was already cleared
                    // before the request.
                    showSnackToast("" + msg);
                }
            }
        });

    }


    // 自定义数据适配
    private void setLvAdapter() {
        // The adapter is built over adapterListLv itself, so later clear and addAll calls need
        // only notifyDataSetChanged, not a new adapter.
        if (adapterLv == null) {
            id_view_layout_action_customized_gv = findViewById(R.id.id_view_layout_action_customized_gv);
            id_view_layout_action_customized_gv.setOnItemClickListener((adapterView, view, i, l) -> {
                CustomizedBean bean = adapterListLv.get(i);
            });
            adapterLv = new AdapterCustomizedBean(getContext(), adapterListLv);
            id_view_layout_action_customized_gv.setAdapter(adapterLv);
        } else {
            adapterLv.notifyDataSetChanged();
        }

        // Exactly one of the placeholder and the grid is visible: placeholder when the list has no
        // items, grid otherwise.
        id_view_layout_nodata.setVisibility(adapterListLv.size() <= 0 ? View.VISIBLE : View.GONE);
        id_view_layout_action_customized_gv.setVisibility(adapterListLv.size() <= 0 ? View.GONE : View.VISIBLE);

    }


    public void setFragmentLeaseCallBack(FragmentLeaseCallBack fragmentLeaseCallBack) {
        this.fragmentLeaseCallBack = fragmentLeaseCallBack;
    }


    public interface FragmentLeaseCallBack {
        void clickBean(LeaseBean bean);
    }
}
