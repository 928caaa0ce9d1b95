/*
 * Lists GoodSkuBean entries in an Android list view with name, spec text, thumbnail, price and
 * quantity, and shows a discounted price when the bean carries a discount value. The data methods
 * change the held list in place and call notifyDataSetChanged. getView reuses recycled rows
 * through a ViewHolder tag and rebinds every field. For a discount above 0 and not 100, the
 * original price is struck through and shrunk, and
 * PosOrderCalculateHelper.calculateDiscountedPriceAndRound supplies the lower price beside it.
 * Otherwise the discount views are hidden and the plain price is shown at full size.
 * setBackgroundResourceWithPadding is a static helper that swaps a view's background without
 * losing its padding.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralerio.posapp.R;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.util.PosOrderCalculateHelper;
import com.bralerio.posapp.view.DiscountView;
import com.bralerio.posapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

//商品sku列表adapter
public class AdapterGoodSkuBean extends BaseAdapter {

    private Context context;
    /**
     * The constructor and setData replace this with the caller's list, which addData, add and
     * remove then change in place.
     */
    private List<GoodSkuBean> infoList = new ArrayList<>();


    public AdapterGoodSkuBean(Context context, List<GoodSkuBean> infolist) {
        this.context = context;
        this.infoList = infolist;
    }


    public void setData(List<GoodSkuBean> infolist) {
        this.infoList = infolist;
        notifyDataSetChanged();
    }

    public void addData(List<GoodSkuBean> infolist) {
        this.infoList.addAll(infolist);
        notifyDataSetChanged();
    }

    public void add(GoodSkuBean person) {
        // Inserts at index 0, so the new entry appears first and existing rows move down one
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflation happens only for a fresh row; a recycled row keeps its ViewHolder in the
            // view tag.
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.adapter_item_goods_sku, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.id_item_good_sku_layout_root = (RelativeLayout) convertView.findViewById(R.id.id_item_good_sku_layout_root);
            viewHolder.id_item_good_sku_img_thumb = (RoundImageView) convertView.findViewById(R.id.id_item_good_sku_img_thumb);
            viewHolder.id_item_good_sku_tv_name = (TextView) convertView.findViewById(R.id.id_item_good_sku_tv_name);
            viewHolder.id_item_good_sku_tv_spec = (TextView) convertView.findViewById(R.id.id_item_good_sku_tv_spec);
            viewHolder.id_item_good_sku_tv_price = (TextView) convertView.findViewById(R.id.id_item_good_sku_tv_price);
            viewHolder.id_item_good_sku_tv_zhekou = (DiscountView) convertView.findViewById(R.id.id_item_good_sku_tv_zhekou);
            viewHolder.id_item_good_sku_tv_zhekou_price = (TextView) convertView.findViewById(R.id.id_item_good_sku_tv_zhekou_price);
            viewHolder.id_item_good_sku_tv_stock = (TextView) convertView.findViewById(R.id.id_item_good_sku_tv_stock);
            viewHolder.id_item_good_sku_tv_good_nums = (TextView) convertView.findViewById(R.id.id_item_good_sku_tv_good_nums);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GoodSkuBean bean = infoList.get(position);
        // The "" + concatenation shows a null name or spec as the text "null".
        viewHolder.id_item_good_sku_tv_name.setText("" + bean.getSpuGoodName());
        viewHolder.id_item_good_sku_tv_spec.setText("" + bean.getSpecText());
        // With no image, the pending Glide request on the recycled view is cleared so an older
        // image can't appear over the placeholder.
        if (bean.getSkuImg() == null || TextUtils.isEmpty(bean.getSkuImg())) {
            Glide.with(context).clear(viewHolder.id_item_good_sku_img_thumb);
            viewHolder.id_item_good_sku_img_thumb.setImageResource(R.mipmap.ic_no_img_b);
        } else {
            Glide.with(context).load(bean.getSkuImg()).into(viewHolder.id_item_good_sku_img_thumb);
        }

        // The corner direction is set on every bind, before the branch, so the badge shape is the
        // same whenever it is shown.
        viewHolder.id_item_good_sku_tv_zhekou.setCornerDirection(DiscountView.CornerDirection.RIGHT_TOP_LEFT_BOTTOM);
        //是否打折
        if (bean.getGoodZhekouStaff() > 0 && bean.getGoodZhekouStaff() != 100) {
            // The strike tag draws a line through the original price once Html.fromHtml turns the
            // markup into styled text.
            String oldPriceHtml = "¥<strike>" + bean.getGoodPrice() + "</strike>";
            viewHolder.id_item_good_sku_tv_price.setText(Html.fromHtml(oldPriceHtml));

            // The helper computes the discounted price from the original price and the discount
            // value and returns it already rounded.
            double zhekouPrice = PosOrderCalculateHelper.calculateDiscountedPriceAndRound(
                    bean.getGoodPrice(), bean.getGoodZhekouStaff());
            viewHolder.id_item_good_sku_tv_zhekou_price.setText("¥" + zhekouPrice);
            viewHolder.id_item_good_sku_tv_price.setTextColor(context.getResources().getColor(R.color.text_line));
            viewHolder.id_item_good_sku_tv_zhekou_price.setVisibility(View.VISIBLE);
            viewHolder.id_item_good_sku_tv_zhekou.setDiscount(bean.getGoodZhekouStaff() + "折");
            // The size is set in both branches (sp_10 here, sp_14 below) because a recycled row
            // may still have the other size from its previous item.
            viewHolder.id_item_good_sku_tv_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_10));

            viewHolder.id_item_good_sku_tv_zhekou.setVisibility(View.VISIBLE);


        } else {
            // This branch resets everything the discount branch changes (colour, discount text and
            // visibility, price text, size and badge), so a row recycled from a discounted item
            // keeps no leftovers.
            viewHolder.id_item_good_sku_tv_price.setTextColor(context.getResources().getColor(R.color.btn_blue_click));
            viewHolder.id_item_good_sku_tv_zhekou_price.setText("");
            viewHolder.id_item_good_sku_tv_zhekou_price.setVisibility(View.GONE);

            viewHolder.id_item_good_sku_tv_price.setText("¥" + bean.getGoodPrice());
            viewHolder.id_item_good_sku_tv_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.sp_14));
            viewHolder.id_item_good_sku_tv_zhekou.setVisibility(View.GONE);

        }
        // Quantity with an x prefix, so 3 shows as "x3".
        viewHolder.id_item_good_sku_tv_good_nums.setText("x" + bean.getGoodNumsStaff());
        return convertView;
    }

    /**
     * The four paddings are read before setBackgroundResource because a background drawable with
     * its own padding can replace the view's padding. Writing them back afterwards keeps the
     * original spacing.
     */
    public static void setBackgroundResourceWithPadding(View view, int backgroundResource) {
        int paddingBottom=view.getPaddingBottom();
        int paddingTop=view.getPaddingTop();
        int paddingRight=view.getPaddingRight();
        int paddingLeft=view.getPaddingLeft();
        view.setBackgroundResource(backgroundResource);

        view.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
    }

    /**
     * Holds the child views found at inflation so that rebinding skips findViewById.
     */
    static class ViewHolder {
        RoundImageView id_item_good_sku_img_thumb;
        RelativeLayout id_item_good_sku_layout_root;
        TextView id_item_good_sku_tv_name;
        TextView id_item_good_sku_tv_spec;
        TextView id_item_good_sku_tv_price;
        DiscountView id_item_good_sku_tv_zhekou;
        TextView id_item_good_sku_tv_zhekou_price;
        TextView id_item_good_sku_tv_stock;
        TextView id_item_good_sku_tv_good_nums;
    }

}
