/*
 * Lists LeaseActionBean entries in adapter_item_leases_actions rows, one row per recorded action.
 * getView formats the creation time with TimeUtil and turns the action type code into text through
 * the CTZHLeasesUtil singleton. It also shows the price, the payment status and the tips. Rows are
 * recycled through a ViewHolder stored in the view tag, and setData, addData, add and remove each
 * trigger a redraw.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.bean.LeaseActionBean;
import com.bralerio.posapp.util.CTZHLeasesUtil;
import com.bralerio.posapp.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterLeaseActionBean extends BaseAdapter {
    Context context;
    /**
     * Starts empty for the one-argument constructor. setData and the two-argument constructor keep
     * the caller's list object, so addData, add and remove change that object.
     */
    List<LeaseActionBean> infoList = new ArrayList<>();

    public AdapterLeaseActionBean(Context context) {
        this.context = context;
    }

    public AdapterLeaseActionBean(Context context, List<LeaseActionBean> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    public void setData(List<LeaseActionBean> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();

    }

    public void addData(List<LeaseActionBean> infoList) {
        this.infoList.addAll(infoList);
        notifyDataSetChanged();

    }

    /**
     * Inserts at index 0, so each existing row's position grows by one.
     */
    public void add(LeaseActionBean person) {
        this.infoList.add(0, person);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
     */
    public void remove(int position) {
        infoList.remove(position);
        notifyDataSetChanged();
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

    static class ViewHolder {
        /**
         * Go by the trailing comments, not the names: id_item_lease_action_tv_huiyuan_name shows
         * the creation time and id_item_lease_action_tv_shiji_birthday shows the price.
         */
        TextView id_item_lease_action_tv_huiyuan_name,//创建时间
                id_item_lease_action_tv_goods_phone,//操作类型
                id_item_lease_action_tv_shiji_birthday,//金额
                id_item_lease_action_tv_create_jifen, //支付状态
                id_item_lease_action_tv_create_tips;//备注
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and view lookup happen only for a new row; recycled rows take their holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_leases_actions, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.id_item_lease_action_tv_huiyuan_name = convertView.findViewById(R.id.id_item_lease_action_tv_huiyuan_name);
            viewHolder.id_item_lease_action_tv_goods_phone = convertView.findViewById(R.id.id_item_lease_action_tv_goods_phone);
            viewHolder.id_item_lease_action_tv_shiji_birthday = convertView.findViewById(R.id.id_item_lease_action_tv_shiji_birthday);
            viewHolder.id_item_lease_action_tv_create_jifen = convertView.findViewById(R.id.id_item_lease_action_tv_create_jifen);
            viewHolder.id_item_lease_action_tv_create_tips = convertView.findViewById(R.id.id_item_lease_action_tv_create_tips);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final LeaseActionBean bean = infoList.get(position);

        viewHolder.id_item_lease_action_tv_huiyuan_name.setText("" + TimeUtil.getOldDataByLong(bean.getCreateTime()));
        // The numeric action type is passed to CTZHLeasesUtil for its display text.
        viewHolder.id_item_lease_action_tv_goods_phone.setText("" + CTZHLeasesUtil.getInstance().getActionTypeStrByType(bean.getActionType()));
        viewHolder.id_item_lease_action_tv_shiji_birthday.setText("" + bean.getPrice());
        // A price of 0 or less shows "-" whatever the pay status, for example price 0 with
        // payStatus 1. Above 0, payStatus 0 shows "支付失败" and any other value shows "支付成功".
        if (bean.getPrice() <= 0) {
            viewHolder.id_item_lease_action_tv_create_jifen.setText("-");
        } else {
            viewHolder.id_item_lease_action_tv_create_jifen.setText(bean.getPayStatus() == 0 ? "支付失败" : "支付成功");
        }
        viewHolder.id_item_lease_action_tv_create_tips.setText("" + bean.getTips());

        return convertView;
    }


}
