/*
 * Lists chosen gift SKUs with picture, name and count, and gives each row minus, plus and delete
 * buttons. A tap changes neither counts nor rows here. It only reports an action code (0 minus, 1
 * plus, 2 delete) and the row position to the registered callback, which makes any change. One
 * flag, canClickDelete, is shared by all rows and all three buttons and is cleared while a
 * callback call runs.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralerio.posapp.R;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.GiftSkuBean;
import com.bralerio.posapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterGiftChooseBean extends BaseAdapter {
    private Context context;
    private List<GiftSkuBean> infoList = new ArrayList<>();
    /**
     * Set to false only while actionItem runs and back to true right after, so it blocks a nested
     * tap from reaching the callback during that call. If the callback throws, the flag stays
     * false and later taps are ignored.
     */
    private boolean canClickDelete = true;

    /**
     * Keeps the caller's list, so addData, add and remove change it too, and it must be
     * modifiable.
     */
    public AdapterGiftChooseBean(Context context, List<GiftSkuBean> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    public void setData(List<GiftSkuBean> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();
    }

    public void addData(List<GiftSkuBean> infoList) {
        this.infoList.addAll(infoList);
        notifyDataSetChanged();
    }

    public void add(GiftSkuBean person) {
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
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_item_gifts_choose, parent, false);
            holder = new ViewHolder();
            // 定义UI组件
            holder.id_item_gifts_img_thumb = convertView.findViewById(R.id.id_item_gifts_img_thumb);
            holder.id_item_gifts_tv_name = convertView.findViewById(R.id.id_item_gifts_tv_name);
            holder.id_item_gifts_tv_stock = convertView.findViewById(R.id.id_item_gifts_tv_stock);

            holder.id_item_gifts_img_add = convertView.findViewById(R.id.id_item_gifts_img_add);
            holder.id_item_gifts_img_jian = convertView.findViewById(R.id.id_item_gifts_img_jian);

            holder.id_item_gifts_img_delete = convertView.findViewById(R.id.id_item_gifts_img_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
       // 绑定点击事件
        holder.id_item_gifts_img_delete.setOnClickListener(v->{

            // Logs the position, list size and flag, then reports action 2 for delete. The
            // position is the one captured when this row was last bound, and the listener is reset
            // on every bind, so a recycled view reports its current row.
            L.e("适配器点击移除："+position+"   集合数值："+infoList.size()+"    是否可点击："+canClickDelete);
            //回调执行期间屏蔽重复点击
            if (adapterGiftChooseBeanCallBack!=null&&canClickDelete){
                canClickDelete=false;
                adapterGiftChooseBeanCallBack.actionItem(2,position);
                canClickDelete=true;
            }


        });
       // 绑定点击事件
        holder.id_item_gifts_img_jian.setOnClickListener(v->{

            // A minus tap reports action 0. Any lower limit on the count is left to the callback.
            L.e("适配器点击减去："+position+"   集合数值："+infoList.size()+"    是否可点击："+canClickDelete);
            //回调执行期间屏蔽重复点击
            if (adapterGiftChooseBeanCallBack!=null&&canClickDelete){
                canClickDelete=false;
                adapterGiftChooseBeanCallBack.actionItem(0,position);
                canClickDelete=true;
            }

        });
        // 绑定点击事件
        holder.id_item_gifts_img_add.setOnClickListener(v->{
            // A plus tap reports action 1, under the same flag guard.
            L.e("适配器点击添加："+position+"   集合数值："+infoList.size()+"    是否可点击："+canClickDelete);
            //回调执行期间屏蔽重复点击
            if (adapterGiftChooseBeanCallBack!=null&&canClickDelete){
                canClickDelete=false;
                adapterGiftChooseBeanCallBack.actionItem(1,position);
                canClickDelete=true;
            }


        });

        GiftSkuBean bean= infoList.get(position);
        holder.id_item_gifts_tv_name.setText(""+bean.getGiftSpuName());
        // The view named stock shows getGiftNumsStaff(), the chosen count.
        holder.id_item_gifts_tv_stock.setText(""+bean.getGiftNumsStaff());
        // Clearing Glide first cancels any load still pending for the row this view showed before,
        // so that load cannot replace the placeholder.
        if (bean.getGiftSkuImg()==null||TextUtils.isEmpty(bean.getGiftSkuImg())){
            Glide.with(this.context).clear(holder.id_item_gifts_img_thumb);
            holder.id_item_gifts_img_thumb.setImageResource(R.mipmap.ic_no_img_b);
        }else {
            Glide.with(this.context).load(bean.getGiftSkuImg()).into(holder.id_item_gifts_img_thumb);
        }
        return convertView;
    }


    static class ViewHolder {
        RoundImageView id_item_gifts_img_thumb;
        TextView id_item_gifts_tv_name;//商品名字
        TextView id_item_gifts_tv_stock;//数量

        ImageView id_item_gifts_img_add;//添加
        ImageView id_item_gifts_img_jian;//减去
        ImageView id_item_gifts_img_delete;//移除
    }

    private AdapterGiftChooseBeanCallBack adapterGiftChooseBeanCallBack;

    public interface AdapterGiftChooseBeanCallBack {
        //将条目的点击操作传递到页面中
        void actionItem(int action, int position);//点击操作类型：0-减去，1-添加，2-移除
    }

    public void setAdapterGiftChooseBeanCallBack(AdapterGiftChooseBeanCallBack adapterGiftChooseBeanCallBack) {
        this.adapterGiftChooseBeanCallBack = adapterGiftChooseBeanCallBack;
    }
}
