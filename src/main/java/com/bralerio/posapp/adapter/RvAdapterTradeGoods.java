/*
 * Renders a list of GoodSkuBean rows in a RecyclerView, showing name, spec, image, quantity and a
 * price that may be shown as discounted, and passes taps on three per-row icons to one callback as
 * an action code plus the row's current position. Display modes (small layout, action buttons
 * shown, order type, selected row) live in fields; every setter for them except setCanClickDelete
 * calls notifyDataSetChanged so onBindViewHolder reapplies them to every row. Rows are copied into
 * an adapter-owned list by setData, addData and add, removed by remove, and read by position
 * during binding.
 */
package com.bralerio.posapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralerio.posapp.R;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.util.PosOrderCalculateHelper;
import com.bralerio.posapp.view.DiscountView;
import com.bralerio.posapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class RvAdapterTradeGoods extends RecyclerView.Adapter<RvAdapterTradeGoods.ViewHolder> {
    /**
     * Single receiver for all row icon taps; while it is null, taps are ignored.
     */
    private AdapterTradeGoodsCallBack adapterTradeGoodsCallBack;
    private final Context context;
    /**
     * Adapter-owned copy of the rows; callers' lists are copied in, never kept, so later changes
     * to them do not show here.
     */
    private final List<GoodSkuBean> infoList = new ArrayList<>();
    /**
     * Read only in onCreateViewHolder, so it picks the layout for newly created holders only.
     */
    private boolean isSmall = false;
    private boolean showActionsBtn = true;
    private boolean canClickDelete = true;
    private boolean isOrderType = false;
    /**
     * Bound position to highlight; -1 matches no position because positions start at 0.
     */
    private int mSelectItemIndex = -1;

    public RvAdapterTradeGoods(Context context) {
        this.context = context;
    }

    /**
     * Codes sent by onBindViewHolder: 2 from the delete icon, 0 from the jian icon, 1 from the add
     * icon.
     */
    public interface AdapterTradeGoodsCallBack {
        void actionItem(int code, int itemIndex);
    }

    public void setAdapterTradeGoodsCallBack(AdapterTradeGoodsCallBack adapterTradeGoodsCallBack) {
        this.adapterTradeGoodsCallBack = adapterTradeGoodsCallBack;
    }

    public void setSmall(boolean small) {
        isSmall = small;
        notifyDataSetChanged();
    }

    public void setShowActionsBtn(boolean showActionsBtn) {
        this.showActionsBtn = showActionsBtn;
        notifyDataSetChanged();
    }

    /**
     * Unlike the other setters this does not rebind, since the flag is only read when an icon is
     * tapped.
     */
    public void setCanClickDelete(boolean canClickDelete) {
        this.canClickDelete = canClickDelete;
    }

    public boolean isOrderType() {
        return isOrderType;
    }

    public void setTypeOrder(boolean open) {
        isOrderType = open;
        notifyDataSetChanged();
    }

    public void setSelectItemIndex(int itemIndex) {
        mSelectItemIndex = itemIndex;
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows; a null list leaves the adapter empty.
     */
    public void setData(List<GoodSkuBean> list) {
        infoList.clear();
        if (list != null) {
            infoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after existing rows; a null list just triggers a rebind.
     */
    public void addData(List<GoodSkuBean> list) {
        if (list != null) {
            infoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts at the top; mSelectItemIndex is not moved, so a highlighted index then refers to
     * whatever row now sits there.
     */
    public void add(GoodSkuBean bean) {
        infoList.add(0, bean);
        this.notifyItemInserted(0);
    }

    /**
     * Out-of-range indexes, including -1 or NO_POSITION, are ignored instead of throwing.
     */
    public void remove(int index) {
        if (index >= 0 && index < infoList.size()) {
            infoList.remove(index);
            this.notifyItemRemoved(index);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout_id;
        if (isSmall) {
            layout_id = R.layout.adapter_item_trade_goods_small;
        } else {
            layout_id = R.layout.adapter_item_trade_goods;
        }
        View view = LayoutInflater.from(context).inflate(layout_id, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, final int position) {
        GoodSkuBean bean = infoList.get(position);

        vh.id_item_trade_goods_tv_name.setText(bean.getSpuGoodName());
        vh.id_item_trade_goods_tv_spec.setText(bean.getSpecText());
        vh.id_item_trade_goods_tv_goodnumsstaff.setText(String.valueOf(bean.getGoodNumsStaff()));
        vh.id_item_trade_goods_tv_goodnumsstaff_2.setText(String.valueOf(bean.getGoodNumsStaff()) + "件");
        // A recycled holder may still show the previous row's image, so an empty image clears any
        // pending Glide load and blanks the view.
        if (!TextUtils.isEmpty(bean.getSkuImg())) {
            Glide.with(context).load(bean.getSkuImg()).into(vh.id_item_trade_goods_img_thumb);
        } else {
            Glide.with(context).clear(vh.id_item_trade_goods_img_thumb);
            vh.id_item_trade_goods_img_thumb.setImageResource(0);
        }

        // Use the holder's current position so items shifted by add/remove report the right index
        vh.id_item_trade_goods_img_delete.setOnClickListener(v -> {
            int currentPosition = vh.getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The flag is cleared during the callback so a nested tap made from inside it is
            // dropped, then set back to true afterwards, which also overwrites any false set from
            // inside the callback.
            if (null != adapterTradeGoodsCallBack && canClickDelete) {
                canClickDelete = false;
                adapterTradeGoodsCallBack.actionItem(2, currentPosition);
                canClickDelete = true;
            }

        });

        // Same guard and flag as the delete icon, sending code 0.
        vh.id_item_trade_goods_img_jian.setOnClickListener(v -> {
            int currentPosition = vh.getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (null != adapterTradeGoodsCallBack && canClickDelete) {
                canClickDelete = false;
                adapterTradeGoodsCallBack.actionItem(0, currentPosition);
                canClickDelete = true;
            }
        });

        // Same guard and flag as the delete icon, sending code 1.
        vh.id_item_trade_goods_img_add.setOnClickListener(v -> {
            int currentPosition = vh.getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            if (null != adapterTradeGoodsCallBack && canClickDelete) {
                canClickDelete = false;
                adapterTradeGoodsCallBack.actionItem(1, currentPosition);
                canClickDelete = true;
            }
        });

        // In order-type mode, zhekou values other than 0 and 100 show the list price struck
        // through plus a discounted price; for example with zhekou 80 the price text becomes
        // "¥<strike>price</strike>" rendered by Html.fromHtml, the second text gets the helper's
        // rounded result for price and 80, and the badge reads "80折".
        if (isOrderType) {
            vh.id_item_trade_goods_tv_zhekou_price.setVisibility(View.GONE);
            vh.id_item_trade_goods_tv_zhekou.setVisibility(View.GONE);
            vh.id_item_trade_goods_tv_price.setTextColor(context.getResources().getColor(R.color.btn_blue_click));
            vh.id_item_trade_goods_tv_price.setText("¥" + bean.getGoodPrice());
            vh.id_item_trade_goods_tv_zhekou.setCornerDirection(DiscountView.CornerDirection.RIGHT_TOP_LEFT_BOTTOM);
            int zhekou = bean.getGoodZhekouStaff();
            if (zhekou > 0 && zhekou != 100) {
                String s = "¥<strike>" + bean.getGoodPrice() + "</strike>";
                vh.id_item_trade_goods_tv_price.setText(Html.fromHtml(s));
                double zhekouPrice = PosOrderCalculateHelper.calculateDiscountedPriceAndRound(bean.getGoodPrice(), zhekou);
                vh.id_item_trade_goods_tv_zhekou_price.setText("¥" + zhekouPrice);
                vh.id_item_trade_goods_tv_price.setTextColor(context.getResources().getColor(R.color.text_line));
                vh.id_item_trade_goods_tv_zhekou_price.setVisibility(View.VISIBLE);
            } else {
                vh.id_item_trade_goods_tv_zhekou_price.setText("");
                vh.id_item_trade_goods_tv_zhekou_price.setVisibility(View.GONE);
                vh.id_item_trade_goods_tv_price.setText("¥" + bean.getGoodPrice());
            }


            // The badge text is set even when it will be hidden, and this visibility overrides the
            // one set in the branch above.
            vh.id_item_trade_goods_tv_zhekou.setDiscount(zhekou + "折");
            int visiable_zhekou = View.VISIBLE;
            if (zhekou == 0 || zhekou == 100) {
                visiable_zhekou = View.GONE;
            }
            vh.id_item_trade_goods_tv_zhekou_price.setVisibility(visiable_zhekou);
            vh.id_item_trade_goods_tv_zhekou.setVisibility(visiable_zhekou);

        } else {
            vh.id_item_trade_goods_tv_zhekou_price.setVisibility(View.GONE);
            vh.id_item_trade_goods_tv_zhekou.setVisibility(View.GONE);
            vh.id_item_trade_goods_tv_price.setText("¥" + bean.getGoodPrice());
            vh.id_item_trade_goods_tv_price.setTextColor(context.getResources().getColor(R.color.btn_blue_click));
        }


        // INVISIBLE rather than GONE keeps the icons' space, so rows keep the same layout whether
        // or not actions are shown.
        int visiable = View.VISIBLE;
        if (!showActionsBtn) {
            visiable = View.INVISIBLE;
        }
        vh.id_item_trade_goods_img_add.setVisibility(visiable);
        vh.id_item_trade_goods_img_jian.setVisibility(visiable);
        vh.id_item_trade_goods_img_delete.setVisibility(visiable);

        vh.id_item_trade_goods_tv_goodnumsstaff.setVisibility(visiable);
        // Exactly one of the two quantity texts is visible: the bare number beside the action
        // icons, or the count with the 件 suffix when the icons are hidden.
        vh.id_item_trade_goods_tv_goodnumsstaff_2.setVisibility(showActionsBtn ? View.INVISIBLE : View.VISIBLE);
        // Compares the bound position, so after add or remove the highlight follows the index, not
        // the row.
        if (position == mSelectItemIndex) {
            vh.id_adapter_item_root_layout.setBackgroundColor(context.getResources().getColor(R.color.no_up));
            vh.id_item_trade_goods_tv_name.setTextColor(Color.WHITE);
            vh.id_item_trade_goods_tv_spec.setTextColor(Color.WHITE);
            vh.id_item_trade_goods_tv_price.setTextColor(Color.WHITE);
            vh.id_item_trade_goods_tv_zhekou_price.setTextColor(Color.WHITE);
            vh.id_item_trade_goods_tv_goodnumsstaff_2.setTextColor(Color.WHITE);
        } else {
            vh.id_item_trade_goods_tv_name.setTextColor(context.getResources().getColor(R.color.text444));
            vh.id_item_trade_goods_tv_spec.setTextColor(context.getResources().getColor(R.color.text999));
            vh.id_item_trade_goods_tv_goodnumsstaff_2.setTextColor(context.getResources().getColor(R.color.no_up));
            int zhekou = bean.getGoodZhekouStaff();
            // Same condition as the strike-through case above, so a discounted list price keeps
            // the text_line color after this reset.
            if (zhekou > 0 && zhekou != 100) {
                vh.id_item_trade_goods_tv_price.setTextColor(context.getResources().getColor(R.color.text_line));
            } else {
                vh.id_item_trade_goods_tv_price.setTextColor(context.getResources().getColor(R.color.btn_blue_click));
            }
            vh.id_item_trade_goods_tv_zhekou_price.setTextColor(context.getResources().getColor(R.color.btn_blue_click));
            // Unselected rows alternate backgrounds by position parity: even positions use
            // gray_f5f5f5, odd ones gray_f8f8f8.
            if (position % 2 == 0)
                vh.id_adapter_item_root_layout.setBackgroundColor(context.getResources().getColor(R.color.gray_f5f5f5));
            else
                vh.id_adapter_item_root_layout.setBackgroundColor(context.getResources().getColor(R.color.gray_f8f8f8));
        }
    }

    @Override
    public int getItemCount() {
        return infoList.size();
    }

    /**
     * Looks each child view up once per holder so binding avoids repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView id_item_trade_goods_img_thumb;
        TextView id_item_trade_goods_tv_name;
        TextView id_item_trade_goods_tv_price;
        TextView id_item_trade_goods_tv_spec;
        DiscountView id_item_trade_goods_tv_zhekou;
        TextView id_item_trade_goods_tv_zhekou_price;
        TextView id_item_trade_goods_tv_goodnumsstaff;
        TextView id_item_trade_goods_tv_goodnumsstaff_2;
        ImageView id_item_trade_goods_img_delete;
        ImageView id_item_trade_goods_img_jian;
        ImageView id_item_trade_goods_img_add;

        RelativeLayout id_adapter_item_root_layout;

        public ViewHolder(View itemView) {
            super(itemView);

            // The casts require these ids to be of these view types in both layouts, or creating a
            // holder fails with ClassCastException.
            id_adapter_item_root_layout = (RelativeLayout) itemView.findViewById(R.id.id_adapter_item_root_layout);
            id_item_trade_goods_img_thumb = (RoundImageView) itemView.findViewById(R.id.id_item_trade_goods_img_thumb);
            id_item_trade_goods_tv_name = (TextView) itemView.findViewById(R.id.id_item_trade_goods_tv_name);
            id_item_trade_goods_tv_price = (TextView) itemView.findViewById(R.id.id_item_trade_goods_tv_price);
            id_item_trade_goods_tv_spec = (TextView) itemView.findViewById(R.id.id_item_trade_goods_tv_spec);
            id_item_trade_goods_tv_zhekou = (DiscountView) itemView.findViewById(R.id.id_item_trade_goods_tv_zhekou);
            id_item_trade_goods_tv_zhekou_price = (TextView) itemView.findViewById(R.id.id_item_trade_goods_tv_zhekou_price);
            id_item_trade_goods_tv_goodnumsstaff = (TextView) itemView.findViewById(R.id.id_item_trade_goods_tv_goodnumsstaff);
            id_item_trade_goods_tv_goodnumsstaff_2 = (TextView) itemView.findViewById(R.id.id_item_trade_goods_tv_goodnumsstaff_2);
            id_item_trade_goods_img_delete = (ImageView) itemView.findViewById(R.id.id_item_trade_goods_img_delete);
            id_item_trade_goods_img_jian = (ImageView) itemView.findViewById(R.id.id_item_trade_goods_img_jian);
            id_item_trade_goods_img_add = (ImageView) itemView.findViewById(R.id.id_item_trade_goods_img_add);

        }
    }
}
