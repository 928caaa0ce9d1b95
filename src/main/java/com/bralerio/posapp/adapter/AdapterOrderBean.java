/*
 * Binds sales orders to rows of adapter_item_orders through the BaseAdapter contract, reusing rows
 * through a ViewHolder kept on each view's tag. The list view asks getCount and getView, and
 * getView reads one OrderBean, formats prices with a yuan sign, maps the order status to a color
 * and a string resource, and builds a staff label. setData, addData, add and remove all change the
 * single backing list and then notify the view, so the next layout pass rebinds rows from the
 * updated list.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.OrderBean;
import com.bralerio.posapp.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterOrderBean extends BaseAdapter {

    /**
     * Empty by default so the adapter can be attached before data is loaded; setData later
     * replaces the reference rather than copying.
     */
    List<OrderBean> infoList = new ArrayList<>();
    Context context;

    public AdapterOrderBean( Context context) {
        this.context = context;
    }

    public AdapterOrderBean(Context context, List<OrderBean> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    /**
     * Holds the caller's list directly, so later addData or add calls change the caller's list
     * too.
     */
    public void setData(List<OrderBean> infoList) {
        this.infoList = infoList;
        this.notifyDataSetChanged();
    }

    public void addData(List<OrderBean> infoList) {
        this.infoList.addAll(infoList);
        this.notifyDataSetChanged();
    }

    /**
     * Index 0 insertion puts the new order at the top and shifts every other row's position by
     * one.
     */
    public void add(OrderBean person) {
        this.infoList.add(0,person);
        this.notifyDataSetChanged();
    }

    public void remove(int position) {
        this.infoList.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        ViewHolder viewHolde = null;
        // Inflation and view lookup happen only for new rows; reused rows recover the same
        // ViewHolder from the tag below.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.adapter_item_orders, parent, false);
            viewHolde = new ViewHolder();

            viewHolde.id_item_orders_tv_order_id = itemView.findViewById(R.id.id_item_orders_tv_order_id);
            viewHolde.id_item_orders_tv_goods_num = itemView.findViewById(R.id.id_item_orders_tv_goods_num);
            viewHolde.id_item_orders_tv_order_price = itemView.findViewById(R.id.id_item_orders_tv_order_price);
            viewHolde.id_item_orders_tv_shiji_price = itemView.findViewById(R.id.id_item_orders_tv_shiji_price);
            viewHolde.id_item_orders_tv_create_time = itemView.findViewById(R.id.id_item_orders_tv_create_time);
            viewHolde.id_item_orders_tv_status = itemView.findViewById(R.id.id_item_orders_tv_status);
            viewHolde.id_item_orders_tv_staff = itemView.findViewById(R.id.id_item_orders_tv_staff);
            viewHolde.id_item_orders_tv_huiyuan = itemView.findViewById(R.id.id_item_orders_tv_huiyuan);
            viewHolde.id_item_orders_tv_huiyuan_channel = itemView.findViewById(R.id.id_item_orders_tv_huiyuan_channel);
            viewHolde.id_item_orders_tv_reqzhekou = itemView.findViewById(R.id.id_item_orders_tv_reqzhekou);
            viewHolde.id_item_orders_tv_priceupdate = itemView.findViewById(R.id.id_item_orders_tv_priceupdate);
            viewHolde.id_item_orders_tv_price_zhekou = itemView.findViewById(R.id.id_item_orders_tv_price_zhekou);

            itemView.setTag(viewHolde);
        } else {
            viewHolde = (ViewHolder) itemView.getTag();
        }
        OrderBean orderBean = infoList.get(position);

        // The empty-string concatenation lets numeric or null values be shown as text.
        viewHolde.id_item_orders_tv_order_id.setText(orderBean.getOrderId() + "");
        viewHolde.id_item_orders_tv_goods_num.setText(orderBean.getGoodTotalNum() + "");
        viewHolde.id_item_orders_tv_order_price.setText("¥" + orderBean.getPriceOriginal());
        viewHolde.id_item_orders_tv_shiji_price.setText("¥" + orderBean.getPriceShishou());

        viewHolde.id_item_orders_tv_reqzhekou.setText(orderBean.getOrderChannelStr() + "");
        viewHolde.id_item_orders_tv_price_zhekou.setText("¥" + orderBean.getPriceZhekou());

        // Only an adjust flag of exactly 1 shows the adjusted amount, e.g. 1 with 5.0 shows ¥5.0;
        // any other flag value shows 无.
        viewHolde.id_item_orders_tv_priceupdate.setText(orderBean.getIsAdjustPrice() == 1 ? "¥" + orderBean.getAdjustMoney() : "无");

        // A null member object shows 无 instead of failing on getNameShow.
        viewHolde.id_item_orders_tv_huiyuan.setText(orderBean.getHuiyuanInfo() != null ? orderBean.getHuiyuanInfo().getNameShow() + "" : "无");

        // Cleared on every bind so a recycled row never keeps earlier text in this field.
        viewHolde.id_item_orders_tv_huiyuan_channel.setText("");

        // Status 0 maps to red, 1 to up_success, and any other value, including negative or
        // unknown codes, falls through to start_color.
        viewHolde.id_item_orders_tv_status.setTextColor(context.getResources().getColor(
                orderBean.getOrderStatus() == 0 ? R.color.red :
                        orderBean.getOrderStatus() == 1 ? R.color.up_success :
                                R.color.start_color));


        // Uses the same three-way mapping as the color above, so text and color always agree:
        // other statuses share str_order_status_2.
        viewHolde.id_item_orders_tv_status.setText(""+WordUtil.getString(orderBean.getOrderStatus() == 0?R.string.str_order_status_0:
                orderBean.getOrderStatus() == 1?R.string.str_order_status_1:
                        R.string.str_order_status_2));

        viewHolde.id_item_orders_tv_create_time.setText(TimeUtil.getOldDataByLongOf_yyyy_MM_dd_HH_mm(orderBean.getCreateTime()));

        String staffName = orderBean.getCreateStaffName();
        // A list of exactly one joint staff shows only the creator; with two or more, their names
        // are appended in parentheses after the creator name.
        if (orderBean.getJointStaffList().size()>1)
            staffName = staffName+" + ("+orderBean.getJointStaffNames()+")";

        viewHolde.id_item_orders_tv_staff.setText(""+staffName);
        return itemView;
    }

    /**
     * Returns true for null or zero-length text; TextUtils.isEmpty also covers null, and the
     * explicit check makes that visible.
     */
    public boolean isStrEmpty(String str) {
        return (null == str || TextUtils.isEmpty(str));
    }

    /**
     * Cached child views of one order row, matching the ids in adapter_item_orders.
     */
    static class ViewHolder {
        TextView id_item_orders_tv_order_id;
        TextView id_item_orders_tv_goods_num;
        TextView id_item_orders_tv_order_price;
        TextView id_item_orders_tv_shiji_price;
        TextView id_item_orders_tv_create_time;
        TextView id_item_orders_tv_status;
        TextView id_item_orders_tv_staff;
        TextView id_item_orders_tv_huiyuan;
        TextView id_item_orders_tv_huiyuan_channel;

        TextView id_item_orders_tv_reqzhekou;
        TextView id_item_orders_tv_priceupdate;
        TextView id_item_orders_tv_price_zhekou;

    }
}
