/*
 * Shows goods SKUs as rows of adapter_item_screen_goods through the BaseAdapter contract, with a
 * ViewHolder cached on each row's tag. getView reads one GoodSkuBean, writes name, spec text,
 * quantity and price, and loads the thumbnail with Glide or clears it. The backing list is shared
 * by setData, addData, add and remove, each of which notifies the view afterwards. The class also
 * keeps display flags and an action callback that callers can set.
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
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.view.DiscountView;

import java.util.ArrayList;
import java.util.List;

public class AdapterScreenGoods extends BaseAdapter {

    /**
     * Empty by default; setData swaps in the caller's list by reference, so later add and remove
     * calls change that list.
     */
    List<GoodSkuBean> infoList = new ArrayList<>();
    Context context;

    public AdapterScreenGoods( Context context) {
        this.context = context;
    }

    public AdapterScreenGoods(Context context, List<GoodSkuBean> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    public void setData(List<GoodSkuBean> infoList) {
        this.infoList = infoList;
        this.notifyDataSetChanged();
    }

    public void addData(List<GoodSkuBean> infoList) {
        this.infoList.addAll(infoList);
        this.notifyDataSetChanged();
    }

    /**
     * Index 0 insertion shows the new SKU first and shifts the other rows' positions by one.
     */
    public void add(GoodSkuBean person) {
        this.infoList.add(0,person);
        this.notifyDataSetChanged();
    }

    public void remove(int position) {
        this.infoList.remove(position);
        this.notifyDataSetChanged();
    }

    /**
     * Defaults to true; only setTypeTags changes it and triggers a redraw.
     */
    private boolean isTypeTags = true;

    private boolean showActionsBtn = true;
    private boolean canClickDelete = true;

    public boolean isTypeTags() {
        return isTypeTags;
    }

    /**
     * Only stores the flag; unlike setTypeTags, it does not call notifyDataSetChanged.
     */
    public void setShowActionsBtn(boolean showActionsBtn) {
        this.showActionsBtn = showActionsBtn;
    }

    public void setCanClickDelete(boolean canClickDelete) {
        this.canClickDelete = canClickDelete;
    }

    /**
     * Notifies after the change so visible rows are rebound with the new value.
     */
    public void setTypeTags(boolean typeTags) {
        isTypeTags = typeTags;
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
        // Position serves as the id, so ids change whenever the list is shifted.
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {

        ViewHolder viewHolde = null;
        // New rows inflate the layout and cache their views; reused rows read the ViewHolder back
        // from the tag.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.adapter_item_screen_goods, parent, false);
            viewHolde = new ViewHolder();

            viewHolde.id_item_screen_goods_img_thumb = itemView.findViewById(R.id.id_item_screen_goods_img_thumb);
            viewHolde.id_item_screen_goods_tv_name = itemView.findViewById(R.id.id_item_screen_goods_tv_name);
            viewHolde.id_item_screen_goods_tv_price = itemView.findViewById(R.id.id_item_screen_goods_tv_price);
            viewHolde.id_item_screen_goods_tv_color = itemView.findViewById(R.id.id_item_screen_goods_tv_color);
            viewHolde.id_item_screen_goods_tv_size = itemView.findViewById(R.id.id_item_screen_goods_tv_size);
            viewHolde.id_item_screen_goods_tv_zhekou = itemView.findViewById(R.id.id_item_screen_goods_tv_zhekou);
            viewHolde.id_item_screen_goods_tv_zhekou_price = itemView.findViewById(R.id.id_item_screen_goods_tv_zhekou_price);
            viewHolde.id_item_screen_goods_tv_goodnumsstaff = itemView.findViewById(R.id.id_item_screen_goods_tv_goodnumsstaff);

            itemView.setTag(viewHolde);
        } else {
            viewHolde = (ViewHolder) itemView.getTag();
        }
        GoodSkuBean goodSkuBean = infoList.get(position);
        viewHolde.id_item_screen_goods_tv_name.setText(goodSkuBean.getSpuGoodName()+"");
        viewHolde.id_item_screen_goods_tv_size.setText(""+goodSkuBean.getSpecText());
        // The quantity is prefixed with x, e.g. a count of 2 shows x2.
        viewHolde.id_item_screen_goods_tv_goodnumsstaff.setText("x"+goodSkuBean.getGoodNumsStaff());
        // With no image URL, any pending Glide load is cleared and the thumbnail is set to resource 0
        // so a recycled row does not keep the previous goods picture; otherwise Glide loads into the same view.
        if (goodSkuBean.getSkuImg()!=null&&!TextUtils.isEmpty(goodSkuBean.getSkuImg()))
            Glide.with(context).load(goodSkuBean.getSkuImg()).into(viewHolde.id_item_screen_goods_img_thumb);
        else {
            Glide.with(context).clear(viewHolde.id_item_screen_goods_img_thumb);
            viewHolde.id_item_screen_goods_img_thumb.setImageResource(0);
        }

        // On every bind the discount price is cleared and hidden and the discount badge is hidden,
        // so each row shows only the plain price with a yuan sign.
        viewHolde.id_item_screen_goods_tv_zhekou_price.setText("");

        viewHolde.id_item_screen_goods_tv_price.setText("¥"+goodSkuBean.getGoodPrice());
        viewHolde.id_item_screen_goods_tv_zhekou_price.setVisibility(View.GONE);
        viewHolde.id_item_screen_goods_tv_zhekou.setVisibility(View.GONE);
        return itemView;
    }

    /**
     * Child views of one SKU row; the badge is a DiscountView and the thumbnail an ImageView that
     * Glide loads into.
     */
    static class ViewHolder {
        ImageView id_item_screen_goods_img_thumb;
        TextView id_item_screen_goods_tv_name;
        TextView id_item_screen_goods_tv_price;
        TextView id_item_screen_goods_tv_color;
        TextView id_item_screen_goods_tv_size;

        DiscountView id_item_screen_goods_tv_zhekou;
        TextView id_item_screen_goods_tv_zhekou_price;
        TextView id_item_screen_goods_tv_goodnumsstaff;
    }

    /**
     * Null until setAdapterTradeGoodsCallBack is called.
     */
    private AdapterTradeGoodsCallBack adapterTradeGoodsCallBack;

    public void setAdapterTradeGoodsCallBack(AdapterTradeGoodsCallBack adapterTradeGoodsCallBack) {
        this.adapterTradeGoodsCallBack = adapterTradeGoodsCallBack;
    }

    /**
     * Callback shape for row actions: an action type code plus the row position it applies to.
     */
    public interface AdapterTradeGoodsCallBack{

        void actionItem(int actionType, int position);

    }
}
