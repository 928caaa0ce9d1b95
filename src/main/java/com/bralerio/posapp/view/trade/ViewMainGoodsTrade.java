/*
 * A point-of-sale cart panel that inflates its own layout and keeps a list of GoodSkuBean entries,
 * where each entry's getGoodNumsStaff is the picked count. Every change to the list goes through
 * setGoodsAdapter and then refushGoodsNumsAndPrices. The second of these recomputes totals with
 * PosOrderCalculateHelper and pushes them to the labels and to AppSecondScreenUtil. The switch
 * button sets chooseType. Only mode 1 checks stock and reports item changes to the registered
 * callback. The guadan button saves the cart into the CTZHGuadanUtil singleton or asks the
 * callback to pick a saved one, and setGuadanGoods loads one back.
 */
package com.bralerio.posapp.view.trade;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterTradeGoods;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.util.APPThemeUtil;
import com.bralerio.posapp.util.CTZHGuadanUtil;
import com.bralerio.posapp.util.PosOrderCalculateHelper;
import com.bralerio.posapp.util.secondscreen.AppSecondScreenUtil;
import com.bralerio.posapp.view.ViewSwitchButton;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The view must be built with an Activity context, because showSnackToast casts getContext() to
 * Activity.
 */
public class ViewMainGoodsTrade extends RelativeLayout {

    private ViewSwitchButton id_view_layout_action_trade_switchbtn;
    private ListView id_view_layout_action_trade_lv;
    private TextView id_view_layout_action_trade_goods_nums;
    private TextView id_view_layout_action_trade_goods_prices;
    private TextView id_view_layout_action_trade_goods_sale_prices;
    private TextView id_view_layout_action_trade_sure;
    private TextView id_view_layout_action_trade_tv_guadan_status;

    /**
     * Holds the index last reported by the switch button, 0 or 1. Mode 1 turns on the stock limit
     * and the callbacks addItemGood, removeItemGood and removeAllGood.
     */
    private int chooseType = 0;
    /**
     * The adapter is built on this same list object, so the list is only cleared and refilled in
     * place and is never reassigned.
     */
    private ArrayList<GoodSkuBean> goodSkuBeans = new ArrayList<>();
    /**
     * goodNums and goodsPrices are cached from the last price calculation and are passed to
     * addGuadan when the cart is saved.
     */
    private int goodNums = 0;
    private BigDecimal goodsPrices = BigDecimal.ZERO;
    private AdapterTradeGoods adapterTradeGoods;

    public ViewMainGoodsTrade(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewMainGoodsTrade(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public void showSnackToast(String content) {
        // Any context that is not an Activity fails here with a ClassCastException.
        Activity activity = (Activity) getContext();
        activity.runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(), content));
    }

    public int getChooseType() {
        return chooseType;
    }

