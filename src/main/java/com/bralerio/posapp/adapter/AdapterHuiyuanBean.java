/*
 * Builds the rows of a ListView from HuiyuanBean records, each shown as one inflated
 * adapter_item_huiyuans row of seven text fields: name, phone, gender, birthday, reward points,
 * balance and channel. Callers supply the list through a constructor, setData, addData, add or
 * remove, and each of these mutators calls notifyDataSetChanged so the list redraws. getView
 * recycles rows through a ViewHolder kept in the view tag. It maps raw bean values to display text
 * and puts fixed labels in place of a missing channel, gender or birthday.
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

public class AdapterHuiyuanBean extends BaseAdapter {
    Context context;
    /**
     * Starts empty so the one-argument constructor gives a usable adapter. setData and the
     * two-argument constructor store the caller's own list object, so later addData, add and
     * remove change that list too.
     */
    List<HuiyuanBean> infoList = new ArrayList<>();

    public AdapterHuiyuanBean(Context context) {
        this.context = context;
    }

    public AdapterHuiyuanBean(Context context, List<HuiyuanBean> infoList) {
        this.context = context;
        this.infoList = infoList;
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
     * Inserts at index 0, so every existing row moves down one place. Its position, which
     * getItemId also returns, grows by one.
     */
    public void add(HuiyuanBean person) {
        this.infoList.add(0, person);
        notifyDataSetChanged();
    }

    /**
     * List.remove throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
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
        // A null convertView means no row is being recycled. The layout is then inflated and its
        // views looked up once into a holder stored as the tag, and recycled rows reuse that
        // holder.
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
        // Every field below is set on every call, so a recycled row never keeps text from an
        // earlier record.
        final HuiyuanBean bean = infoList.get(position);
        // A null or empty channel is shown as "店内".
        viewHolder.id_item_huiyuans_tv_huiyuan_channel.setText(isStrEmpty(bean.getChannel()) ? "店内" : bean.getChannel());
        // Falls back to the nickname when the name is null or empty.
        viewHolder.id_item_huiyuans_tv_huiyuan_name.setText(isStrEmpty(bean.getName()) ? bean.getNickname() : bean.getName());
        viewHolder.id_item_huiyuans_tv_goods_phone.setText("" + bean.getPhone());
        // 0 shows "未知", 1 shows "男", and any other value, for example 2 or -1, shows "女".
        viewHolder.id_item_huiyuans_tv_huiyuan_sex.setText(bean.getGender() == 0 ? "未知" : (bean.getGender() == 1 ? "男" : "女"));
        // Any birthday below 10000000, 0 included, shows "未知"; larger values are formatted by
        // TimeUtil.
        viewHolder.id_item_huiyuans_tv_shiji_birthday.setText(bean.getBirthday() == 0 || (bean.getBirthday() < 10000000) ? "未知" : "" + TimeUtil.getOldDataByLongOf_yyyy_MM_dd_HH_mm(bean.getBirthday()));
        viewHolder.id_item_huiyuans_tv_create_jifen.setText("" + bean.getRewardpoint());
        viewHolder.id_item_huiyuans_tv_create_balance.setText("" + bean.getBalance());

        return convertView;
    }

    /**
     * True for null or a zero-length string; a string of only spaces counts as not empty.
     */
    public boolean isStrEmpty(String str) {
        if (str == null || TextUtils.isEmpty(str)) {
            return true;
        } else {
            return false;
        }
    }


}
