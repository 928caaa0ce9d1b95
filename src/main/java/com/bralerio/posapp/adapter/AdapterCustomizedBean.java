/*
 * Feeds CustomizedBean items to a list view. It inflates one row layout per view and hands each
 * bean to the BeanViewCustomized inside it, which does all the drawing. Each list helper changes
 * the list and then calls notifyDataSetChanged, so the view redraws.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bralerio.posapp.R;
import com.bralerio.posapp.bean.CustomizedBean;
import com.bralerio.posapp.view.beanview.BeanViewCustomized;

import java.util.ArrayList;
import java.util.List;

public class AdapterCustomizedBean extends BaseAdapter {
    Context context;

    List<CustomizedBean> infoList = new ArrayList<>();

    /**
     * Starts with the adapter's own empty list, so nothing shows until setData, addData or add
     * supplies rows.
     */
    public AdapterCustomizedBean(Context context) {
        this.context = context;
    }

    /**
     * Shares the caller's list, so add, addData and remove change it too.
     */
    public AdapterCustomizedBean(Context context, List<CustomizedBean> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    public void setData(List<CustomizedBean> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();
    }

    public void addData(List<CustomizedBean> infoList) {
        this.infoList.addAll(infoList);
        notifyDataSetChanged();
    }

    public void add(CustomizedBean person) {
        this.infoList.add(0, person);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        this.infoList.remove(position);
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
        // The position doubles as the id, so ids shift whenever add inserts at index 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_item_customized, parent, false);
            holder = new ViewHolder();
            // 定义UI组件
            holder.beanCustomView = convertView.findViewById(R.id.beanCustomView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomizedBean bean= infoList.get(position);
        // setData runs on every bind, for new and recycled views alike, so the custom view must
        // overwrite everything it showed for the previous bean.
        holder.beanCustomView.setData(bean);
        return convertView;
    }


    static class ViewHolder {
        BeanViewCustomized beanCustomView;
    }
}
