/*
 * Shows orders for a time range chosen on a four-way switch, loaded through CTZHOrdersUtil. Switch
 * taps, pull-to-refresh and updateData each request orders for chooseType. The listener registered
 * in main turns the spinner off, replaces orderBeanArrayList on success and redraws. Tapping a row
 * hands its OrderBean to the host's callback.
 */
package com.bralerio.posapp.frag;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterOrderBean;
import com.bralerio.posapp.base.ABSFragment;
import com.bralerio.posapp.bean.OrderBean;
import com.bralerio.posapp.util.APPThemeUtil;
import com.bralerio.posapp.util.CTZHOrdersUtil;
import com.bralerio.posapp.view.ViewSwitchButton;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrders extends ABSFragment {
    /**
     * Index of the selected range, 0 to 3 matching the labels set below, passed to getOrders.
     */
    private int chooseType = 0;

    private ListView id_view_layout_action_orders_lv;
    private AdapterOrderBean adapterOrderBean;
    private ArrayList<OrderBean> orderBeanArrayList = new ArrayList<OrderBean>();
    private LinearLayout id_view_layout_nodata;
    private ViewSwitchButton id_view_layout_action_orders_switchbtn;
    private SwipeRefreshLayout swipeRefreshLayout;


    private FragmentOrdersCallBack fragmentOrdersCallBack;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_orders;
    }

    @Override
    protected void main() {
        super.main();
        id_view_layout_nodata = (LinearLayout) findViewById(R.id.id_view_layout_nodata);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        id_view_layout_action_orders_lv = (ListView) findViewById(R.id.id_view_layout_action_orders_lv);

        swipeRefreshLayout.setColorSchemeColors(APPThemeUtil.getInstance().getAppThemeColorInt());
        // Pull-to-refresh reloads the currently selected range without changing it.
        swipeRefreshLayout.setOnRefreshListener(() -> CTZHOrdersUtil.getInstance().getOrders(chooseType));

        id_view_layout_action_orders_switchbtn = (ViewSwitchButton) findViewById(R.id.id_view_layout_action_orders_switchbtn);
        id_view_layout_action_orders_switchbtn.setSelectedColor(APPThemeUtil.getInstance().getAppThemeColorInt());
        id_view_layout_action_orders_switchbtn.setViewSwitchButtonCallBack(new ViewSwitchButton.ViewSwitchButtonCallBack() {
            @Override
            public void clickIndex(int index) {
                chooseType = index;
                // The spinner is turned on by hand because this request does not come from a pull
                // gesture. The result listener turns it off.
                swipeRefreshLayout.setRefreshing(true);
                CTZHOrdersUtil.getInstance().getOrders(chooseType);
            }
        });
        id_view_layout_action_orders_switchbtn.setSwitchBtnList(new String[]{"当日", "昨日", "当周", "当月"});
        id_view_layout_action_orders_switchbtn.setNowSelectNoCallBack(0);
        id_view_layout_action_orders_lv.setOnItemClickListener((parent, view, position, id) -> {
            OrderBean orderBean = orderBeanArrayList.get(position);
            if (fragmentOrdersCallBack != null)
                fragmentOrdersCallBack.clickOrder(orderBean);
        });

        setOrdersAdapter();

        CTZHOrdersUtil.getInstance().setFuxuanOrdersUtilGetCallBack(new CTZHOrdersUtil.FuxuanOrdersUtilGetCallBack() {
            @Override
            public void getOrders(int code, String msg, List<OrderBean> orderBeans) {
                // The spinner is stopped for both success and failure.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // On success the list is replaced whole. On failure only a message is shown, and
                // the previous orders stay visible.
                if (code == 0) {
                    orderBeanArrayList.clear();
                    orderBeanArrayList.addAll(orderBeans);
                    setOrdersAdapter();
                } else {
                    showSnackToast(msg);
                }
            }
        });
    }


    public void updateData() {
        // The null check lets this run before main has bound the view; in that case only the
        // request goes out.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }

        CTZHOrdersUtil.getInstance().getOrders(chooseType);
    }

    /**
     * The adapter is built once over orderBeanArrayList and afterwards only notified. An empty
     * list shows the no-data layout and hides the list.
     */
    private void setOrdersAdapter() {
        if (adapterOrderBean == null) {
            adapterOrderBean = new AdapterOrderBean(getContext(), orderBeanArrayList);
            id_view_layout_action_orders_lv.setAdapter(adapterOrderBean);
        } else {
            adapterOrderBean.notifyDataSetChanged();
        }

        id_view_layout_nodata.setVisibility(orderBeanArrayList.size() > 0 ? View.GONE : View.VISIBLE);
        id_view_layout_action_orders_lv.setVisibility(orderBeanArrayList.size() <= 0 ? View.GONE : View.VISIBLE);
    }


    public void setFragmentOrdersCallBack(FragmentOrdersCallBack fragmentOrdersCallBack) {
        this.fragmentOrdersCallBack = fragmentOrdersCallBack;
    }

    /**
     * Implemented by the host to receive the tapped order. With no callback set, taps do nothing.
     */
    public interface FragmentOrdersCallBack {
        void clickOrder(OrderBean orderBean);
    }
}
