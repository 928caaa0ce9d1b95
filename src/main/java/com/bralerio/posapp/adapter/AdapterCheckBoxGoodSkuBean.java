/*
 * Shows goods SKUs as list rows with name, spec text, picture, price and staff discount, and lets
 * the user tick rows on and off. Ticked beans are kept in checkList and matched to rows by
 * getId(), not by position, so a tick follows the item when the list is replaced or reordered.
 * Tapping a row's check image calls updateCheck, which toggles the bean, redraws the list and
 * hands checkList to the registered callback. clearChoose empties the selection.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralerio.posapp.R;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.util.PosOrderCalculateHelper;
import com.bralerio.posapp.view.DiscountView;
import com.bralerio.posapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterCheckBoxGoodSkuBean extends BaseAdapter {
    private Context context;
    /**
     * Selected beans in the order they were ticked. This same list object goes to the callback and
     * is returned by getCheckList, so changing it outside the adapter changes which rows show a
     * tick.
     */
    private ArrayList<GoodSkuBean> checkList = new ArrayList<>();
    private List<GoodSkuBean> infoList = new ArrayList<>();

    /**
     * Keeps the caller's list rather than a copy, so addData, add and remove also change that
     * list, and it must be modifiable.
     */
    public AdapterCheckBoxGoodSkuBean(Context context, List<GoodSkuBean> infoList) {
        this.context = context;
        this.infoList = infoList;
    }
    /**
     * Swaps the list but leaves checkList as it is, so rows whose id is already selected show a
     * tick again.
     */
    public void setData(List<GoodSkuBean> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();
    }

    public void addData(List<GoodSkuBean> infoList) {
        this.infoList.addAll(infoList);
        notifyDataSetChanged();
    }

    public void add(GoodSkuBean person) {
        this.infoList.add(0, person);
        notifyDataSetChanged();
    }

    /**
     * Only the row goes away; a bean that was ticked stays in checkList.
     */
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
        // The position doubles as the id, so ids shift whenever add inserts at index 0 or remove
        // drops a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_item_checkbox_goods, parent, false);
            holder = new ViewHolder();
            // 定义UI组件
            holder.id_item_goods_img_thumb = convertView.findViewById(R.id.id_item_goods_img_thumb);
            holder.id_item_goods_tv_name = convertView.findViewById(R.id.id_item_goods_tv_name);
            holder.id_item_goods_tv_color = convertView.findViewById(R.id.id_item_goods_tv_color);
            holder.id_item_goods_tv_size = convertView.findViewById(R.id.id_item_goods_tv_size);
            holder.id_item_goods_tv_price = convertView.findViewById(R.id.id_item_goods_tv_price);
            holder.id_item_goods_tv_zhekou = convertView.findViewById(R.id.id_item_goods_tv_zhekou);
            holder.id_item_goods_img_check = convertView.findViewById(R.id.id_item_goods_img_check);
            convertView.setTag(holder);

            holder.id_item_goods_tv_zhekou_price = convertView.findViewById(R.id.id_item_goods_tv_zhekou_price);
            holder.id_item_goods_tv_stock = convertView.findViewById(R.id.id_item_goods_tv_stock);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 绑定单击选中事件
        holder.id_item_goods_img_check.setOnClickListener(v->{
            updateCheck(position);
        });

        GoodSkuBean bean = infoList.get(position);
        holder.id_item_goods_tv_name.setText(bean.getSpuGoodName()+"");
        holder.id_item_goods_tv_size.setText(bean.getSpecText()+"");
        // Clearing Glide first cancels any load still pending from the row this view showed
        // before, so that load cannot replace the placeholder later.
        if (bean.getSkuImg()==null||TextUtils.isEmpty(bean.getSkuImg())){
            Glide.with(this.context).clear(holder.id_item_goods_img_thumb);
            holder.id_item_goods_img_thumb.setImageResource(R.mipmap.ic_no_img_b);
        }else {
            Glide.with(this.context).load(bean.getSkuImg()).into(holder.id_item_goods_img_thumb);
        }

        // With a discount, for example price 100 and discount 8, the list price shows as a
        // struck-through "¥100", the discount price view gets the helper's value and the badge
        // reads "8折". Without a discount, the discount price view is emptied.
        if (bean.getGoodZhekouStaff() > 0) {
            String temp="¥<strike>"+bean.getGoodPrice()+"</strike>";
            holder.id_item_goods_tv_price.setText(Html.fromHtml(temp));

            double zhehouPrice = PosOrderCalculateHelper.calculateDiscountedPriceAndRound(bean.getGoodPrice(), bean.getGoodZhekouStaff());
            holder.id_item_goods_tv_zhekou_price.setText("¥"+zhehouPrice);
            holder.id_item_goods_tv_price.setTextColor(this.context.getResources().getColor(R.color.text_line));
            holder.id_item_goods_tv_zhekou.setDiscount(bean.getGoodZhekouStaff() + "折");
        } else {
            holder.id_item_goods_tv_price.setTextColor(this.context.getResources().getColor(R.color.btn_blue_click));
            holder.id_item_goods_tv_zhekou_price.setText("");
            holder.id_item_goods_tv_price.setText("¥" + bean.getGoodPrice());
            holder.id_item_goods_tv_zhekou.setDiscount(bean.getGoodZhekouStaff() + "折");
        }
        // The badge is hidden only when the discount is exactly 0. Any other value leaves it
        // visible.
        holder.id_item_goods_tv_zhekou.setVisibility(bean.getGoodZhekouStaff() == 0? View.GONE : View.VISIBLE);

        boolean isChecked = checkedIndexOf(position) != -1;
        // The tick is set or removed on every bind, so a recycled view never keeps another row's
        // tick.
        holder.id_item_goods_img_check.setImageResource(isChecked ? R.mipmap.ic_duihao : 0);
        return convertView;
    }

    public void clearChoose() {
        checkList.clear();
        notifyDataSetChanged();
    }

    /**
     * Scans checkList comparing each getId() with the id of the bean at position. Returns the
     * index in checkList, or -1 when that item is not selected, so every bind costs one pass over
     * the selection.
     */
    private int checkedIndexOf(int position) {
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).getId()==(infoList.get(position).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the bean when it is absent and removes it when it is present, so a second tap undoes
     * the first. The redraw runs before the callback, so the tick already shows when the page is
     * told.
     */
    private void updateCheck(int position) {
        int i = checkedIndexOf(position);
        if (i == -1) {
            checkList.add(infoList.get(position));
        } else {
            checkList.remove(i);
        }
        notifyDataSetChanged();
        if (adapterCheckBoxGoodSkuBeanCallBack != null) {
            adapterCheckBoxGoodSkuBeanCallBack.chooseRepairGoods(checkList);
        }
    }

    public ArrayList<GoodSkuBean> getCheckList() {
        return checkList;
    }



    static class ViewHolder {
        RoundImageView id_item_goods_img_thumb;
        TextView id_item_goods_tv_name;//商品名字
        TextView id_item_goods_tv_color;//商品颜色
        TextView id_item_goods_tv_size;//尺码
        TextView id_item_goods_tv_price;//价格
        DiscountView id_item_goods_tv_zhekou;        //折扣角标

        ImageView id_item_goods_img_check;
        TextView id_item_goods_tv_zhekou_price;//折扣价格
        TextView id_item_goods_tv_stock;//库存
    }


    /**
     * Optional listener. When it is null, ticking still works but nothing outside the adapter
     * hears of it.
     */
    private AdapterCheckBoxGoodSkuBeanCallBack adapterCheckBoxGoodSkuBeanCallBack;

    public interface AdapterCheckBoxGoodSkuBeanCallBack {
        //将点击选中的商品传递到页面中
        void chooseRepairGoods(List<GoodSkuBean> chooseRepairGoodList);
    }

    public void setAdapterCheckBoxGoodSkuBeanCallBack(AdapterCheckBoxGoodSkuBeanCallBack adapterCheckBoxGoodSkuBeanCallBack) {
        this.adapterCheckBoxGoodSkuBeanCallBack = adapterCheckBoxGoodSkuBeanCallBack;
    }
}
