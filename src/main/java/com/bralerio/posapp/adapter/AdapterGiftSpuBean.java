/*
 * Feeds a list of GiftSpuBean gift items into an Android list view, one row per item with a
 * thumbnail, the name and a count. The list passed to the constructor or to setData is kept by
 * reference and changed in place by addData, add and remove, and each of these calls
 * notifyDataSetChanged so the list redraws. getView inflates a row only when no recycled view is
 * offered; otherwise it takes the ViewHolder stored in the row's tag. It then rebinds every field
 * from the bean at that position.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralerio.posapp.R;
import com.bralerio.posapp.bean.GiftSpuBean;
import com.bralerio.posapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

//赠品列表adapter
public class AdapterGiftSpuBean extends BaseAdapter {

    private Context context;
    /**
     * The constructor and setData replace this with the caller's own list, so later changes the
     * caller makes to that list appear on the next redraw.
     */
    private List<GiftSpuBean> infoList = new ArrayList<>();


    public AdapterGiftSpuBean(Context context, List<GiftSpuBean> infolist) {
        this.context = context;
        this.infoList = infolist;
    }

    public void setData(List<GiftSpuBean> infolist) {
        this.infoList = infolist;
        notifyDataSetChanged();
    }

    public void addData(List<GiftSpuBean> infolist) {
        this.infoList.addAll(infolist);
        notifyDataSetChanged();
    }

    public void add(GiftSpuBean person) {
        // Inserts at index 0, so a new gift appears at the top and every existing row moves down
        // one position.
        infoList.add(0, person);
        notifyDataSetChanged();
    }

    /**
     * The list throws IndexOutOfBoundsException when i is outside 0 to getCount()-1.
     */
    public void remove(int i) {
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
        // The row position doubles as the id, so an item's id changes whenever add or remove
        // shifts the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.adapter_item_gifts, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.id_item_gifts_img_thumb = (RoundImageView) convertView.findViewById(R.id.id_item_gifts_img_thumb);
            viewHolder.id_item_gifts_tv_name = (TextView) convertView.findViewById(R.id.id_item_gifts_tv_name);
            viewHolder.id_item_gifts_tv_stock = (TextView) convertView.findViewById(R.id.id_item_gifts_tv_stock);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GiftSpuBean bean = infoList.get(position);
        viewHolder.id_item_gifts_tv_name.setText("" + bean.getGiftName());
        // Appends 个 as the unit, so a value of 5 shows as "5个".
        viewHolder.id_item_gifts_tv_stock.setText(bean.getGiftMaxnum() + "个" + "");

        // With no image URL, any Glide request still pending on this recycled view is cleared
        // first so an older image can't replace the placeholder.
        if (bean.getGiftImg() == null || TextUtils.isEmpty(bean.getGiftImg())) {
            Glide.with(context).clear(viewHolder.id_item_gifts_img_thumb);
            viewHolder.id_item_gifts_img_thumb.setImageResource(R.mipmap.ic_no_img_b);
        } else {
            Glide.with(context).load(bean.getGiftImg()).into(viewHolder.id_item_gifts_img_thumb);
        }
        return convertView;
    }

    /**
     * Holds the three child views found at inflation so that rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder {
        RoundImageView id_item_gifts_img_thumb;
        TextView id_item_gifts_tv_name;
        TextView id_item_gifts_tv_stock;
    }

}
