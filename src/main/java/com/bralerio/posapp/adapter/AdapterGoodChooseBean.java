/*
 * Shows GoodSpuBean goods in an Android list view with a single-selection mark: the row whose
 * position equals chooseIndex shows its check image, and every other row hides it. The data calls
 * (setData, addData, add, remove) and setChooseIndex each change shared state and then call
 * notifyDataSetChanged, so getView rebinds every visible row. getView inflates the row layout only
 * when no recycled view is passed and keeps its child views in a ViewHolder tag. It then sets the
 * name, the thumbnail and the minimum price.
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
import com.bralerio.posapp.bean.GoodSpuBean;
import com.bralerio.posapp.view.DiscountView;
import com.bralerio.posapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

//商品选择列表使用,带有单选的按钮的选择
public class AdapterGoodChooseBean extends BaseAdapter {

    private Context context;
    private List<GoodSpuBean> infoList = new ArrayList<>();
    private boolean isOrderShow = false;//是否为订单展示
    /**
     * -1 matches no position, so no row is marked until setChooseIndex receives a real position.
     */
    private int chooseIndex = -1;//选择位置


    public AdapterGoodChooseBean(Context context, List<GoodSpuBean> infolist, boolean isOrderShow) {
        this.context = context;
        this.infoList = infolist;
        this.isOrderShow = isOrderShow;
    }


    /**
     * The mark is tied to a position, not to an item, so after add or remove shifts the rows it
     * stays on the same position even if that position now holds a different item.
     */
    public void setChooseIndex(int chooseIndex) {
        this.chooseIndex = chooseIndex;
        notifyDataSetChanged();
    }

    public void setData(List<GoodSpuBean> infolist) {
        this.infoList = infolist;
        notifyDataSetChanged();
    }

    public void addData(List<GoodSpuBean> infolist) {
        this.infoList.addAll(infolist);
        notifyDataSetChanged();
    }

    public void add(GoodSpuBean person) {
        // Inserts at the top, which moves every existing row, including the chosen position, down
        // one.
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
        // The position is also the id, so ids are not stable across add or remove.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.adapter_item_goods_choose, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.id_item_goods_img_thumb = (RoundImageView) convertView.findViewById(R.id.id_item_goods_img_thumb);
            viewHolder.id_item_goods_tv_name = (TextView) convertView.findViewById(R.id.id_item_goods_tv_name);
            viewHolder.id_item_goods_tv_color = (TextView) convertView.findViewById(R.id.id_item_goods_tv_color);
            viewHolder.id_item_goods_tv_size = (TextView) convertView.findViewById(R.id.id_item_goods_tv_size);
            viewHolder.id_item_goods_tv_price = (TextView) convertView.findViewById(R.id.id_item_goods_tv_price);
            viewHolder.id_item_goods_tv_zhekou = (DiscountView) convertView.findViewById(R.id.id_item_goods_tv_zhekou);
            viewHolder.id_item_goods_tv_zhekou_price = (TextView) convertView.findViewById(R.id.id_item_goods_tv_zhekou_price);
            viewHolder.id_item_goods_tv_stock = (TextView) convertView.findViewById(R.id.id_item_goods_tv_stock);
            viewHolder.id_item_goods_ing_choose = (ImageView) convertView.findViewById(R.id.id_item_goods_ing_choose);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GoodSpuBean bean = infoList.get(position);
        // The "" + concatenation turns a null name into the text "null" instead of failing.
        viewHolder.id_item_goods_tv_name.setText("" + bean.getGoodName());
        // With no image URL, any pending Glide load on the recycled view is cleared so a stale
        // image can't overwrite the placeholder.
        if (bean.getGoodImg() == null || TextUtils.isEmpty(bean.getGoodImg())) {
            Glide.with(context).clear(viewHolder.id_item_goods_img_thumb);
            viewHolder.id_item_goods_img_thumb.setImageResource(R.mipmap.ic_no_img_b);
        } else {
            Glide.with(context).load(bean.getGoodImg()).into(viewHolder.id_item_goods_img_thumb);
        }
        // Colour and discount text are reset on every bind, so a recycled row always shows the
        // plain price style with an empty discount field.
        viewHolder.id_item_goods_tv_price.setTextColor(context.getResources().getColor(R.color.btn_blue_click));
        viewHolder.id_item_goods_tv_zhekou_price.setText("");
        viewHolder.id_item_goods_tv_price.setText("¥" + bean.getMinPrice());
        // Both branches set visibility, so a recycled row that carried the mark loses it unless
        // its new position is the chosen one.
        viewHolder.id_item_goods_ing_choose.setVisibility(chooseIndex==position?View.VISIBLE:View.GONE);

        return convertView;
    }

    /**
     * Holds the child views found at inflation so that rebinding skips findViewById.
     */
    static class ViewHolder {
        RoundImageView id_item_goods_img_thumb;
        TextView id_item_goods_tv_name;
        TextView id_item_goods_tv_color;
        TextView id_item_goods_tv_size;
        TextView id_item_goods_tv_price;
        DiscountView id_item_goods_tv_zhekou;
        TextView id_item_goods_tv_zhekou_price;
        TextView id_item_goods_tv_stock;
        ImageView id_item_goods_ing_choose;
    }

}
