/*
 * Shows HuiyuanBean records in the same adapter_item_huiyuans row layout as the plain member list,
 * maps fields to text the same way, and highlights one selected row. setChooseIndex stores the
 * selected position and redraws. getView then paints that row tint_red and every other row white.
 * The list is stored by reference and changed through setData, addData, add and remove, and each
 * of these triggers a redraw.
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
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterHuiyuanChooseBean extends BaseAdapter {
    Context context;
    /**
     * Starts empty for the one-argument constructor. setData and the two-argument constructor keep
     * the caller's list object itself, so addData, add and remove also change the caller's list.
     */
    List<HuiyuanBean> infoList = new ArrayList<>();
    /**
     * -1 matches no position, so no row is highlighted until setChooseIndex is called. The value
     * is a position, not a record: after add at index 0 or a remove, the highlight stays on the
     * same index and may fall on a different record.
     */
    private int chooseIndex = -1;

    public AdapterHuiyuanChooseBean(Context context) {
        this.context = context;
    }

    public AdapterHuiyuanChooseBean(Context context, List<HuiyuanBean> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    /**
     * A redraw is needed because the highlight is only applied inside getView.
     */
    public void setChooseIndex(int chooseIndex) {
        this.chooseIndex = chooseIndex;
        notifyDataSetChanged();
    }

    public void setData(List<HuiyuanBean> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();

    }

    public void addData(List<HuiyuanBean> infoList) {
        this.infoList.addAll(infoList);
        notifyDataSetChanged();

    }

    /**
     * Inserts at index 0, pushing every other row, and its position, down by one.
     */
    public void add(HuiyuanBean person) {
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
        TextView id_item_huiyuans_tv_huiyuan_name,//会员名称
                id_item_huiyuans_tv_goods_phone,//电话
                id_item_huiyuans_tv_huiyuan_sex,//会员性别
                id_item_huiyuans_tv_shiji_birthday,//实际生日
                id_item_huiyuans_tv_create_jifen, //积分
                id_item_huiyuans_tv_create_balance, //余额
                id_item_huiyuans_tv_huiyuan_channel;//会员渠道
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and looks up the views only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_huiyuans, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.id_item_huiyuans_tv_huiyuan_name = convertView.findViewById(R.id.id_item_huiyuans_tv_huiyuan_name);
            viewHolder.id_item_huiyuans_tv_goods_phone = convertView.findViewById(R.id.id_item_huiyuans_tv_goods_phone);
            viewHolder.id_item_huiyuans_tv_huiyuan_sex = convertView.findViewById(R.id.id_item_huiyuans_tv_huiyuan_sex);
            viewHolder.id_item_huiyuans_tv_shiji_birthday = convertView.findViewById(R.id.id_item_huiyuans_tv_shiji_birthday);
            viewHolder.id_item_huiyuans_tv_create_jifen = convertView.findViewById(R.id.id_item_huiyuans_tv_create_jifen);
            viewHolder.id_item_huiyuans_tv_create_balance = convertView.findViewById(R.id.id_item_huiyuans_tv_create_balance);
            viewHolder.id_item_huiyuans_tv_huiyuan_channel = convertView.findViewById(R.id.id_item_huiyuans_tv_huiyuan_channel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final HuiyuanBean bean = infoList.get(position);

        // Uses the nickname when the name is null or empty.
        viewHolder.id_item_huiyuans_tv_huiyuan_name.setText(isStrEmpty(bean.getName()) ? bean.getNickname() : bean.getName());
        viewHolder.id_item_huiyuans_tv_goods_phone.setText("" + bean.getPhone());
        // 0 shows "未知", 1 shows "男", and any other value shows "女".
        viewHolder.id_item_huiyuans_tv_huiyuan_sex.setText(bean.getGender() == 0 ? "未知" : (bean.getGender() == 1 ? "男" : "女"));
        // As in the plain member list, birthdays of 0 or below 10000000 show "未知".
        viewHolder.id_item_huiyuans_tv_shiji_birthday.setText(bean.getBirthday() == 0 || (bean.getBirthday() < 10000000) ? "未知" : "" + TimeUtil.getOldDataByLongOf_yyyy_MM_dd_HH_mm(bean.getBirthday()));
        viewHolder.id_item_huiyuans_tv_create_jifen.setText("" + bean.getRewardpoint());
        viewHolder.id_item_huiyuans_tv_create_balance.setText("" + bean.getBalance());
        // A null or empty channel is shown as "店内".
        viewHolder.id_item_huiyuans_tv_huiyuan_channel.setText(isStrEmpty(bean.getChannel()) ? "店内" : bean.getChannel());
        // 高亮当前选中的条目
        convertView.setBackgroundColor(context.getResources().getColor(position == chooseIndex ? R.color.tint_red : R.color.white));
        return convertView;
    }

    /**
     * True for null or zero length only; whitespace counts as content.
     */
    public boolean isStrEmpty(String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            return true;
        } else {
            return false;
        }
    }


}
