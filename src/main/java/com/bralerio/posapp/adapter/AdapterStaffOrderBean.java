/*
 * Lists a staff member's orders as rows of adapter_item_staff_orders through the BaseAdapter
 * contract, highlighting one selected row. getView binds order id, goods count, paid price and
 * status, picking colors and a status string from the order status code. nowSelect holds the
 * selected position: setNowSelect stores it and redraws, and getView compares each position
 * against it to choose the row background. The list mutators share one backing list and notify the
 * view after every change.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterStaffOrderBean extends BaseAdapter {

    /**
     * Empty by default; setData replaces the reference, so later mutators change the caller's
     * list.
     */
    List<OrderBean> infoList = new ArrayList<>();
    Context context;

    public AdapterStaffOrderBean(Context context) {
        this.context = context;
    }

    public AdapterStaffOrderBean(Context context, List<OrderBean> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    public void setData(List<OrderBean> infoList) {
        this.infoList = infoList;
        this.notifyDataSetChanged();
    }

    public void addData(List<OrderBean> infoList) {
        this.infoList.addAll(infoList);
        this.notifyDataSetChanged();
    }

    /**
     * Index 0 insertion shifts every row down by one, while nowSelect keeps its old index.
     */
    public void add(OrderBean person) {
        this.infoList.add(0,person);
        this.notifyDataSetChanged();
    }

    public void remove(int position) {
        this.infoList.remove(position);
        this.notifyDataSetChanged();
    }

    /**
     * -1 matches no position, since positions start at 0, so no row is highlighted until
     * setNowSelect is called.
     */
    private int nowSelect = -1;

    /**
     * Redraw is needed because the highlight is only applied inside getView.
     */
    public void setNowSelect(int nowSelect) {
        this.nowSelect = nowSelect;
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
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        ViewHolder viewHolde = null;
        // Inflation and view lookup run only for new rows; reused rows take the cached ViewHolder
        // from the tag.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.adapter_item_staff_orders, parent, false);
            viewHolde = new ViewHolder();

            viewHolde.id_item_staff_orders_tv_order_id = itemView.findViewById(R.id.id_item_staff_orders_tv_order_id);
            viewHolde.id_item_staff_orders_tv_goods_num = itemView.findViewById(R.id.id_item_staff_orders_tv_goods_num);
            viewHolde.id_item_staff_orders_tv_status = itemView.findViewById(R.id.id_item_staff_orders_tv_status);
            viewHolde.id_item_staff_orders_tv_shiji_price = itemView.findViewById(R.id.id_item_staff_orders_tv_shiji_price);

            viewHolde.id_item_staff_orders_layout_root = itemView.findViewById(R.id.id_item_staff_orders_layout_root);

            itemView.setTag(viewHolde);
        } else {
            viewHolde = (ViewHolder) itemView.getTag();
        }
        OrderBean orderBean = infoList.get(position);

        viewHolde.id_item_staff_orders_tv_order_id.setText(orderBean.getOrderId() + "");
        viewHolde.id_item_staff_orders_tv_goods_num.setText(orderBean.getGoodTotalNum() + "");

        viewHolde.id_item_staff_orders_tv_shiji_price.setText("¥" + orderBean.getPriceShishou());
        // The paid price turns up_success only for status 1; status 0 and every other status use
        // text333.
        viewHolde.id_item_staff_orders_tv_shiji_price.setTextColor(context.getResources().getColor(
                orderBean.getOrderStatus() == 0?R.color.text333:
                orderBean.getOrderStatus() == 1?R.color.up_success:R.color.text333));

        // Status 0 is red, 1 is up_success, and any other value is text333, matching the three-way
        // string choice below.
        viewHolde.id_item_staff_orders_tv_status.setTextColor(context.getResources().getColor(
                orderBean.getOrderStatus() == 0 ? R.color.red :
                        orderBean.getOrderStatus() == 1 ? R.color.up_success :
                                R.color.text333));

        viewHolde.id_item_staff_orders_tv_status.setText(""+WordUtil.getString(orderBean.getOrderStatus() == 0?R.string.str_order_status_0:
                orderBean.getOrderStatus() == 1?R.string.str_order_status_1:
                        R.string.str_order_status_2));



        // The background is set on every bind, e.g. nowSelect = 2 paints row 2 dark_gray and
        // resets a recycled, previously highlighted row to white.
        viewHolde.id_item_staff_orders_layout_root.setBackgroundColor(context.getResources().
                getColor(nowSelect == position?R.color.dark_gray:R.color.white));

        return itemView;
    }

    /**
     * Cached child views of one staff order row, including the root layout whose background marks
     * the selection.
     */
    static class ViewHolder {
        TextView id_item_staff_orders_tv_order_id;
        TextView id_item_staff_orders_tv_goods_num;
        TextView id_item_staff_orders_tv_status;
        TextView id_item_staff_orders_tv_shiji_price;

        LinearLayout id_item_staff_orders_layout_root;
    }
}
