/*
 * Lists GuadanBean entries in an Android list view, each row showing a time, a goods count and a
 * goods price, with the row at position nowSelect highlighted. The data methods and setNowSelect
 * change shared state and call notifyDataSetChanged, so getView rebinds the visible rows. getView
 * inflates a row only when no recycled view is passed and keeps its child views in a ViewHolder
 * tag. On every call it sets all three texts and the background, so a reused row shows only its
 * current bean.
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
import com.bralerio.posapp.bean.GuadanBean;

import java.util.ArrayList;
import java.util.List;

//挂单列表
public class AdapterGuadanBean extends BaseAdapter {

    Context context;
    /**
     * The one-argument constructor keeps this empty list, which addData and add then grow. The
     * two-argument constructor and setData replace it with the caller's list.
     */
    List<GuadanBean> infoList = new ArrayList<>();
    /**
     * -1 matches no position, so no row is highlighted until setNowSelect is called.
     */
    private int nowSelect = -1;//当前选择位置


    public AdapterGuadanBean(Context context) {
        this.context = context;
    }

    public AdapterGuadanBean(Context context, List<GuadanBean> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    /**
     * The highlight follows a position, not an item, so after add or remove it can land on a
     * different entry.
     */
    public void setNowSelect(int nowSelect) {
        this.nowSelect = nowSelect;
        notifyDataSetChanged();
    }

    public void setData(List<GuadanBean> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();
    }

    public void addData(List<GuadanBean> infoList) {
        this.infoList.addAll(infoList);
        notifyDataSetChanged();
    }

    public void add(GuadanBean person) {
        // Inserts at index 0, so the new entry appears first and every other row, including the
        // selected position, moves down one.
        infoList.add(0, person);
        notifyDataSetChanged();
    }

    public void remove(int i) {
        // The list throws IndexOutOfBoundsException when i is outside 0 to getCount()-1.
        infoList.remove(i);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_goods_guadan, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.id_item_goods_guadan_layout_root = (LinearLayout) convertView.findViewById(R.id.id_item_goods_guadan_layout_root);
            viewHolder.id_item_goods_guadan_price = (TextView) convertView.findViewById(R.id.id_item_goods_guadan_price);
            viewHolder.id_item_goods_guadan_time = (TextView) convertView.findViewById(R.id.id_item_goods_guadan_time);
            viewHolder.id_item_goods_guadan_nums = (TextView) convertView.findViewById(R.id.id_item_goods_guadan_nums);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GuadanBean bean = infoList.get(position);
        // The "" + concatenation converts each value to text, and a null becomes "null".
        viewHolder.id_item_goods_guadan_time.setText("" + bean.getTime());
        viewHolder.id_item_goods_guadan_nums.setText("" + bean.getGoodsNums());
        viewHolder.id_item_goods_guadan_price.setText("" + bean.getGoodsPrice());
        //更改颜色
        viewHolder.id_item_goods_guadan_layout_root.setBackgroundColor(context.getResources().getColor(nowSelect == position ? R.color.adapter_card_bg_5 : R.color.white));
        return convertView;
    }

    /**
     * Holds the child views found at inflation so that rebinding skips findViewById.
     */
    static class ViewHolder {
        LinearLayout id_item_goods_guadan_layout_root;
        TextView id_item_goods_guadan_time;
        TextView id_item_goods_guadan_nums;
        TextView id_item_goods_guadan_price;
    }
}
