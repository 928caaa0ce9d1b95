/*
 * Binds a list of GoodSkuBean rows into a trade-screen list view. Each row caches its child views
 * in a ViewHolder stored as the row's tag. The caller fills and edits the list through setData,
 * addData, add and remove, each of which redraws the list. Flags control the compact layout, order
 * mode, the visible action buttons and the selected row, and getView reads them on every bind.
 * Each row shows the price, with an optional struck-through original and discount badge, on an
 * alternating or highlighted background, plus either +/−/delete buttons or a read-only quantity.
 * Button taps are only reported: actionItem receives a type code and position, and the adapter
 * itself never changes the list on a tap.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralerio.posapp.R;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.util.PosOrderCalculateHelper;
import com.bralerio.posapp.view.DiscountView;
import com.bralerio.posapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

//交易页面的商品列表
public class AdapterTradeGoods extends BaseAdapter {

    Context context;
    /**
     * Starts empty, so getCount is 0 before any data arrives. setData and the two-argument
     * constructor replace it with the caller's own list object, not a copy, so addData, add and
     * remove then edit that same list.
     */
    List<GoodSkuBean> infoList = new ArrayList<>();
    /**
     * Read only when a row is inflated, where it chooses the compact layout and the smaller price
     * text sizes.
     */
    private boolean isSmall = false;

    /**
     * -1 matches no position, so no row is highlighted until setSelectItemIndex is called.
     */
    private int mSelectItemIndex = -1;
    private boolean showActionsBtn = true;//显示加减和删除按钮
    /**
     * Shared by all three buttons of every row; a tap is ignored while it is false.
     */
    private boolean canClickDelete = true;//加减防止连点
    private boolean isOrderType = false;//是否是点餐模式,如果是则需要显示价格和折扣

    public AdapterTradeGoods(Context context) {
        this.context = context;
    }

    public AdapterTradeGoods(Context context, List<GoodSkuBean> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    /**
     * Does not redraw. A recycled convertView keeps the layout it was inflated with, so only rows
     * inflated after this call use the new value.
     */
    public void setSmall(boolean small) {
        isSmall = small;
    }

    public void setSelectItemIndex(int mSelectItemIndex) {
        this.mSelectItemIndex = mSelectItemIndex;
        notifyDataSetChanged();
    }

    public void setData(List<GoodSkuBean> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();
    }

    public void addData(List<GoodSkuBean> infoList) {
        this.infoList.addAll(infoList);
        notifyDataSetChanged();
    }

    public void add(GoodSkuBean info){
        // Inserts at the top and shifts every existing row down by one. The stored selection index
        // is not shifted, so selected index 2 now highlights the row that was at 1.
        infoList.add(0,info);
        notifyDataSetChanged();
    }

    public void remove(int index){
        // Removes by position; an index outside 0..size-1 throws IndexOutOfBoundsException from
        // List.remove.
        infoList.remove(index);
        notifyDataSetChanged();
    }

    public void setShowActionsBtn(boolean showActionsBtn) {
        // Takes effect on the next getView, because no redraw is requested here.
        this.showActionsBtn = showActionsBtn;
    }

    public void setCanClickDelete(boolean canClickDelete){
        // Lets the host block taps on all row buttons until it sets the flag back to true.
        this.canClickDelete = canClickDelete;
    }

    public boolean isOrderType() {
        return isOrderType;
    }

    public void setTypeOrder(boolean isOrderType) {
        this.isOrderType = isOrderType;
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
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        // A row is inflated only when no recycled view is given; the isSmall choice is fixed into
        // it, and its looked-up views are cached in the tag for reuse.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(isSmall ? R.layout.adapter_item_trade_goods_small : R.layout.adapter_item_trade_goods, parent, false);
            holder = new ViewHolder();


            holder.id_adapter_item_root_layout = convertView.findViewById(R.id.id_adapter_item_root_layout);
            holder.id_item_trade_goods_img_thumb = (RoundImageView) convertView.findViewById(R.id.id_item_trade_goods_img_thumb);
            holder.id_item_trade_goods_tv_name = (TextView) convertView.findViewById(R.id.id_item_trade_goods_tv_name);

            holder.id_item_trade_goods_tv_price = (TextView) convertView.findViewById(R.id.id_item_trade_goods_tv_price);
            holder.id_item_trade_goods_tv_spec = (TextView) convertView.findViewById(R.id.id_item_trade_goods_tv_spec);
            holder.id_item_trade_goods_tv_zhekou = (DiscountView) convertView.findViewById(R.id.id_item_trade_goods_tv_zhekou);
            holder.id_item_trade_goods_tv_zhekou_price = (TextView) convertView.findViewById(R.id.id_item_trade_goods_tv_zhekou_price);

            holder.id_item_trade_goods_tv_goodnumsstaff = (TextView) convertView.findViewById(R.id.id_item_trade_goods_tv_goodnumsstaff);
            holder.id_item_trade_goods_tv_goodnumsstaff_2 = convertView.findViewById(R.id.id_item_trade_goods_tv_goodnumsstaff_2);

            holder.id_item_trade_goods_img_delete = (ImageView) convertView.findViewById(R.id.id_item_trade_goods_img_delete);
            holder.id_item_trade_goods_img_add = (ImageView) convertView.findViewById(R.id.id_item_trade_goods_img_add);
            holder.id_item_trade_goods_img_jian = (ImageView) convertView.findViewById(R.id.id_item_trade_goods_img_jian);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are reattached on every bind so each one captures the current position, not
        // the one the recycled view had before. The flag is false while the synchronous callback
        // runs and is set to true once it returns. With a null callback the tap only logs.
        holder.id_item_trade_goods_img_delete.setOnClickListener(v -> {
            L.e("适配器点击移除：" + position + "   集合数值：" + infoList.size() + "    是否可点击：" + canClickDelete);
            if (adapterTradeGoodsCallBack != null && canClickDelete) {
                canClickDelete = false;
                // Type codes follow actionItem: 0 subtract, 1 add, 2 delete.
                adapterTradeGoodsCallBack.actionItem(2, position);
                canClickDelete = true;
            }
        });
        holder.id_item_trade_goods_img_jian.setOnClickListener(v -> {
            L.e("适配器点击减去：" + position + "   集合数值：" + infoList.size() + "    是否可点击：" + canClickDelete);
            if (adapterTradeGoodsCallBack != null && canClickDelete) {
                canClickDelete = false;
                adapterTradeGoodsCallBack.actionItem(0, position);
                canClickDelete = true;
            }
        });
        holder.id_item_trade_goods_img_add.setOnClickListener(v -> {
            L.e("适配器点击添加：" + position + "   集合数值：" + infoList.size() + "    是否可点击：" + canClickDelete);
            if (adapterTradeGoodsCallBack != null && canClickDelete) {
                canClickDelete = false;
                adapterTradeGoodsCallBack.actionItem(1, position);
                canClickDelete = true;
            }
        });


        GoodSkuBean bean = infoList.get(position);
        // String concatenation turns a null value into the text "null" instead of passing null to
        // setText.
        holder.id_item_trade_goods_tv_name.setText("" + bean.getSpuGoodName());
        holder.id_item_trade_goods_tv_spec.setText("" + bean.getSpecText());
        holder.id_item_trade_goods_tv_goodnumsstaff.setText("" + bean.getGoodNumsStaff());
        // Read-only quantity, shown when the action buttons are hidden; a count of 3 becomes "3件".
        holder.id_item_trade_goods_tv_goodnumsstaff_2.setText(bean.getGoodNumsStaff() + "件");

        // With no image URL, the pending Glide load is cleared and the drawable removed, so a
        // recycled row does not keep the previous item's thumbnail.
        if (bean.getSkuImg() != null && !TextUtils.isEmpty(bean.getSkuImg())) {
            Glide.with(context).load(bean.getSkuImg()).into(holder.id_item_trade_goods_img_thumb);
        } else {
            Glide.with(context).clear(holder.id_item_trade_goods_img_thumb);
            holder.id_item_trade_goods_img_thumb.setImageResource(0);
        }

        // In order mode, a discount value of 0, below 0, or exactly 100 means no discount. Any
        // other value strikes through the original price and shows the discounted price from
        // PosOrderCalculateHelper beside a badge made of the value followed by 折.
        if (isOrderType) {
            holder.id_item_trade_goods_tv_price.setTextColor(context.getResources().getColor(R.color.btn_blue_click));
            holder.id_item_trade_goods_tv_price.setText("\u00a5" + bean.getGoodPrice());
            holder.id_item_trade_goods_tv_zhekou_price.setVisibility(View.GONE);
            holder.id_item_trade_goods_tv_zhekou.setVisibility(View.GONE);
            holder.id_item_trade_goods_tv_zhekou.setCornerDirection(DiscountView.CornerDirection.RIGHT_TOP_LEFT_BOTTOM);
            if (bean.getGoodZhekouStaff() <= 0 || bean.getGoodZhekouStaff() == 100) {
                holder.id_item_trade_goods_tv_price.setTextColor(context.getResources().getColor(R.color.btn_blue_click));
                holder.id_item_trade_goods_tv_zhekou_price.setText("");
                holder.id_item_trade_goods_tv_zhekou_price.setVisibility(View.GONE);
                holder.id_item_trade_goods_tv_price.setText("\u00a5" + bean.getGoodPrice());
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning
                // pixels. The price uses the larger size when it is the only price shown.
                holder.id_item_trade_goods_tv_price.setTextSize(0, context.getResources().getDimension(isSmall ? R.dimen.sp_14 : R.dimen.sp_18));
            } else {
                // Html.fromHtml renders the strike tag, which crosses out the original price.
                String str = "\u00a5<strike>" + bean.getGoodPrice() + "</strike>";
                holder.id_item_trade_goods_tv_price.setText(Html.fromHtml(str));//设置文本内容

                double price = PosOrderCalculateHelper.calculateDiscountedPriceAndRound(bean.getGoodPrice(), bean.getGoodZhekouStaff());
                holder.id_item_trade_goods_tv_zhekou_price.setText("\u00a5" + price);
                holder.id_item_trade_goods_tv_price.setTextColor(context.getResources().getColor(R.color.text_line));
                holder.id_item_trade_goods_tv_zhekou_price.setVisibility(View.VISIBLE);
                holder.id_item_trade_goods_tv_price.setTextSize(0, context.getResources().getDimension(isSmall ? R.dimen.sp_12 : R.dimen.sp_14));
            }
            holder.id_item_trade_goods_tv_zhekou.setDiscount(bean.getGoodZhekouStaff() + "折");
            // Final visibility of the discounted price and the badge is decided here, hiding both
            // only when the value is exactly 0 or 100.
            holder.id_item_trade_goods_tv_zhekou_price.setVisibility((bean.getGoodZhekouStaff() == 0 || bean.getGoodZhekouStaff() == 100) ? View.GONE : View.VISIBLE);
            holder.id_item_trade_goods_tv_zhekou.setVisibility((bean.getGoodZhekouStaff() == 0 || bean.getGoodZhekouStaff() == 100) ? View.GONE : View.VISIBLE);
        } else {
            // Outside order mode only the plain price is shown, and both discount views stay
            // hidden.
            holder.id_item_trade_goods_tv_zhekou_price.setVisibility(View.GONE);
            holder.id_item_trade_goods_tv_price.setText("\u00a5" + bean.getGoodPrice());
            holder.id_item_trade_goods_tv_price.setTextColor(context.getResources().getColor(R.color.btn_blue_click));
            holder.id_item_trade_goods_tv_zhekou.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the buttons' space in the row. The read-only quantity label takes the
        // opposite visibility, so only one quantity view shows at a time.
        holder.id_item_trade_goods_img_add.setVisibility(showActionsBtn ? View.VISIBLE : View.INVISIBLE);
        holder.id_item_trade_goods_img_jian.setVisibility(showActionsBtn ? View.VISIBLE : View.INVISIBLE);
        holder.id_item_trade_goods_img_delete.setVisibility(showActionsBtn ? View.VISIBLE : View.INVISIBLE);
        holder.id_item_trade_goods_tv_goodnumsstaff.setVisibility(showActionsBtn ? View.VISIBLE : View.INVISIBLE);
        holder.id_item_trade_goods_tv_goodnumsstaff_2.setVisibility(showActionsBtn ? View.INVISIBLE : View.VISIBLE);

        // Every colour is set in both branches because recycled rows keep the colours of the row
        // they last showed. These colours also replace the price colour chosen in the order-mode
        // block above.
        if (position == mSelectItemIndex) {
            holder.id_adapter_item_root_layout.setBackgroundColor(context.getResources().getColor(R.color.no_up));

            holder.id_item_trade_goods_tv_name.setTextColor(Color.WHITE);
            holder.id_item_trade_goods_tv_spec.setTextColor(Color.WHITE);

            holder.id_item_trade_goods_tv_price.setTextColor(Color.WHITE);
            holder.id_item_trade_goods_tv_zhekou_price.setTextColor(Color.WHITE);
            holder.id_item_trade_goods_tv_goodnumsstaff_2.setTextColor(Color.WHITE);
        } else {

            holder.id_item_trade_goods_tv_name.setTextColor(context.getResources().getColor(R.color.text444));
            holder.id_item_trade_goods_tv_spec.setTextColor(context.getResources().getColor(R.color.text999));
            holder.id_item_trade_goods_tv_price.setTextColor(context.getResources().getColor(R.color.btn_blue_click));
            holder.id_item_trade_goods_tv_zhekou_price.setTextColor(context.getResources().getColor(R.color.btn_blue_click));
            holder.id_item_trade_goods_tv_goodnumsstaff_2.setTextColor(context.getResources().getColor(R.color.no_up));

            // Greys the price whenever a discount value is present, whether or not order mode is
            // on.
            if (bean.getGoodZhekouStaff() <= 0 || bean.getGoodZhekouStaff() == 100) {
                holder.id_item_trade_goods_tv_price.setTextColor(context.getResources().getColor(R.color.btn_blue_click));
            } else {
                holder.id_item_trade_goods_tv_price.setTextColor(context.getResources().getColor(R.color.text_line));
            }

            // Unselected rows alternate backgrounds by even and odd position.
            if (position % 2 == 0) {
                holder.id_adapter_item_root_layout.setBackgroundColor(context.getResources().getColor(R.color.gray_f5f5f5));
            } else {
                holder.id_adapter_item_root_layout.setBackgroundColor(context.getResources().getColor(R.color.gray_f8f8f8));
            }
        }

        return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs only once per inflated row.
     */
    static class ViewHolder {
        RelativeLayout id_adapter_item_root_layout;
        RoundImageView id_item_trade_goods_img_thumb;

        TextView id_item_trade_goods_tv_name, id_item_trade_goods_tv_price, id_item_trade_goods_tv_spec;
        DiscountView id_item_trade_goods_tv_zhekou;
        TextView id_item_trade_goods_tv_zhekou_price;
        TextView id_item_trade_goods_tv_goodnumsstaff;
        ImageView id_item_trade_goods_img_delete, id_item_trade_goods_img_add, id_item_trade_goods_img_jian;
        TextView id_item_trade_goods_tv_goodnumsstaff_2;

    }


    /**
     * Null until setAdapterTradeGoodsCallBack is called; while it is null, button taps are only
     * logged.
     */
    private AdapterTradeGoodsCallBack adapterTradeGoodsCallBack;

    public interface AdapterTradeGoodsCallBack {
        public void actionItem(int type, int position);//操作类型：减去0、添加1、删除2
    }

    public void setAdapterTradeGoodsCallBack(AdapterTradeGoodsCallBack adapterTradeGoodsCallBack) {
        this.adapterTradeGoodsCallBack = adapterTradeGoodsCallBack;
    }
}
