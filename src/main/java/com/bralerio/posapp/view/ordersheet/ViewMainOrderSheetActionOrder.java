/*
 * Drives the order summary and checkout bar: it shows an item count and price breakdown, lets
 * staff pick online or cash payment, and reports checkout and price-change taps to an owner.
 * goActionStart copies the caller's SKU list into skuBeanActionLists, counts the items and
 * refreshes the grid. setPriceInfoShow fills the price texts, and clearData returns everything to
 * zero with no payment type chosen. The chosen payment type stays in payType for the owner to read
 * through getPayType and is also pushed to the second-screen helper. Taps reach the owner through
 * ViewMainOrderSheetActionOrderCallBack, with 0 for checkout and 1 for price change.
 */
package com.bralerio.posapp.view.ordersheet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.AdapterGoodSkuBean;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.poscar.PosBusinessConstant;
import com.bralerio.posapp.util.APPThemeUtil;
import com.bralerio.posapp.util.APPUtils;
import com.bralerio.posapp.util.secondscreen.AppSecondScreenUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 订单操作栏
 */
public class ViewMainOrderSheetActionOrder extends LinearLayout {

    private TextView id_view_layout_order_sheet_action_order_tv_goods_num;
    private TextView id_view_layout_order_sheet_action_order_tv_price;
    private TextView id_view_layout_order_sheet_action_order_tv_price_zhekou;
    private TextView id_view_layout_order_sheet_action_order_tv_price_yingshou;
    private TextView id_view_layout_order_sheet_action_order_tv_price_shishou;
    private TextView id_view_layout_order_sheet_action_order_tv_price_update_jian;
    private ImageView id_view_layout_order_sheet_action_order_img_price_update;
    private LinearLayout id_view_layout_order_sheet_action_order_layout_price_verify;
    private TextView id_view_layout_order_sheet_action_order_tv_price_verify;
    private LinearLayout id_view_layout_order_sheet_action_order_layout_pay_online;
    private LinearLayout id_view_layout_order_sheet_action_order_layout_pay_xianjin;
    private TextView id_view_layout_order_sheet_action_order_tv_order_needprice;
    private TextView id_view_layout_order_sheet_action_order_tv_order_sure;
    private GridView id_view_layout_order_sheet_action_order_gv_goods;

