/*
 * Shows GoodSpuBean products in an Android list view. Each row has a thumbnail, the name, the
 * minimum price, the spec of its first SKU, and three tag views for new, recommended and more
 * specs. The held list is changed in place by the data methods, each of which calls
 * notifyDataSetChanged so that getView rebinds the visible rows. getView inflates once per row
 * view and keeps the child views in a ViewHolder tag. On every call it sets each text and each
 * tag's visibility, so recycled rows carry nothing over. The static
 * setBackgroundResourceWithPadding replaces a background while keeping the view's padding.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralerio.posapp.R;
import com.bralerio.posapp.bean.GoodSpuBean;
import com.bralerio.posapp.view.DiscountView;
import com.bralerio.posapp.view.GoodMoreSkuTagView;
import com.bralerio.posapp.view.NewGoodTagView;
import com.bralerio.posapp.view.RecommendTagView;
import com.bralerio.posapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

//商品spu的展示列表
public class AdapterGoodSpuBean extends BaseAdapter {

    private Context context;
    /**
     * The constructor and setData replace this with the caller's list, which addData, add and
     * remove then change in place.
     */
    private List<GoodSpuBean> infoList = new ArrayList<>();


    public AdapterGoodSpuBean(Context context, List<GoodSpuBean> infolist) {
        this.context = context;
        this.infoList = infolist;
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
        // Inserts at index 0, so the new product appears first and existing rows move down one
        // position.
        infoList.add(0, person);
        notifyDataSetChanged();
    }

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
        // The position is also the id, so ids change when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.adapter_item_goods_spu, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.id_item_goods_spu_layout_root = (FrameLayout) convertView.findViewById(R.id.id_item_goods_spu_layout_root);
            viewHolder.id_item_goods_spu_img_thumb = (RoundImageView) convertView.findViewById(R.id.id_item_goods_spu_img_thumb);
            viewHolder.id_item_goods_spu_tv_name = (TextView) convertView.findViewById(R.id.id_item_goods_spu_tv_name);
            viewHolder.id_item_goods_spu_tv_spec = (TextView) convertView.findViewById(R.id.id_item_goods_spu_tv_spec);
            viewHolder.id_item_goods_spu_tv_price = (TextView) convertView.findViewById(R.id.id_item_goods_spu_tv_price);
            viewHolder.id_item_goods_spu_tv_zhekou = (DiscountView) convertView.findViewById(R.id.id_item_goods_spu_tv_zhekou);
            viewHolder.id_item_goods_spu_tv_zhekou_price = (TextView) convertView.findViewById(R.id.id_item_goods_spu_tv_zhekou_price);
            viewHolder.id_item_goods_spu_tv_stock = (TextView) convertView.findViewById(R.id.id_item_goods_spu_tv_stock);
            //        推荐视图
            viewHolder.id_item_goods_spu_view_recommend = (RecommendTagView) convertView.findViewById(R.id.id_item_goods_spu_view_recommend);
            //更多规格视图
            viewHolder.id_item_goods_spu_view_moresku = (GoodMoreSkuTagView) convertView.findViewById(R.id.id_item_goods_spu_view_moresku);

            //新品标签
            viewHolder.id_item_goods_spu_view_tag_newgood = (NewGoodTagView) convertView.findViewById(R.id.id_item_goods_spu_view_tag_newgood);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GoodSpuBean bean = infoList.get(position);
        // The "" + concatenation shows a null name as the text "null".
        viewHolder.id_item_goods_spu_tv_name.setText("" + bean.getGoodName());
        // With no image URL, the pending Glide load on the recycled view is cleared so a stale
        // image can't replace the placeholder.
        if (bean.getGoodImg() == null || TextUtils.isEmpty(bean.getGoodImg())) {
            Glide.with(context).clear(viewHolder.id_item_goods_spu_img_thumb);
            viewHolder.id_item_goods_spu_img_thumb.setImageResource(R.mipmap.ic_no_img_b);
        } else {
            Glide.with(context).load(bean.getGoodImg()).into(viewHolder.id_item_goods_spu_img_thumb);
        }
        // The colour and discount text are reset on every bind, so a recycled row always shows the
        // plain price style.
        viewHolder.id_item_goods_spu_tv_price.setTextColor(context.getResources().getColor(R.color.btn_blue_click));
        viewHolder.id_item_goods_spu_tv_zhekou_price.setText("");
        viewHolder.id_item_goods_spu_tv_price.setText("¥" + bean.getMinPrice());
        //规格信息,展示第一个sku的spec即可
        if (bean.getSkuList() == null || bean.getSkuList().isEmpty()) {
            viewHolder.id_item_goods_spu_tv_spec.setText("无规格");
        } else {
            viewHolder.id_item_goods_spu_tv_spec.setText("" + bean.getSkuList().get(0).getSpecText());
        }

        //today 新品标记
        if (bean.getCreateTime() > 0) {
            boolean today = false;
            // Dividing by 1000 turns milliseconds into seconds, so createTime is compared as epoch
            // seconds.
            long newTime = System.currentTimeMillis() / 1000;
            // The window is the last 86400 seconds, not the calendar day. For example, with now at
            // 1,000,000 s, any createTime of 913,600 or later shows the tag.
            today = bean.getCreateTime() >= newTime - ((long) 60 * 60 * 24);
            viewHolder.id_item_goods_spu_view_tag_newgood.setVisibility(today ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.id_item_goods_spu_view_tag_newgood.setVisibility(View.GONE);
        }
        //推荐是否显示
        viewHolder.id_item_goods_spu_view_recommend.setVisibility(
                bean.getIsRecommend() == 0 ? View.GONE : View.VISIBLE);
        //更多规格视图
        viewHolder.id_item_goods_spu_view_moresku.setVisibility(
                bean.getSkuList() != null && bean.getSkuList().size() > 1 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * The paddings are saved before setBackgroundResource, which can reset them from the
     * drawable's own padding, and then restored afterwards.
     */
    public static void setBackgroundResourceWithPadding(View view, int backgroundResource) {
        int paddingBottom = view.getPaddingBottom();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingLeft = view.getPaddingLeft();
        view.setBackgroundResource(backgroundResource);

        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Holds the child views found at inflation so that rebinding skips findViewById.
     */
    static class ViewHolder {
        RoundImageView id_item_goods_spu_img_thumb;
        TextView id_item_goods_spu_tv_name;
        TextView id_item_goods_spu_tv_spec;
        TextView id_item_goods_spu_tv_price;
        DiscountView id_item_goods_spu_tv_zhekou;
        TextView id_item_goods_spu_tv_zhekou_price;
        TextView id_item_goods_spu_tv_stock;
        FrameLayout id_item_goods_spu_layout_root;
        RecommendTagView id_item_goods_spu_view_recommend;
        GoodMoreSkuTagView id_item_goods_spu_view_moresku;
        NewGoodTagView id_item_goods_spu_view_tag_newgood;
    }

}
