/*
 * Binds a list of lease records to rows of a ListView through the BaseAdapter contract, inflating
 * adapter_item_leases and caching its child views in a ViewHolder stored on each row's tag. The
 * list view calls getCount and then getView per visible position. getView reads the LeaseBean at
 * that index, fills labelled text fields, formats the long time values through TimeUtil, and
 * decides whether to show a status badge. setData, addData, add and remove change the one shared
 * backing list and then call notifyDataSetChanged so the list redraws from it.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.bean.LeaseBean;
import com.bralerio.posapp.util.TimeUtil;
import com.bralerio.posapp.view.DiscountView;

import java.util.ArrayList;
import java.util.List;

public class AdapterLeaseBean extends BaseAdapter {

    /**
     * Starts as an empty ArrayList so getCount returns 0 before any data arrives; setData later
     * swaps in the caller's list by reference, and addData, add and remove then change that same
     * list.
     */
    List<LeaseBean> infoList = new ArrayList<>();
    Context context;

    /**
     * Keeps the empty default list; context is only used to get a LayoutInflater in getView.
     */
    public AdapterLeaseBean( Context context) {
        this.context = context;
    }

    public AdapterLeaseBean(Context context, List<LeaseBean> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    /**
     * Replaces the backing list by reference without copying, then notifies the attached view to
     * re-query getCount and rebind visible rows.
     */
    public void setData(List<LeaseBean> infoList) {
        this.infoList = infoList;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is current, so a list handed over through setData or the
     * constructor grows as well.
     */
    public void addData(List<LeaseBean> infoList) {
        this.infoList.addAll(infoList);
        this.notifyDataSetChanged();
    }

    /**
     * Inserts at index 0, so the new lease becomes the first row and every existing row's position
     * rises by one.
     */
    public void add(LeaseBean person) {
        this.infoList.add(0,person);
        this.notifyDataSetChanged();
    }

    /**
     * List.remove(int) throws IndexOutOfBoundsException for a position outside 0..size-1, in which
     * case no notification is sent.
     */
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
        // The row index serves as the id, so the same id points at a different lease once add or
        // remove shifts the list.
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // With no recycled row to reuse, the layout is inflated once, its child views are looked
        // up, and the ViewHolder is stored as the tag so later reuse skips findViewById.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.adapter_item_leases, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.id_item_lease_tv_client_name = itemView.findViewById(R.id.id_item_lease_tv_client_name);
            viewHolder.id_item_lease_tv_client_phone = itemView.findViewById(R.id.id_item_lease_tv_client_phone);
            viewHolder.id_item_lease_tv_client_address = itemView.findViewById(R.id.id_item_lease_tv_client_address);

            viewHolder.id_item_lease_tv_use_time = itemView.findViewById(R.id.id_item_lease_tv_use_time);
            viewHolder.id_item_lease_tv_use_address = itemView.findViewById(R.id.id_item_lease_tv_use_address);
            viewHolder.id_item_lease_tv_get_in_time = itemView.findViewById(R.id.id_item_lease_tv_get_in_time);
            viewHolder.id_item_lease_tv_get_out_time = itemView.findViewById(R.id.id_item_lease_tv_get_out_time);
            viewHolder.id_item_lease_tv_lease_goods_num = itemView.findViewById(R.id.id_item_lease_tv_lease_goods_num);
            viewHolder.id_item_lease_tv_lease_price = itemView.findViewById(R.id.id_item_lease_tv_lease_price);
            viewHolder.id_item_lease_tv_lease_price_shiji = itemView.findViewById(R.id.id_item_lease_tv_lease_price_shiji);
            viewHolder.id_item_lease_tv_lease_dingjin = itemView.findViewById(R.id.id_item_lease_tv_lease_dingjin);
            viewHolder.id_item_lease_tv_lease_yajin = itemView.findViewById(R.id.id_item_lease_tv_lease_yajin);
            viewHolder.id_item_lease_tv_lease_weikuan = itemView.findViewById(R.id.id_item_lease_tv_lease_weikuan);
            viewHolder.id_item_lease_tv_zhekou = itemView.findViewById(R.id.id_item_lease_tv_zhekou);

            itemView.setTag(viewHolder);
        } else {
            // A recycled row was inflated by the branch above, so its tag holds the ViewHolder set
            // there.
            viewHolder = (ViewHolder) itemView.getTag();
        }
        LeaseBean info = infoList.get(position);

        // Concatenating with an empty string turns a null name or phone into the text null instead
        // of failing in setText.
        viewHolder.id_item_lease_tv_client_name.setText(info.getClientName() + "");
        viewHolder.id_item_lease_tv_client_phone.setText("" + info.getClientPhone());
        viewHolder.id_item_lease_tv_client_address.setText("客户地址：" + info.getClientAddress() );

        // Each long timestamp goes through TimeUtil.getOldDataByLong and gets a fixed label
        // prefix, like the money fields below.
        viewHolder.id_item_lease_tv_use_time.setText("使用时间：" + TimeUtil.getOldDataByLong(info.getUseTime()));
        viewHolder.id_item_lease_tv_use_address.setText("使用地址：" + info.getUseAddress());
        viewHolder.id_item_lease_tv_get_in_time.setText("取货时间：" + TimeUtil.getOldDataByLong( info.getGetOutTime()));
        viewHolder.id_item_lease_tv_get_out_time.setText("归还时间：" + TimeUtil.getOldDataByLong(info.getGetInTime()));
        viewHolder.id_item_lease_tv_lease_goods_num.setText("总数：" + info.getLeaseGoodsNum());
        viewHolder.id_item_lease_tv_lease_price.setText("总计：" + info.getLeasePrice());
        viewHolder.id_item_lease_tv_lease_price_shiji.setText("折后：" + info.getLeasePriceShiji());
        viewHolder.id_item_lease_tv_lease_dingjin.setText("定金：" + info.getLeaseDingjin());
        viewHolder.id_item_lease_tv_lease_yajin.setText("押金：" + info.getLeaseYajin());
        viewHolder.id_item_lease_tv_lease_weikuan.setText("尾款：" + info.getLeaseWeikuan());

        // Status 4: badge shows overdue days or same-day pickup, based on the return time
        if (info.getStatus()==4){
            // Only the sign of the day difference for the return time matters: e.g. i = -3 shows
            // the badge 逾期 3 天 through Math.abs, i = 0 shows 当天取货, and i = 2 hides the badge.
            int i = TimeUtil.calculateDayDifference(info.getGetInTime());
            if (i<0){
                viewHolder.id_item_lease_tv_zhekou.setVisibility(View.VISIBLE);
                viewHolder.id_item_lease_tv_zhekou.setDiscount("逾期 "+Math.abs(i)+" 天");
                // Html.fromHtml turns the font tag into styled text, so only the time value is
                // colored while the label stays plain.
                String s = "归还时间：<font color='#841a21'>"+TimeUtil.getOldDataByLong(info.getGetInTime())+"</font>";
                viewHolder.id_item_lease_tv_get_out_time.setText(Html.fromHtml(s));
            }else if(i==0){
                viewHolder.id_item_lease_tv_zhekou.setVisibility(View.VISIBLE);
                viewHolder. id_item_lease_tv_zhekou.setDiscount("当天取货");
            }else{
                viewHolder.id_item_lease_tv_zhekou.setVisibility(View.GONE);
            }
        }else{
            // Hiding the badge for every other status is needed because a recycled row may still
            // show a badge left over from a status-4 lease.
            viewHolder.id_item_lease_tv_zhekou.setVisibility(View.GONE);
        }

        return itemView;
    }
    /**
     * Caches the views of one inflated row; the fields match ids in adapter_item_leases, and the
     * badge is a DiscountView whose setDiscount takes the badge text.
     */
    static class ViewHolder {

        TextView id_item_lease_tv_client_name;
        TextView id_item_lease_tv_client_phone;
        TextView id_item_lease_tv_client_address;
        TextView id_item_lease_tv_use_time;
        TextView id_item_lease_tv_use_address;
        TextView id_item_lease_tv_get_in_time;
        TextView id_item_lease_tv_get_out_time;
        TextView id_item_lease_tv_lease_goods_num;
        TextView id_item_lease_tv_lease_price;
        TextView id_item_lease_tv_lease_price_shiji;
        TextView id_item_lease_tv_lease_dingjin;
        TextView id_item_lease_tv_lease_yajin;
        TextView id_item_lease_tv_lease_weikuan;

        DiscountView id_item_lease_tv_zhekou;
    }
}
