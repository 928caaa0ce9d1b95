/*
 * Shows a staff member's orders and their totals, fetched from the server, and a detail panel for
 * whichever order is selected, including its member info and its goods. main() binds the views and
 * creates the order list and goods grid adapters over two shared lists. showData() resets
 * everything to zero and no-data, then requests orders of type 1. On success it fills the order
 * list and details the first order, and tapping a row details that row through setOrderBean, which
 * also refills the goods grid. The close and confirm buttons only report to an optional callback.
 */
package com.bralerio.posapp.frag.action;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterGoodSkuBean;
import com.bralerio.posapp.adapter.AdapterStaffOrderBean;
import com.bralerio.posapp.base.ABSFragment;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.OrderBean;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;
import com.bralerio.posapp.util.TimeUtil;
import com.bralerio.posapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class FragActionStaffExit extends ABSFragment {

    private GridView id_frag_action_layout_main_staff_exit_gv_goods;
    private ListView id_frag_action_layout_main_staff_exit_lv_orders;
    private AdapterStaffOrderBean adapterStaffOrderBean;
    /**
     * The adapter is given this exact list object, so it must be changed in place and never
     * reassigned. Row positions from the list view index straight into it.
     */
    private ArrayList<OrderBean> orderBeanArrayList = new ArrayList<>();
    /**
     * Holds the goods of the order currently shown in the detail panel. Like the order list, it is
     * shared with its adapter and must be refilled in place.
     */
    private ArrayList<GoodSkuBean> goodBeans = new ArrayList<>();

    private LinearLayout id_frag_action_layout_nodata, id_frag_action_layout_main_staff_exit_layout_order_info_show;
    private TextView id_frag_action_layout_main_staff_exit_tv_price;
    private TextView id_frag_action_layout_main_staff_exit_tv_price_update;
    private TextView id_frag_action_layout_main_staff_exit_tv_price_shishou;
    private TextView id_frag_action_layout_main_staff_exit_tv_price_zhekou;
    private TextView id_frag_action_layout_main_staff_exit_tv_time;
    private AdapterGoodSkuBean adapterGoodSkuBean;

    private TextView id_frag_action_layout_main_staff_exit_tv_huiyuan_name;
    private TextView id_frag_action_layout_main_staff_exit_tv_huiyuan_phone;
    private TextView id_frag_action_layout_main_staff_exit_tv_huiyuan_sex;
    private TextView id_frag_action_layout_main_staff_exit_tv_huiyuan_rewardpoint;
    private RoundImageView id_frag_action_layout_main_staff_exit_img_huiyuan_avatar;

    private TextView id_frag_action_layout_main_staff_exit_tv_order_nums;
    private TextView id_frag_action_layout_main_staff_exit_tv_order_prices;
    private TextView id_frag_action_layout_main_staff_exit_tv_order_nums_success;
    private TextView id_frag_action_layout_main_staff_exit_tv_order_price_shishou;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_action_staff_exit;
    }

    @Override
    protected void main() {
        super.main();
        // The close icon passes true and the confirm button passes false. If no callback has been
        // set, both clicks do nothing.
        findView(R.id.id_frag_action_layout_main_staff_exit_img_close).setOnClickListener(view -> {
            if (fragActionStaffExitCallBack != null) {
                fragActionStaffExitCallBack.staffExitSure(true);
            }
        });
        findView(R.id.id_frag_action_layout_main_staff_exit_tv_sure).setOnClickListener(view -> {
            if (fragActionStaffExitCallBack != null) {
                fragActionStaffExitCallBack.staffExitSure(false);
            }
        });
        id_frag_action_layout_nodata = findView(R.id.id_view_layout_nodata);
        id_frag_action_layout_main_staff_exit_layout_order_info_show = findView(R.id.id_frag_action_layout_main_staff_exit_layout_order_info_show);
        id_frag_action_layout_main_staff_exit_tv_price_zhekou = findView(R.id.id_frag_action_layout_main_staff_exit_tv_price_zhekou);
        id_frag_action_layout_main_staff_exit_tv_price_update = findView(R.id.id_frag_action_layout_main_staff_exit_tv_price_update);
        id_frag_action_layout_main_staff_exit_tv_price = findView(R.id.id_frag_action_layout_main_staff_exit_tv_price);
        id_frag_action_layout_main_staff_exit_tv_price_shishou = findView(R.id.id_frag_action_layout_main_staff_exit_tv_price_shishou);
        id_frag_action_layout_main_staff_exit_tv_time = findView(R.id.id_frag_action_layout_main_staff_exit_tv_time);

        id_frag_action_layout_main_staff_exit_tv_huiyuan_name = findView(R.id.id_frag_action_layout_main_staff_exit_tv_huiyuan_name);
        id_frag_action_layout_main_staff_exit_tv_huiyuan_phone = findView(R.id.id_frag_action_layout_main_staff_exit_tv_huiyuan_phone);
        id_frag_action_layout_main_staff_exit_tv_huiyuan_sex = findView(R.id.id_frag_action_layout_main_staff_exit_tv_huiyuan_sex);
        id_frag_action_layout_main_staff_exit_img_huiyuan_avatar = findView(R.id.id_frag_action_layout_main_staff_exit_img_huiyuan_avatar);
        id_frag_action_layout_main_staff_exit_tv_huiyuan_rewardpoint = findView(R.id.id_frag_action_layout_main_staff_exit_tv_huiyuan_rewardpoint);

        id_frag_action_layout_main_staff_exit_tv_order_nums = findView(R.id.id_frag_action_layout_main_staff_exit_tv_order_nums);
        id_frag_action_layout_main_staff_exit_tv_order_prices = findView(R.id.id_frag_action_layout_main_staff_exit_tv_order_prices);
        id_frag_action_layout_main_staff_exit_tv_order_nums_success = findView(R.id.id_frag_action_layout_main_staff_exit_tv_order_nums_success);
        id_frag_action_layout_main_staff_exit_tv_order_price_shishou = findView(R.id.id_frag_action_layout_main_staff_exit_tv_order_price_shishou);

        // Creating both adapters now over the still-empty lists means every later call to these
        // two methods only notifies.
        setGoodsAdapter();
        setStaffOrdersAdapter();

    }

    /**
     * Runs the reset first, so that while the request is pending the screen shows zeros and the
     * no-data view rather than orders left over from an earlier call.
     */
    public void showData() {
        L.e("Frag请求数据--");
        id_frag_action_layout_main_staff_exit_tv_order_nums.setText(" 0" + " 单");
        id_frag_action_layout_main_staff_exit_tv_order_prices.setText(" 0" + "" + " 元");
        id_frag_action_layout_main_staff_exit_tv_order_nums_success.setText(" 0" + "" + " 单");
        id_frag_action_layout_main_staff_exit_tv_order_price_shishou.setText(" 0" + " 元");
        orderBeanArrayList.clear();
        goodBeans.clear();
        setGoodsAdapter();
        setStaffOrdersAdapter();
        id_frag_action_layout_main_staff_exit_layout_order_info_show.setVisibility(View.INVISIBLE);
        id_frag_action_layout_nodata.setVisibility(View.VISIBLE);
        // The result is applied only when code is 0 and the parsed list is non-empty. A null or
        // empty list and a non-zero code both leave the zeroed, no-data state, each with its own
        // toast.
        HttpUtil.getStaffOrdersByType(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    //[orderlist,订单总数,订单总金额,成功总数,成功总金额]
                    List<OrderBean> orderBeanList = JSON.parseArray(info[0], OrderBean.class);
                    // A null parse result is handled the same as an empty list, so the get(0)
                    // below always has an element.
                    if (orderBeanList != null && orderBeanList.size() > 0) {
                        // The adapter holds this same list object, so it is cleared and refilled
                        // rather than replaced, and then the adapter is notified.
                        orderBeanArrayList.clear();
                        orderBeanArrayList.addAll(orderBeanList);
                        setStaffOrdersAdapter();
                        // Details the first order and highlights row 0, so the detail panel and
                        // the selected row match from the start.
                        setOrderBean(orderBeanList.get(0));
                        adapterStaffOrderBean.setNowSelect(0);
                        id_frag_action_layout_main_staff_exit_layout_order_info_show.setVisibility(View.VISIBLE);
                        id_frag_action_layout_nodata.setVisibility(View.GONE);
                        // The totals are shown as the raw strings from info[1] to info[4]. For
                        // example, info[1] = "3" is shown as " 3 单".
                        id_frag_action_layout_main_staff_exit_tv_order_nums.setText(" " + info[1] + " 单");
                        id_frag_action_layout_main_staff_exit_tv_order_prices.setText(" " + info[2] + " 元");
                        id_frag_action_layout_main_staff_exit_tv_order_nums_success.setText(" " + info[3] + " 单");
                        id_frag_action_layout_main_staff_exit_tv_order_price_shishou.setText(" " + info[4] + " 元");
                    } else {
                        id_frag_action_layout_main_staff_exit_tv_order_nums.setText(" 0" + " 单");
                        id_frag_action_layout_main_staff_exit_tv_order_prices.setText(" 0" + "" + " 元");
                        id_frag_action_layout_main_staff_exit_tv_order_nums_success.setText(" 0" + "" + " 单");
                        id_frag_action_layout_main_staff_exit_tv_order_price_shishou.setText(" 0" + " 元");

                        id_frag_action_layout_main_staff_exit_layout_order_info_show.setVisibility(View.INVISIBLE);
                        id_frag_action_layout_nodata.setVisibility(View.VISIBLE);
                        showSnackToast(WordUtil.getString(R.string.str_view_main_staff_exit_order_null));
                    }
                } else {
                    // Puts the zeroed totals back even though the reset already set them, so each
                    // failure path ends in the same state.
                    id_frag_action_layout_main_staff_exit_tv_order_nums.setText(" 0" + " 单");
                    id_frag_action_layout_main_staff_exit_tv_order_prices.setText(" 0" + "" + " 元");
                    id_frag_action_layout_main_staff_exit_tv_order_nums_success.setText(" 0" + "" + " 单");
                    id_frag_action_layout_main_staff_exit_tv_order_price_shishou.setText(" 0" + " 元");

                    // Appending "" turns a null msg into the text "null" instead of passing null
                    // to the toast.
                    showSnackToast(msg + "");
                    id_frag_action_layout_main_staff_exit_layout_order_info_show.setVisibility(View.INVISIBLE);
                    id_frag_action_layout_nodata.setVisibility(View.VISIBLE);
                }
            }

        });

    }

    /**
     * Creates the adapter and click listener on the first call and only notifies on later calls.
     * This works because the adapter keeps reading orderBeanArrayList, which callers refill in
     * place.
     */
    private void setStaffOrdersAdapter() {
        if (adapterStaffOrderBean == null) {//初始化
            id_frag_action_layout_main_staff_exit_lv_orders = findView(R.id.id_frag_action_layout_main_staff_exit_lv_orders);
            // Marks the tapped row as selected, then shows that order. The position is valid for
            // orderBeanArrayList because the adapter displays that same list.
            id_frag_action_layout_main_staff_exit_lv_orders.setOnItemClickListener((parent, itemView, position, l) -> {
                adapterStaffOrderBean.setNowSelect(position);
                setOrderBean(orderBeanArrayList.get(position));
            });
            adapterStaffOrderBean = new AdapterStaffOrderBean(getContext(),
                    orderBeanArrayList);
            id_frag_action_layout_main_staff_exit_lv_orders.setAdapter(adapterStaffOrderBean);
        } else {
            adapterStaffOrderBean.notifyDataSetChanged();
        }

    }

    /**
     * Same lazy pattern as the order adapter: it is built once over goodBeans, and afterwards only
     * notified after goodBeans is refilled.
     */
    private void setGoodsAdapter() {
        if (adapterGoodSkuBean == null) {
            id_frag_action_layout_main_staff_exit_gv_goods = findView(R.id.id_frag_action_layout_main_staff_exit_gv_goods);
            adapterGoodSkuBean = new AdapterGoodSkuBean(getContext(), goodBeans);
            id_frag_action_layout_main_staff_exit_gv_goods.setAdapter(adapterGoodSkuBean);
        } else {
            adapterGoodSkuBean.notifyDataSetChanged();
        }

    }

    /**
     * Overwrites every field of the detail panel, including the member fields and the goods grid,
     * so nothing from the previously shown order remains. The money fields are prefixed with ¥.
     * For example, priceZhekou 90 with reqZhekou 9 is shown as "¥90(9折)".
     */
    private void setOrderBean(OrderBean orderBean) {
        id_frag_action_layout_main_staff_exit_tv_price_zhekou.setText("¥" + orderBean.getPriceZhekou() + "(" + orderBean.getReqZhekou() + "折)");
        id_frag_action_layout_main_staff_exit_tv_price_update.setText("¥" + orderBean.getAdjustMoney());
        id_frag_action_layout_main_staff_exit_tv_price.setText("¥" + orderBean.getPriceOriginal());
        id_frag_action_layout_main_staff_exit_tv_price_shishou.setText("¥" + orderBean.getPriceShishou());
        // Formats getCreateTime() with TimeUtil's HH_mm_ss helper. The "" prefix makes a null
        // result show as "null" rather than passing null to setText.
        id_frag_action_layout_main_staff_exit_tv_time.setText("" + TimeUtil.getOldDataByLongOf_HH_mm_ss(orderBean.getCreateTime()));
        // An order without member info shows dashes and the default avatar, which clears any
        // values left by the previous order.
        if (orderBean.getHuiyuanInfo() == null) {
            id_frag_action_layout_main_staff_exit_tv_huiyuan_name.setText("-");
            id_frag_action_layout_main_staff_exit_tv_huiyuan_phone.setText("-");
            id_frag_action_layout_main_staff_exit_tv_huiyuan_sex.setText("-");
            id_frag_action_layout_main_staff_exit_tv_huiyuan_rewardpoint.setText("-");
            id_frag_action_layout_main_staff_exit_img_huiyuan_avatar.setImageResource(R.drawable.icon_default_avatar);
        } else {
            id_frag_action_layout_main_staff_exit_tv_huiyuan_name.setText("" + orderBean.getHuiyuanInfo().getNameShow());
            id_frag_action_layout_main_staff_exit_tv_huiyuan_phone.setText("" + orderBean.getHuiyuanInfo().getPhone());
            // A gender of 0 maps to 未知 and 1 maps to 男. Any other value, not just 2, maps to 女.
            id_frag_action_layout_main_staff_exit_tv_huiyuan_sex.setText(orderBean.getHuiyuanInfo().getGender() == 0 ? "未知" : (orderBean.getHuiyuanInfo().getGender() == 1 ? "男" : "女"));
            id_frag_action_layout_main_staff_exit_tv_huiyuan_rewardpoint.setText("" + orderBean.getHuiyuanInfo().getRewardpoint());
            // The avatar is loaded with Glide only when the URL is non-empty. Otherwise the
            // default image is set, so the view does not keep the previous member's picture.
            if (!isStrEmpty(orderBean.getHuiyuanInfo().getAvatar()))
                Glide.with(getContext()).load(orderBean.getHuiyuanInfo().getAvatar()).into(id_frag_action_layout_main_staff_exit_img_huiyuan_avatar);
            else
                id_frag_action_layout_main_staff_exit_img_huiyuan_avatar.setImageResource(R.drawable.icon_default_avatar);
        }
        // Replaces the goods in place so the grid adapter, which holds this list, shows the new
        // order's items after it is notified.
        goodBeans.clear();
        goodBeans.addAll(orderBean.getGoodskuList());
        setGoodsAdapter();
    }

    /**
     * Stays null until setFragActionStaffExitCallBack is called. Until then the two button
     * handlers in main() skip the call.
     */
    private FragActionStaffExitCallBack fragActionStaffExitCallBack;

    public void setFragActionStaffExitCallBack(FragActionStaffExitCallBack fragActionStaffExitCallBack) {
        this.fragActionStaffExitCallBack = fragActionStaffExitCallBack;
    }

    /**
     * Implemented by the host. It receives true from the close icon and false from the confirm
     * button.
     */
    public interface FragActionStaffExitCallBack {
        void staffExitSure(boolean canExit);

    }
}
