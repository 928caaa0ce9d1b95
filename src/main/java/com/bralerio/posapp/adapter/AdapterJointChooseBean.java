/*
 * Shows chosen StaffBean records in adapter_item_joints_choose rows, each with a staff id, name,
 * phone and a delete icon. The adapter deletes nothing itself. A tap on the icon reports type 2
 * and the row position through AdapterJointChooseBeanCallBack, and the registered callback decides
 * what happens, for example by calling remove. Until setAdapterJointChooseBeanCallBack is called,
 * taps only write a log line.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.StaffBean;

import java.util.ArrayList;
import java.util.List;

public class AdapterJointChooseBean extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the constructor's list. setData keeps the caller's list object, so addData, add
     * and remove change that object.
     */
    private List<StaffBean> infoList = new ArrayList<>();
    /**
     * Set to false only while actionItem runs and back to true as soon as it returns, so it only
     * stops actionItem being entered again during that call.
     */
    private boolean canClickDelete = true;
    private AdapterJointChooseBeanCallBack adapterJointChooseBeanCallBack;

    public AdapterJointChooseBean(Context context, List<StaffBean> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    public void setData(List<StaffBean> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();

    }

    public void addData(List<StaffBean> infoList) {
        this.infoList.addAll(infoList);
        notifyDataSetChanged();

    }

    /**
     * Inserts at index 0, shifting every other row down by one.
     */
    public void add(StaffBean person) {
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
        TextView id_item_joints_tv_staffid,//员工Id
                id_item_joints_tv_name,//联合商户名称
                id_item_joints_tv_phone;//联合商户电话

        ImageView id_item_joints_img_delete;//删除

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_joints_choose, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.id_item_joints_tv_staffid = convertView.findViewById(R.id.id_item_joints_tv_staffid);
            viewHolder.id_item_joints_tv_name = convertView.findViewById(R.id.id_item_joints_tv_name);
            viewHolder.id_item_joints_tv_phone = convertView.findViewById(R.id.id_item_joints_tv_phone);
            viewHolder.id_item_joints_img_delete = convertView.findViewById(R.id.id_item_joints_img_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind, so it carries the position of the row's current
        // record rather than one from an earlier use of the recycled view.
        viewHolder.id_item_joints_img_delete.setOnClickListener(view -> {
            L.e("适配器点击移除：" + position+"   集合数值："+infoList.size()+"    是否可点击："+canClickDelete);
            if (adapterJointChooseBeanCallBack != null&&canClickDelete) {
                canClickDelete=false;
                // 2 is the only type this adapter sends. The position is the one captured at bind
                // time, so it stays valid only until the list changes and getView runs again.
                adapterJointChooseBeanCallBack.actionItem(2, position);
                canClickDelete=true;
            }
        });
        final StaffBean bean = infoList.get(position);
        viewHolder.id_item_joints_tv_name.setText("" + bean.getName());
        viewHolder.id_item_joints_tv_phone.setText("" + bean.getPhone());
        viewHolder.id_item_joints_tv_staffid.setText("" + bean.getStaffId());
        return convertView;
    }

    /**
     * Receives row actions: type says which action, and position indexes the adapter's list.
     */
    public interface AdapterJointChooseBeanCallBack {
        void actionItem(int type, int position);
    }

    public void setAdapterJointChooseBeanCallBack(AdapterJointChooseBeanCallBack adapterJointChooseBeanCallBack) {
        this.adapterJointChooseBeanCallBack = adapterJointChooseBeanCallBack;
    }

}