    public ViewMainOrderSheetActionOrder(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewMainOrderSheetActionOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 设置背景并保留内边距
     */
    public void setBackgroundResourceWithPadding(View v, int res) {
        // Padding is read first because setting a background resource can replace the view's
        // padding with the drawable's; the saved values are restored afterwards.
        int b = v.getPaddingBottom();
        int t = v.getPaddingTop();
        int r = v.getPaddingRight();
        int l = v.getPaddingLeft();
        v.setBackgroundResource(res);
        v.setPadding(l, t, r, b);
    }

    public boolean isStrEmpty(String s) {
        // True for null and for zero-length text; a string of spaces counts as not empty.
        return (!(s != null && !TextUtils.isEmpty(s)));
    }

    /**
     * Searches the inflated view, which onCreateView assigns before main() runs.
     */
    public <T extends android.view.View> T findView(int viewID) {
        return view.findViewById(viewID);
    }

    private View view;

    public void showSnackToast(String msg) {
        ((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show(((Activity) getContext()), msg));
    }


    /**
     * Resolves the resource id through WordUtil inside the posted task, then shows the text on the
     * UI thread.
     */
    public void showSnackToast(int msgID) {
        ((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(), WordUtil.getString(msgID)));
    }

    private View onCreateView() {
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // 拦截点击
        setOnClickListener((v -> {
        }));
        main();
        return view;
    }

    private void initView(Context context, AttributeSet attrs) {
        // Adds the inflated layout filling this view; the constructors call this, so every field
        // is bound before any public method can run.
        addView(onCreateView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void main() {
        id_view_layout_order_sheet_action_order_tv_goods_num = findView(R.id.id_view_layout_order_sheet_action_order_tv_goods_num);

        id_view_layout_order_sheet_action_order_tv_price = findView(R.id.id_view_layout_order_sheet_action_order_tv_price);
        id_view_layout_order_sheet_action_order_tv_price_zhekou = findView(R.id.id_view_layout_order_sheet_action_order_tv_price_zhekou);
        id_view_layout_order_sheet_action_order_tv_price_shishou = findView(R.id.id_view_layout_order_sheet_action_order_tv_price_shishou);
        id_view_layout_order_sheet_action_order_tv_price_yingshou = findView(R.id.id_view_layout_order_sheet_action_order_tv_price_yingshou);
        id_view_layout_order_sheet_action_order_tv_price_update_jian = findView(R.id.id_view_layout_order_sheet_action_order_tv_price_update_jian);
        id_view_layout_order_sheet_action_order_img_price_update = findView(R.id.id_view_layout_order_sheet_action_order_img_price_update);
        // The price-change image reports type 1; with no callback set the tap does nothing.
        id_view_layout_order_sheet_action_order_img_price_update.setOnClickListener(v -> {
            if (viewMainOrderSheetActionOrderCallBack != null) {
                viewMainOrderSheetActionOrderCallBack.clickAction(1);
            }
        });

        id_view_layout_order_sheet_action_order_layout_price_verify = findView(R.id.id_view_layout_order_sheet_action_order_layout_price_verify);
        id_view_layout_order_sheet_action_order_tv_price_verify = findView(R.id.id_view_layout_order_sheet_action_order_tv_price_verify);

        id_view_layout_order_sheet_action_order_layout_pay_online = findView(R.id.id_view_layout_order_sheet_action_order_layout_pay_online);
        id_view_layout_order_sheet_action_order_layout_pay_online.setOnClickListener(v -> {
            // 选择在线支付
            actionBtnPayType(PosBusinessConstant.PAY_TYPE_ONLINE);
        });
        id_view_layout_order_sheet_action_order_layout_pay_xianjin = findView(R.id.id_view_layout_order_sheet_action_order_layout_pay_xianjin);
        id_view_layout_order_sheet_action_order_layout_pay_xianjin.setOnClickListener(v -> {
            // 选择现金支付
            actionBtnPayType(PosBusinessConstant.PAY_TYPE_CASH);
        });

        id_view_layout_order_sheet_action_order_tv_order_needprice = findView(R.id.id_view_layout_order_sheet_action_order_tv_order_needprice);
        id_view_layout_order_sheet_action_order_tv_order_sure = findView(R.id.id_view_layout_order_sheet_action_order_tv_order_sure);
        APPThemeUtil.setViewStyle(id_view_layout_order_sheet_action_order_tv_order_sure);
        // The checkout button reports type 0; the bar itself starts no payment, it only tells the
        // owner.
        id_view_layout_order_sheet_action_order_tv_order_sure.setOnClickListener(v -> {
            if (viewMainOrderSheetActionOrderCallBack != null) {
                viewMainOrderSheetActionOrderCallBack.clickAction(0);
            }
        });

        id_view_layout_order_sheet_action_order_gv_goods = findView(R.id.id_view_layout_order_sheet_action_order_gv_goods);
        setGoodsAdapter();
    }

    /**
     * Holds copies, not the caller's beans; the adapter is created with this list object, which is
     * only ever cleared and refilled.
     */
    private ArrayList<GoodSkuBean> skuBeanActionLists = new ArrayList<>();
    private AdapterGoodSkuBean adapterGoodSkuBean;

    private void setGoodsAdapter() {
        // The first call, from main, binds the adapter to the grid; every later call only notifies
        // it.
        if (adapterGoodSkuBean == null) {
            adapterGoodSkuBean = new AdapterGoodSkuBean(getContext(), skuBeanActionLists);
            id_view_layout_order_sheet_action_order_gv_goods.setAdapter(adapterGoodSkuBean);
        } else {
            adapterGoodSkuBean.notifyDataSetChanged();
        }
    }

    /**
     * 初始化来源商品列表
     */
    private void setSkuBeanActionLists(ArrayList<GoodSkuBean> goodBeanList) {
        // Cleared first, so a null or empty input leaves an empty list after the error is logged.
        this.skuBeanActionLists.clear();
        if (goodBeanList != null && !goodBeanList.isEmpty()) {
            // 逐个拷贝
            for (GoodSkuBean sourceBean : goodBeanList) {
                // Null entries are logged and skipped, so the list can be shorter than the input.
                if (sourceBean == null) {
                    L.e("操作原始商品列表出错！！！！！！！！！！！！sourceBean 为空！！！！！！！！！");
                    continue;
                }
                // Stores the result of copy() rather than the caller's bean.
                GoodSkuBean actionBean = sourceBean.copy();
                skuBeanActionLists.add(actionBean);
            }
        } else {
            L.e("A操作原始商品列表出错！！！！！！！！！！！！！！！！！！！！！");
        }
    }

    /**
     * -------------------------------- start 售卖 ------------------------------
     */
    public void goActionStart(ArrayList<GoodSkuBean> goodBeanList) {
        // 赋值
        setSkuBeanActionLists(goodBeanList);

        // 更新数量
        int goods_num = 0;
        // Sums getGoodNumsStaff over the copied beans: two SKUs with 2 and 3 show "5 件", and an
        // empty input shows 0.
        for (GoodSkuBean goodBean : skuBeanActionLists) {
            goods_num += goodBean.getGoodNumsStaff();
        }
        id_view_layout_order_sheet_action_order_tv_goods_num.setText(goods_num + " 件");
        setGoodsAdapter();
    }

    /**
     * Starts as PAY_TYPE_NOCHOOSE and changes only through actionBtnPayType, called from the two
     * pay buttons and from clearData.
     */
    private int payType = PosBusinessConstant.PAY_TYPE_NOCHOOSE;

    public int getPayType() {
        return payType;
    }

    /**
     * 支付方式
     */
    private void actionBtnPayType(int action_id) {
        // Stored before restyling, so getPayType matches the highlighted button. A value other
        // than PAY_TYPE_ONLINE or PAY_TYPE_CASH gives both buttons the plain btn_bg. The same
        // value is then passed to the second-screen helper.
        this.payType = action_id;
        // 在线
        APPUtils.setBackgroundResourceWithPadding(id_view_layout_order_sheet_action_order_layout_pay_online, action_id == PosBusinessConstant.PAY_TYPE_ONLINE ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);
        // 现金
        APPUtils.setBackgroundResourceWithPadding(id_view_layout_order_sheet_action_order_layout_pay_xianjin, action_id == PosBusinessConstant.PAY_TYPE_CASH ? R.drawable.btn_bg_with_line : R.drawable.btn_bg);

        // 二屏
        AppSecondScreenUtil.getInstance().setOrderPayType(action_id);
    }


    /**
     * @param original      原价
     * @param zhekou        折扣
     * @param yingshou      应收
     * @param shishou       实收
     * @param hasMoneyFlag  是否有核销价格
     * @param moneyFlage    核销
     * @param hasUpdateFlag 是否改价
     * @param updateFlage   改价金额
     */
    public void setPriceInfoShow(BigDecimal original, BigDecimal zhekou, BigDecimal yingshou, BigDecimal shishou, boolean hasMoneyFlag, BigDecimal moneyFlage,boolean hasUpdateFlag, BigDecimal updateFlage) {
        // Amounts use BigDecimal's own text, so their scale is kept as given: 12.5 shows as "¥
        // 12.5" and 12.50 as "¥ 12.50".
        id_view_layout_order_sheet_action_order_tv_price.setText("¥ " + original);
        id_view_layout_order_sheet_action_order_tv_price_zhekou.setText("¥ " + zhekou);
        id_view_layout_order_sheet_action_order_tv_price_yingshou.setText("¥ " + yingshou);
        // The received amount fills both its own row and the bottom total.
        id_view_layout_order_sheet_action_order_tv_price_shishou.setText("¥ " + shishou);
        // 底部按钮
        id_view_layout_order_sheet_action_order_tv_order_needprice.setText("¥ " + shishou + " 元");
        // 核销
        if (hasMoneyFlag) {
            // The verify row appears only when hasMoneyFlag is true; otherwise moneyFlage is not
            // read.
            id_view_layout_order_sheet_action_order_layout_price_verify.setVisibility(VISIBLE);
            id_view_layout_order_sheet_action_order_tv_price_verify.setText("¥ " + moneyFlage);
        } else {
            id_view_layout_order_sheet_action_order_layout_price_verify.setVisibility(GONE);
        }
        // 改价
        if (hasUpdateFlag) {
            // Unlike the other amounts this one is always formatted to two decimals, and a null
            // amount prints as zero: 3 gives "¥ 3.00元".
            String updateStr = String.format("%.2f", updateFlage == null ? BigDecimal.ZERO : updateFlage);
            id_view_layout_order_sheet_action_order_tv_price_update_jian.setText("¥ " + updateStr+"元");
        } else {
            // Emptied when there is no price change, so an earlier amount does not stay on screen.
            id_view_layout_order_sheet_action_order_tv_price_update_jian.setText("");
        }
    }


    /**
     * Resets pay type, price texts and goods grid for the next order. It calls
     * notifyDataSetChanged directly, relying on the adapter that main bound during construction.
     */
    public void clearData() {
        // 支付方式
        actionBtnPayType(PosBusinessConstant.PAY_TYPE_NOCHOOSE);

        id_view_layout_order_sheet_action_order_tv_price_update_jian.setText("");
        id_view_layout_order_sheet_action_order_layout_price_verify.setVisibility(GONE);
        skuBeanActionLists.clear();
        // The list is cleared in place, so the adapter, which holds the same object, shows no
        // goods after the notify.
        adapterGoodSkuBean.notifyDataSetChanged();

        id_view_layout_order_sheet_action_order_tv_price.setText("¥ 0.00");
        id_view_layout_order_sheet_action_order_tv_price_zhekou.setText("¥ 0.00");
        id_view_layout_order_sheet_action_order_tv_price_yingshou.setText("¥ 0.00");
        id_view_layout_order_sheet_action_order_tv_price_shishou.setText("¥ 0.00");
        // Bottom total reset to match the zeroed received amount above.
        id_view_layout_order_sheet_action_order_tv_order_needprice.setText("¥ 0.00 元");

        id_view_layout_order_sheet_action_order_tv_price_update_jian.setText("");
    }


    /**
     * type 0是结账，1是改价
     */
    public interface ViewMainOrderSheetActionOrderCallBack {
        void clickAction(int type);
    }

    /**
     * Optional; while null, checkout and price-change taps do nothing.
     */
    private ViewMainOrderSheetActionOrderCallBack viewMainOrderSheetActionOrderCallBack;

    public void setViewMainOrderSheetActionOrderCallBack(ViewMainOrderSheetActionOrderCallBack callBack) {
        this.viewMainOrderSheetActionOrderCallBack = callBack;
    }

    /**
     * LayoutID
     */
    protected int getLayoutId() {
        return R.layout.view_layout_order_sheet_action_order;
    }
}
