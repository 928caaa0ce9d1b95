/*
 * Lists coupons with their value, minimum spend, scope, name, start and end times, per-user limit
 * and stacking rule, and lets the user tick any number of them. The selection is a map from coupon
 * id to the bean returned by copy(), with its count set to 1. updateCheck toggles an entry,
 * redraws the list and passes the map's values to the registered callback. Because entries are
 * keyed by id, ticks survive setData and follow the coupon rather than the row position.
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
import com.bralerio.posapp.bean.CouponsBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class AdapterCouponsBean extends BaseAdapter {
    private Context context;
    private List<CouponsBean> infoList = new ArrayList<>();

    /**
     * Keeps the caller's list, so addData, add and remove change that list too, and it must be
     * modifiable.
     */
    public AdapterCouponsBean(Context context, List<CouponsBean> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    /**
     * Keyed by getId(), so two coupons sharing an id count as one selection. Because this is a
     * HashMap, the callback receives the selected coupons in no fixed order.
     */
    private HashMap<String, CouponsBean> checkList = new HashMap<>();

    private boolean isHaveCheck(int position) {
        return checkList.containsKey(infoList.get(position).getId());
    }


    /**
     * On the first tap it stores the bean returned by copy() with its count set to 1, not the
     * row's own bean, so the selected entry starts at 1 whatever the listed bean holds. A second
     * tap removes the entry by id.
     */
    private void updateCheck(int position) {
        if (!isHaveCheck(position)) {
            CouponsBean copy = infoList.get(position).copy();
            copy.setCouponsNumStaff(1);
            checkList.put(infoList.get(position).getId(), copy);
        } else {
            checkList.remove(infoList.get(position).getId());
        }
        notifyDataSetChanged();
        if (adapterCouponsBeanCallBack != null) {
            // values() is a live view of the map, so a caller that keeps it will see later ticks
            // and clearChoose without another callback.
            adapterCouponsBeanCallBack.chooseRepairGoods(checkList.values());
        }
    }

    private AdapterCouponsBeanCallBack adapterCouponsBeanCallBack;

    public interface AdapterCouponsBeanCallBack {
        //将点击选中的商品传递到页面中
        void chooseRepairGoods(Collection<CouponsBean> chooseRepairGoodList);
    }

    public void setAdapterCouponsBeanCallBack(AdapterCouponsBeanCallBack adapterCouponsBeanCallBack) {
        this.adapterCouponsBeanCallBack = adapterCouponsBeanCallBack;
    }

    public void clearChoose() {
        checkList.clear();
        notifyDataSetChanged();
    }

    public void setData(List<CouponsBean> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();
    }

    public void addData(List<CouponsBean> infoList) {
        this.infoList.addAll(infoList);
        notifyDataSetChanged();
    }

    public void add(CouponsBean person) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_item_coupons, parent, false);
            holder = new ViewHolder();
            // 定义UI组件
            holder.id_item_coupons_tv_price_limit = convertView.findViewById(R.id.id_item_coupons_tv_price_limit);
            holder.id_item_coupons_tv_min_amount = convertView.findViewById(R.id.id_item_coupons_tv_min_amount);
            holder.id_item_coupons_tv_apply_type = convertView.findViewById(R.id.id_item_coupons_tv_apply_type);
            holder.id_item_coupons_tv_name = convertView.findViewById(R.id.id_item_coupons_tv_name);
            holder.id_item_coupons_tv_time_start = convertView.findViewById(R.id.id_item_coupons_tv_time_start);
            holder.id_item_coupons_tv_time_end = convertView.findViewById(R.id.id_item_coupons_tv_time_end);
            holder.id_item_coupons_tv_user_limit = convertView.findViewById(R.id.id_item_coupons_tv_user_limit);
            holder.id_item_coupons_tv_user_overlap = convertView.findViewById(R.id.id_item_coupons_tv_user_overlap);
            holder.id_item_coupons_img_check = convertView.findViewById(R.id.id_item_coupons_img_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 绑定单击选中事件（复用的条目也需绑定当前位置）
        holder.id_item_coupons_img_check.setOnClickListener(v-> updateCheck(position));
        CouponsBean bean = infoList.get(position);
        // Type 1 marks a value in 折 and any other type a value in 元. For example, priceLimit 8
        // shows "8折" with type 1 and "8元" with type 0.
        holder.id_item_coupons_tv_price_limit.setText(bean.getPriceLimit()+""+(bean.getType() == 1 ? "折" : "元"));
        // For example, minAmount 100 shows "满100元可用".
        holder.id_item_coupons_tv_min_amount.setText("满"+bean.getMinAmount()+"元可用");
        holder.id_item_coupons_tv_apply_type.setText(""+ getApplyType(bean.getApplyType()));
        holder.id_item_coupons_tv_name.setText(""+bean.getName());
        holder.id_item_coupons_tv_time_start.setText(""+bean.getStartTime());
        holder.id_item_coupons_tv_time_end.setText(""+bean.getEndTime());
        holder.id_item_coupons_tv_user_limit.setText("限领"+bean.getUserLimit()+"张");
        // Only isOverlap 1 counts as stackable; 0 or any other value shows the not-stackable text.
        holder.id_item_coupons_tv_user_overlap.setText((bean.getIsOverlap() == 1 ? "可叠加使用" : "不可叠加使用"));


        boolean isChecked = isHaveCheck(position);
        // The tick is set or cleared on every bind, so a recycled view drops the tick of the row
        // it showed before.
        holder.id_item_coupons_img_check.setImageResource(isChecked ? R.mipmap.ic_duihao : 0);
        return convertView;
    }

    /**
     * Maps scope codes 0, 1 and 2 to the labels for specified goods, specified category and
     * store-wide. Any other code gives the unknown label.
     */
    private String getApplyType(int type) {
        if (type == 0)
            return "指定商品";
        if (type == 1)
            return "指定分类";
        if (type == 2)
            return "全场通用";
        return "未知";
    }

    static class ViewHolder {
        TextView id_item_coupons_tv_price_limit;
        TextView id_item_coupons_tv_min_amount;
        TextView id_item_coupons_tv_apply_type;
        TextView id_item_coupons_tv_name;
        TextView id_item_coupons_tv_time_start;
        TextView id_item_coupons_tv_time_end;
        TextView id_item_coupons_tv_user_limit;
        TextView id_item_coupons_tv_user_overlap;
        ImageView id_item_coupons_img_check;
    }


}