    private View onCreateView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_layout_action_main_trade, null);
        id_view_layout_action_trade_switchbtn = view.findViewById(R.id.id_view_layout_action_trade_switchbtn);
        id_view_layout_action_trade_switchbtn.setViewSwitchButtonCallBack(new ViewSwitchButton.ViewSwitchButtonCallBack() {
            @Override
            public void clickIndex(int index) {
                // When the cart is not empty, a mode change empties it and refreshes the totals.
                // Unlike the cancel button, this path never calls removeAllGood.
                chooseType = index;
                if (goodSkuBeans.size() > 0) {
                    goodSkuBeans.clear();
                    setGoodsAdapter();
                    refushGoodsNumsAndPrices();
                }
            }
        });
        id_view_layout_action_trade_switchbtn.setSwitchBtnList(new String[] { "标签模式", "出单模式"});
        id_view_layout_action_trade_switchbtn.setSelectedColor(APPThemeUtil.getInstance().getAppThemeColorInt());
        // Starts the button on index 0 so it matches chooseType's initial value.
        id_view_layout_action_trade_switchbtn.setNowSelect(0);
        id_view_layout_action_trade_lv = view.findViewById(R.id.id_view_layout_action_trade_lv);
        id_view_layout_action_trade_goods_nums = view.findViewById(R.id.id_view_layout_action_trade_goods_nums);
        id_view_layout_action_trade_goods_prices = view.findViewById(R.id.id_view_layout_action_trade_goods_prices);
        id_view_layout_action_trade_goods_sale_prices = view.findViewById(R.id.id_view_layout_action_trade_goods_sale_prices);
        id_view_layout_action_trade_sure = view.findViewById(R.id.id_view_layout_action_trade_sure);
        id_view_layout_action_trade_sure.setOnClickListener(view1 -> startTradeGoodsAction());
        APPThemeUtil.setViewStyle(id_view_layout_action_trade_sure);
        id_view_layout_action_trade_tv_guadan_status = view.findViewById(R.id.id_view_layout_action_trade_tv_guadan_status);
        // Must run after the status TextView is found, because it writes to that view.
        updateGuadanNums();
        view.findViewById(R.id.id_view_layout_action_trade_cancel).setOnClickListener(view1 -> {
            clearData();
            // Cancel always clears the cart, but it only tells the callback in mode 1.
            if (viewMainGoodsTradeCallBack != null && chooseType == 1) {
                viewMainGoodsTradeCallBack.removeAllGood();
            }
        });
        view.findViewById(R.id.id_view_layout_action_trade_guadan).setOnClickListener(view1 -> {
            // There are three outcomes. With no saved entries and an empty cart, a message is
            // shown. A non-empty cart is saved with the cached count and price and then cleared.
            // An empty cart with saved entries asks the callback to choose one.
            if (CTZHGuadanUtil.getInstance().getGuadanList().size() == 0 && goodSkuBeans.size() == 0) {
                showSnackToast(WordUtil.getString(R.string.str_guadan_good_nodata));
                return;
            }
            if (goodSkuBeans.size() > 0) {
                CTZHGuadanUtil.getInstance().addGuadan(goodNums, goodsPrices, goodSkuBeans);
                showSnackToast(WordUtil.getString(R.string.str_guadan_success));
                updateGuadanNums();
                clearData();
            } else {
                if (viewMainGoodsTradeCallBack != null) {
                    viewMainGoodsTradeCallBack.chooseGuadan();
                }
            }
        });

        return view;
    }

    private void updateGuadanNums() {
        int guadanNums = CTZHGuadanUtil.getInstance().getGuadanList().size();
        // At zero the text is left unchanged and the badge is hidden with INVISIBLE, so it still
        // keeps its layout space.
        if (guadanNums > 0) {
            id_view_layout_action_trade_tv_guadan_status.setText(guadanNums + "");
        }
        id_view_layout_action_trade_tv_guadan_status.setVisibility(guadanNums > 0 ? VISIBLE : INVISIBLE);
    }

    private void initView(Context context, AttributeSet attrs) {
        addView(onCreateView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 开单
     */
    public void startTradeGoodsAction() {
        // Passes the live cart list together with the current mode.
        if (viewMainGoodsTradeCallBack != null) {
            viewMainGoodsTradeCallBack.chooseGoods(chooseType, goodSkuBeans);
        }
    }

    /**
     * 添加商品数量
     */
    public void addGoodSkuBean(GoodSkuBean goodSkuBean) {
        boolean isHaveGood = false;
        GoodSkuBean goodNewBean = null;
        for (int i = 0; i < goodSkuBeans.size(); i++) {
            GoodSkuBean tempGood = goodSkuBeans.get(i);
            // Entries are matched only by getId, and the loop stops at the first match.
            if (tempGood.getId() == goodSkuBean.getId()) {
                if (tempGood.getId() == goodSkuBean.getId()) {
                    isHaveGood = true;
                    goodNewBean = tempGood;
                    break;
                }
            }
        }

        if (isHaveGood) {
            // In mode 1 an extra unit is refused once the stored picked count reaches the incoming
            // bean's getGoodNums. For example, with stock 3 and 3 already picked, a message is
            // shown and nothing changes.
            if (chooseType == 1) {//出单模式,判断商品数量充足
                if (goodNewBean.getGoodNumsStaff() >= goodSkuBean.getGoodNums()) {
                    showSnackToast(WordUtil.getString(R.string.str_goods_stock_excess));
                    return;
                }
            }
            goodNewBean.setGoodNumsStaff(goodNewBean.getGoodNumsStaff() + 1);
        } else {
            // A new item starts at a count of 1, and the caller's own object is what goes into the
            // list.
            goodSkuBean.setGoodNumsStaff(1);
            goodSkuBeans.add(goodSkuBean);
        }
        setGoodsAdapter();
        refushGoodsNumsAndPrices();

        if (chooseType == 1) {
            // The second screen is switched to order info only on this add path. The other paths
            // just refresh its data.
            AppSecondScreenUtil.getInstance().showMode(AppSecondScreenUtil.SecondScreenShowMode.ORDERINFO);
            AppSecondScreenUtil.getInstance().setOrderInfoGoods(goodSkuBeans);
        }
    }

    /**
     * 设置挂单商品，选择挂单恢复按钮
     */
    public void setGuadanGoods(ArrayList<GoodSkuBean> guadanGoods) {
        // Loading a saved order replaces the whole cart and keeps each restored entry's picked
        // count.
        clearData();
        goodSkuBeans.addAll(guadanGoods);
        setGoodsAdapter();
        refushGoodsNumsAndPrices();
        updateGuadanNums();
    }

    /**
     * 挂单完成，或者挂单恢复，所需要刷新挂单数量
     */
    public void refushGuadan() {
        updateGuadanNums();
    }

    /**
     * 刷新商品价格和数量
     */
    public void refushGoodsNumsAndPrices() {
        // The cached fields and labels change only inside this callback. The second screen gets
        // priceShiji as its discount, receivable and actual amounts alike.
        PosOrderCalculateHelper.calculatePrice(goodSkuBeans, (goodNums, priceOriginal, priceShiji) -> {
            this.goodNums = goodNums;
            this.goodsPrices = priceShiji;
            id_view_layout_action_trade_goods_nums.setText("总数: " + goodNums + " 件");
            id_view_layout_action_trade_goods_prices.setText("原价: ¥ " + String.valueOf(priceOriginal));
            id_view_layout_action_trade_goods_sale_prices.setText("总计: ¥ " + String.valueOf(priceShiji));

            AppSecondScreenUtil.getInstance().setOrderInfoGoods(goodSkuBeans);
            AppSecondScreenUtil.getInstance().setOrderPriceOriginal(""+priceOriginal);
            AppSecondScreenUtil.getInstance().setOrderPriceZhekou(""+priceShiji);
            AppSecondScreenUtil.getInstance().setOrderPriceYingshou(""+priceShiji);
            AppSecondScreenUtil.getInstance().setOrderPriceShiji(""+priceShiji);
        });
    }


    /**
     * 判断当前goodSpuBean是否已经存在商品列表中，>=0存在所在下标，-1不存在
     */
    public int indexOfGoodItem(GoodSkuBean goodSpuBean) {
        // Returns the first position whose id matches, or -1 when there is none.
        for (int i = 0; i < goodSkuBeans.size(); i++) {
            if (goodSkuBeans.get(i).getId() == goodSpuBean.getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据下标获取商品所对应的数量
     */
    public int haveGoodItemNumsStaff(int goodPosition) {
        // A position past the end returns -1. For example, with size 2, position 2 gives -1. A
        // negative position is not checked here.
        if (goodSkuBeans.size() > goodPosition) {
            return goodSkuBeans.get(goodPosition).getGoodNumsStaff();
        }
        return -1;
    }

    public void clearData() {
        goodSkuBeans.clear();
        setGoodsAdapter();
        refushGoodsNumsAndPrices();
    }

    private void setGoodsAdapter() {
        // The adapter is created on the first change and bound to goodSkuBeans, and later calls
        // only notify it. Until then the ListView has no adapter.
        if (adapterTradeGoods == null) {
            adapterTradeGoods = new AdapterTradeGoods(getContext(), goodSkuBeans);
            adapterTradeGoods.setAdapterTradeGoodsCallBack((type, pos) -> actionGoodsItem(type, pos));
            id_view_layout_action_trade_lv.setAdapter(adapterTradeGoods);
        } else {
            adapterTradeGoods.notifyDataSetChanged();
        }
    }

    /**
     * The adapter reports type 0 for minus one, 1 for plus one and 2 for delete. Any other type
     * does nothing.
     */
    private synchronized void actionGoodsItem(int type, int position) {
        if (type == 0) {
            L.e("外部执行减去GoodItem  " + position + "    实际集合数值：" + goodSkuBeans.size());
            GoodSkuBean goodSkuBean = goodSkuBeans.get(position);
            int currentNums = goodSkuBean.getGoodNumsStaff();
            // At a count of 1, a decrement removes the entry. In mode 1 the removed object itself
            // is passed to removeItemGood.
            if (currentNums == 1) {//当前只选择了一个，应该删除删除该商品
                goodSkuBeans.remove(position);
                if (viewMainGoodsTradeCallBack != null && chooseType == 1) {
                    viewMainGoodsTradeCallBack.removeItemGood(goodSkuBean);
                }
            } else {
                currentNums = currentNums - 1;
                goodSkuBean.setGoodNumsStaff(currentNums);
            }
            setGoodsAdapter();
            refushGoodsNumsAndPrices();
        } else if (type == 1) {
            L.e("外部执行添加GoodItem  " + position + "    实际集合数值：" + goodSkuBeans.size());
            // Plus works on a copy. The stock check uses the copy's own getGoodNums. For example,
            // with 2 picked of 2 in mode 1 the add is refused, while with 1 picked the count
            // becomes 2.
            GoodSkuBean goodSkuBean = goodSkuBeans.get(position).copy();
            if (chooseType == 1) {
                if (goodSkuBean.getGoodNumsStaff() >= goodSkuBean.getGoodNums()) {
                    showSnackToast(WordUtil.getString(R.string.str_goods_stock_excess));
                    return;
                }
            }

            int currentNums = goodSkuBean.getGoodNumsStaff();
            currentNums = currentNums + 1;
            goodSkuBean.setGoodNumsStaff(currentNums);

            // Writes the new count back to the list entry with the same id. The callback then
            // receives the copy, not the stored entry.
            for (int i = 0; i < goodSkuBeans.size(); i++) {
                GoodSkuBean goodSkuBean1 = goodSkuBeans.get(i);
                if (goodSkuBean1.getId() == goodSkuBean.getId()) {
                    goodSkuBean1.setGoodNumsStaff(goodSkuBean.getGoodNumsStaff());
                    break;
                }
            }
            setGoodsAdapter();
            refushGoodsNumsAndPrices();
            if (viewMainGoodsTradeCallBack != null && chooseType == 1) {
                viewMainGoodsTradeCallBack.addItemGood(goodSkuBean);
            }
        } else if (type == 2) {//删除该商品
            L.e("外部执行删除GoodItem  " + position + "    实际集合数值：" + goodSkuBeans.size());
            // The callback gets a copy before the entry is removed from the list.
            GoodSkuBean goodSkuBean = goodSkuBeans.get(position).copy();
            if (viewMainGoodsTradeCallBack != null && chooseType == 1) {
                viewMainGoodsTradeCallBack.removeItemGood(goodSkuBean);
            }
            goodSkuBeans.remove(position);
            setGoodsAdapter();
            refushGoodsNumsAndPrices();
        }
    }

    private ViewMainGoodsTradeCallBack viewMainGoodsTradeCallBack;
    public void setViewMainGoodsTradeCallBack(ViewMainGoodsTradeCallBack viewMainGoodsTradeCallBack) {
        // Only the first listener is kept. Once it is set, every later call, including one with
        // null, is ignored.
        if (this.viewMainGoodsTradeCallBack != null) {
            return;
        }
        this.viewMainGoodsTradeCallBack = viewMainGoodsTradeCallBack;
    }
    /**
     * chooseGoods is fired by the sure button in either mode, and chooseGuadan by the guadan
     * button when the cart is empty. The three item calls come only from mode 1.
     */
    public interface ViewMainGoodsTradeCallBack {
        void chooseGoods(int type, ArrayList<GoodSkuBean> goodSkuBeans);
        void chooseGuadan();

        void addItemGood(GoodSkuBean goodSkuBean);//第二屏显示
        void removeItemGood(GoodSkuBean goodSkuBean);//第二屏显示
        void removeAllGood();//第二屏显示
    }
}
