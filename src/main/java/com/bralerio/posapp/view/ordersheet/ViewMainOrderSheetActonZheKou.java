/*
 * Implements a panel where staff set whole-number discount values for cart goods and submit them.
 * A value runs from 0 to 100, and 100 leaves a price unchanged. goActionStart takes the cart and
 * asks CTZHZheKouUtil for two things: the lowest value the matched rule allows, and a split into
 * discountable and fixed-price goods. It then fills two RecyclerViews and sets up the numeric
 * keyboard on the UI thread. Keyboard events write values into mCanZhekouCache and onto the
 * discountable skus, either for all of them or only for the tapped one, depending on the
 * remembered all-goods checkbox. The confirm button applies the cached values to sku copies and
 * then, by staff type and limits, either returns the merged list through the callback or hands it
 * to the approval view, whose callback returns it with an approval number; clearData resets all of
 * this state between uses.
 */
package com.bralerio.posapp.view.ordersheet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bralerio.posapp.R;
import com.bralerio.posapp.adapter.RvAdapterTradeGoods;
import com.bralerio.posapp.base.AbsActivity;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.HuiyuanBean;
import com.bralerio.posapp.bean.StaffBean;
import com.bralerio.posapp.util.APPLoginUtil;
import com.bralerio.posapp.util.APPThemeUtil;
import com.bralerio.posapp.util.CTZHZheKouUtil;
import com.bralerio.posapp.view.ViewActionZheKouApproval;
import com.bralerio.posapp.view.ViewKeyboardZhekouInput;
import com.bralerio.posapp.view.ViewSwitchButton;

import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * The layout is inflated in the constructor, so every child view exists before any public method
 * runs. The code casts getContext() to Activity, or to AbsActivity in goActionStart, to reach
 * runOnUiThread, so the host context must be one.
 */
public class ViewMainOrderSheetActonZheKou extends FrameLayout {

    //---------------基础工具---------------
    public boolean isStrEmpty(String str) { return str == null || TextUtils.isEmpty(str); }

    /**
     * Searches only inside the inflated layout held in view, which onCreateView assigns before
     * main calls this.
     */
    public <T extends View> T findView(int resId) { return this.view.findViewById(resId); }

    /**
     * The message is posted to the UI thread so rule-matching callbacks can call this; while the
     * panel is not shown the message is dropped, not queued.
     */
    public void showSnackToast(String msg) {
        if (!this.isShown()) return;
        ((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(), msg));
    }

    /**
     * Resource-id variant; the string lookup happens inside the posted runnable, on the UI thread.
     */
    public void showSnackToast(int resID) {
        if (!this.isShown()) return;
        ((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(), "" + WordUtil.getString(resID)));
    }

    //---------------核心常量 & 常量区分---------------
    private static final RoundingMode PRICE_ROUND_MODE = RoundingMode.HALF_UP;
    private static final int PRICE_SCALE = 2;
    /**
     * Upper bound for any entered value; the literal 100, used as the default for empty input,
     * clear and the per-sku reset, means no discount.
     */
    private static final int MAX_INPUT_ZHE_KOU = 100;
    //区分商品列表
    private boolean isInputZhekouAllInGoods = false;//false：单品独立设置折扣 true：全局输入设置所有可打折商品折扣
    //商品类别
    private static final int CATEGORY_CAN_ZHEKOU = 0;//可打折商品
    /**
     * These values are also the tab indices of the switch button built in main, so
     * onCategoryChanged can store the tab index directly as the category.
     */
    private static final int CATEGORY_NO_ZHEKOU = 1;//不打折商品（固定原价）

    //---------------核心变量---------------
    //系统
    private int maxCanZhekouSystemRule = -1;//系统折扣最大值
    /**
     * Indexes mCanZhekouList, not goodBeanArrayList; -1 means no selection and is restored
     * whenever the discountable list is shown, which includes each start and clearData.
     */
    private int mCurrentSelectSkuIndex = -1;  //当前选中的商品对象（属于可打折分类）
    /**
     * Replaced by reference on each start; the result list is built from the two split lists, and
     * this one is only checked for emptiness.
     */
    private ArrayList<GoodSkuBean> goodBeanArrayList = new ArrayList<>();//源商品数据
    //可打折下的商品列表
    private ArrayList<GoodSkuBean> mCanZhekouList = new ArrayList<>();     // 可打折商品
    /**
     * Fixed-price goods are never edited; bindZheKouToGoods appends copies of them unchanged after
     * the discountable ones.
     */
    private ArrayList<GoodSkuBean> mNoZhekouList = new ArrayList<>();  // 不可打折商品
    //编辑输入设置的所有单品折扣
    private int goodnumsZhekouCan = 0;  //可打折商品数量
    /**
     * Both counts are sums of getGoodNumsStaff over each list, not the number of entries, and are
     * printed into the count label when a tab is applied.
     */
    private int goodnumsZhekouNo = 0;//不可打折商品数量
    /**
     * Values are stored as decimal strings keyed by sku id, so skus sharing an id share one entry.
     * At submission a sku with no entry fails both limit checks.
     */
    private SparseArray<String> mCanZhekouCache = new SparseArray<>();//商品ID ==》 临时折扣值（拿到商品对象前缓存折扣）
    /**
     * Rebuilt on each confirm tap from copies of mCanZhekouList carrying the cached values; it is
     * what bindZheKouToGoods returns and what the approval view receives.
     */
    private ArrayList<GoodSkuBean> mCanZhekouListCache = new ArrayList<>();//临时缓存商品-此缓存用于申请打折使用
    private int mCurrentCategory = 0; // 0=可打折 1=不可打折 默认展示可打折商品

    //---------------UI组件---------------
    private View view;
    private ViewActionZheKouApproval id_view_layout_order_sheet_action_zhekou_approval;
    private ViewKeyboardZhekouInput id_view_layout_order_sheet_action_zhekou_view_keyboard;
    private TextView id_view_layout_order_sheet_action_zhekou_tv_goodnums;//当前列表的商品数量显示：可打折商品/不可打折商品
    private TextView id_view_layout_order_sheet_action_zhekou_tv_goodnums_tips;
    private ViewSwitchButton id_view_layout_order_sheet_action_zhekou_sb;
    private TextView id_view_layout_order_sheet_action_zhekou_tv_actiontrue;
    private RecyclerView id_view_layout_order_sheet_action_zhekou_lv_custom;
    private RecyclerView id_view_layout_order_sheet_action_zhekou_lv_nozhekou;
    private AppCompatCheckBox id_view_layout_order_sheet_action_zhekou_ck;

    //列表适配器
    private RvAdapterTradeGoods adapterTradeGoodsCustom;//可打折
    /**
     * Both adapters are created on the first start only and later just get data, so the item touch
     * listener is registered once.
     */
    private RvAdapterTradeGoods adapterTradeGoodsNozhekou;//不可打折

    //---------------初始化---------------
    public ViewMainOrderSheetActonZheKou(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewMainOrderSheetActonZheKou(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // -1 is MATCH_PARENT in both directions, so the inflated layout fills this frame.
        addView(onCreateView(), new LinearLayout.LayoutParams(-1, -1));
    }

    private View onCreateView() {
        // An empty click listener makes the frame clickable, so taps on its empty areas are
        // consumed here instead of reaching views underneath.
        this.setOnClickListener(v -> {});
        // Inflated without a parent and attached by initView; main must run after this assignment
        // because findView reads view.
        this.view = View.inflate(getContext(), getLayoutId(), null);
        main();
        return this.view;
    }

    /**
     * Binds views and listeners only; no goods exist yet, so the lists receive adapters later in
     * setGoodsAdapter.
     */
    private void main() {
        //初始化控件
        id_view_layout_order_sheet_action_zhekou_tv_goodnums = findView(R.id.id_view_layout_order_sheet_action_zhekou_tv_goodnums);
        id_view_layout_order_sheet_action_zhekou_tv_goodnums_tips = findView(R.id.id_view_layout_order_sheet_action_zhekou_tv_goodnums_tips);
        id_view_layout_order_sheet_action_zhekou_view_keyboard = findView(R.id.id_view_layout_order_sheet_action_zhekou_view_keyboard);
        // onInputChange and onDelete fire per key and drive the live preview; onSure commits, and
        // is ignored on the fixed-price tab.
        id_view_layout_order_sheet_action_zhekou_view_keyboard.setOnZheKeyBoardListener(new ViewKeyboardZhekouInput.OnZheKeyBoardListener() {
            @Override
            public void onInputChange(String str) {
                L.e("【折扣】输入事件改变：" + str);
                actionBtnNums(str);
            }

            @Override
            public void onDelete() {
                actionBtnDelete();
            }

            @Override
            public void onSure(String zheStr) {
                if (mCurrentCategory == CATEGORY_CAN_ZHEKOU) saveCurrentCustomZhe(zheStr);
            }
        });
        id_view_layout_order_sheet_action_zhekou_ck = findView(R.id.id_view_layout_order_sheet_action_zhekou_ck);
        isInputZhekouAllInGoods = APPLoginUtil.getInstance().getKEYS_STAFF_REMEMBER_INPUT_ZHEKOU_ALLIN();
        // The remembered mode is applied before the listener is attached, so this initial
        // setChecked does not write the preference back.
        id_view_layout_order_sheet_action_zhekou_ck.setChecked(isInputZhekouAllInGoods);
        id_view_layout_order_sheet_action_zhekou_ck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isInputZhekouAllInGoods = isChecked;
            APPLoginUtil.getInstance().setKEYS_STAFF_REMEMBER_INPUT_ZHEKOU_ALLIN(isChecked);
            // Reapplies limits, tip text and keyboard state for the new mode; this also empties
            // the typed text, so a mode switch drops unconfirmed input but keeps the cached
            // values.
            switchInputEnableByCategory(mCurrentCategory);
        });
        id_view_layout_order_sheet_action_zhekou_tv_actiontrue = findView(R.id.id_view_layout_order_sheet_action_zhekou_tv_actiontrue);
        id_view_layout_order_sheet_action_zhekou_tv_actiontrue.setOnClickListener(v -> actionZheKouPrice());
        id_view_layout_order_sheet_action_zhekou_sb = findView(R.id.id_view_layout_order_sheet_action_zhekou_sb);
        id_view_layout_order_sheet_action_zhekou_sb.setSelectedColor(APPThemeUtil.getInstance().getAppThemeColorInt());
        // Label order must match CATEGORY_CAN_ZHEKOU (0) and CATEGORY_NO_ZHEKOU (1), because the
        // callback index is used as the category.
        id_view_layout_order_sheet_action_zhekou_sb.setSwitchBtnList(new String[]{"可打折", "不打折商品"});
        id_view_layout_order_sheet_action_zhekou_sb.setNowSelect(CATEGORY_CAN_ZHEKOU);
        id_view_layout_order_sheet_action_zhekou_sb.setViewSwitchButtonCallBack(index -> onCategoryChanged(index));
        //折扣审核组件
        id_view_layout_order_sheet_action_zhekou_approval = findView(R.id.id_view_layout_order_sheet_action_zhekou_approval);
        // When the approval view reports back, the list is built from mCanZhekouListCache, which
        // still holds the values captured at the last confirm tap, and is sent with the approval
        // number.
        id_view_layout_order_sheet_action_zhekou_approval.setViewActionZheKouApprovalCallBack((needApproval, approvalBean) -> {
            if (viewMainOrderSheetActonZheKouCallBack != null) {
                ArrayList<GoodSkuBean> list = bindZheKouToGoods();
                viewMainOrderSheetActonZheKouCallBack.chooseZhekou(list, approvalBean.getApprovalNo());
            }
        });
        //双列表控件
        id_view_layout_order_sheet_action_zhekou_lv_custom = findView(R.id.id_view_layout_order_sheet_action_zhekou_lv_custom);
        id_view_layout_order_sheet_action_zhekou_lv_nozhekou = findView(R.id.id_view_layout_order_sheet_action_zhekou_lv_nozhekou);
    }

    //回调接口
    public interface ViewMainOrderSheetActonZheKouCallBack {
        /**
         * list holds copies of the discountable goods with cached values, followed by copies of
         * the fixed-price goods; approvalNo is empty when no approval was involved.
         */
        void chooseZhekou(ArrayList<GoodSkuBean> list, String approvalNo);
    }

    //启动
    public void goActionStart(ArrayList<GoodSkuBean> goodBeanArrayList, HuiyuanBean huiyuanBean) {
        // The missing-rules warning only informs, and processing continues. Matching and splitting
        // report through callbacks and the UI work is posted to the UI thread, so the lists may
        // still be unfilled when this method returns.
        if (!CTZHZheKouUtil.getInstance().hasZhekouRules()) showSnackToast("还未设置折扣规则，请在管理助手端设置！");
        this.goodBeanArrayList = goodBeanArrayList;
        // Selection, typed input and the approval view are reset before the empty check, so even
        // an empty cart leaves the keyboard cleared.
        mCurrentSelectSkuIndex = -1;
        actionBtnClear();
        id_view_layout_order_sheet_action_zhekou_approval.setShow(false);
        // An empty or null cart returns before rule matching, so no new lists, adapters or
        // keyboard limits are set up.
        if (goodBeanArrayList == null || goodBeanArrayList.isEmpty()) return;
        //获取折扣规则-------------------------------
        CTZHZheKouUtil.getInstance().matchGoodMaxZheKou(goodBeanArrayList, huiyuanBean, (maxZhekouRule, maxZhekouCode, matchedPackage) -> {
            if (matchedPackage != null) L.e("系统折扣配置匹配---有： " + maxZhekouRule + "   " + maxZhekouCode + "   " + new Gson().toJson(matchedPackage));
            else L.e("系统折扣配置匹配---无： " + maxZhekouRule + "   " + maxZhekouCode);
            // maxZhekouRule is the lowest value the matched rule allows; checkAndSetSingleGoodZhe
            // and the confirm checks compare entered values against it.
            maxCanZhekouSystemRule = maxZhekouRule;
            //规则明细处理
            mCanZhekouList.clear();
            mNoZhekouList.clear();
            mCanZhekouCache.clear();
            // Passes whether a package matched, the rule value and 100 as the input ceiling; the
            // util decides which goods land in each list.
            CTZHZheKouUtil.getInstance().splitGoodsByCategory(matchedPackage != null, goodBeanArrayList, maxCanZhekouSystemRule, MAX_INPUT_ZHE_KOU, (goodsList, canZhekouList, noZhekouList) -> {
                //添加到数据区
                mCanZhekouList.addAll(canZhekouList);
                // Each discountable sku is then seeded with "100" in the cache. A confirm without
                // edits therefore sends every sku undiscounted, and it passes the rule check
                // whenever the rule value is 100 or lower.
                mNoZhekouList.addAll(noZhekouList);
                //缓存默认折扣
                for (GoodSkuBean sku : mCanZhekouList) mCanZhekouCache.put(sku.getId(), String.valueOf(MAX_INPUT_ZHE_KOU));
                //刷新UI
                ((AbsActivity) getContext()).runOnUiThread(() -> {
                    // Views may only be touched on the UI thread, and this callback may arrive
                    // elsewhere. countGoodNums must run before switchInputEnableByCategory, which
                    // prints the totals.
                    countGoodNums();
                    setGoodsAdapter();
                    // Opens on the fixed-price tab when nothing is discountable, instead of
                    // showing an empty list.
                    if (mCanZhekouList.size() > 0) mCurrentCategory = CATEGORY_CAN_ZHEKOU;
                    else mCurrentCategory = CATEGORY_NO_ZHEKOU;
                    id_view_layout_order_sheet_action_zhekou_sb.setNowSelect(mCurrentCategory);
                    switchListViewByCategory(mCurrentCategory);
                    //设置商品数量和折扣区
                    int goSize = 0;
                    for (GoodSkuBean bean : mCanZhekouList) goSize += bean.getGoodNumsStaff();
                    id_view_layout_order_sheet_action_zhekou_tv_goodnums.setText(goSize+"件");
                    boolean hasSystemMatchRule = matchedPackage != null;
                    // switchInputEnableByCategory at the end of this runnable sets the keyboard's
                    // enabled state again, so the final state follows the category and the input
                    // mode.
                    if (hasSystemMatchRule) {
                        maxCanZhekouSystemRule = maxZhekouRule;
                        id_view_layout_order_sheet_action_zhekou_view_keyboard.setMaxZheLimit(maxCanZhekouSystemRule);
                        // A rule value of 0 or 100 shows the no-discount tip text instead of a
                        // number.
                        if ((maxCanZhekouSystemRule == 0 || maxCanZhekouSystemRule == 100)) {
                            id_view_layout_order_sheet_action_zhekou_view_keyboard.setMaxZheText(WordUtil.getString(R.string.str_good_zhekou_no_tip));
                            id_view_layout_order_sheet_action_zhekou_view_keyboard.setKeyBoardEnable(false);
                        } else {
                            id_view_layout_order_sheet_action_zhekou_view_keyboard.setMaxZheText(maxCanZhekouSystemRule + WordUtil.getString(R.string.str_zhekou));
                            id_view_layout_order_sheet_action_zhekou_view_keyboard.setKeyBoardEnable(true);
                        }
                    } else {
                        id_view_layout_order_sheet_action_zhekou_view_keyboard.setKeyBoardEnable(false);
                    }
                    //切换全局/单品选中输入模式
                    switchInputEnableByCategory(mCurrentCategory);
                    //默认输入打折框
                    updateZheKouPrice();
                });
            });
        });
        loadData();
    }

    /**
     * Recomputed from scratch so repeated starts do not accumulate.
     */
    private void countGoodNums() {
        goodnumsZhekouCan = 0;
        goodnumsZhekouNo = 0;
        for (GoodSkuBean sku : mNoZhekouList) goodnumsZhekouNo += sku.getGoodNumsStaff();
        for (GoodSkuBean sku : mCanZhekouList) goodnumsZhekouCan += sku.getGoodNumsStaff();
    }

    /**
     * Later calls only hand over the same two ArrayList instances again, because those fields are
     * cleared and refilled, never reassigned.
     */
    private void setGoodsAdapter() {
        if (adapterTradeGoodsCustom == null) {
            adapterTradeGoodsCustom = new RvAdapterTradeGoods(getContext());
            adapterTradeGoodsCustom.setTypeOrder(true);
            adapterTradeGoodsCustom.setShowActionsBtn(false);
            adapterTradeGoodsCustom.setSmall(true);
            id_view_layout_order_sheet_action_zhekou_lv_custom.setAdapter(adapterTradeGoodsCustom);
            // Only the discountable list gets a click listener, so taps in the fixed-price list
            // select nothing.
            id_view_layout_order_sheet_action_zhekou_lv_custom.addOnItemTouchListener(new RvItemClickListener(getContext()) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                    onGoodSkuItemClick(position);
                }
            });
        }
        adapterTradeGoodsCustom.setData(mCanZhekouList);
        if (adapterTradeGoodsNozhekou == null) {
            adapterTradeGoodsNozhekou = new RvAdapterTradeGoods(getContext());
            adapterTradeGoodsNozhekou.setTypeOrder(true);
            adapterTradeGoodsNozhekou.setShowActionsBtn(false);
            adapterTradeGoodsNozhekou.setSmall(true);
            id_view_layout_order_sheet_action_zhekou_lv_nozhekou.setAdapter(adapterTradeGoodsNozhekou);
        }
        adapterTradeGoodsNozhekou.setData(mNoZhekouList);
    }



    //---------------分类切换核心---------------
    /**
     * 分类切换回调（Tab切换）
     */
    private void onCategoryChanged(int index) {
        // Order matters: the list switch resets the selection before switchInputEnableByCategory
        // reads mCurrentSelectSkuIndex, so the discountable tab always reopens with no sku
        // selected.
        mCurrentCategory = index;
        switchListViewByCategory(index);
        switchInputEnableByCategory(mCurrentCategory);
        id_view_layout_order_sheet_action_zhekou_view_keyboard.hideInputError();
    }

    /**
     * 切换列表显示/隐藏
     * @param type 分类类型
     */
    private void switchListViewByCategory(int type) {
        // Both lists are hidden first so exactly one is visible for a known category; any other
        // value leaves both hidden.
        id_view_layout_order_sheet_action_zhekou_lv_custom.setVisibility(GONE);
        id_view_layout_order_sheet_action_zhekou_lv_nozhekou.setVisibility(GONE);
        switch (type) {
            case CATEGORY_CAN_ZHEKOU:
                id_view_layout_order_sheet_action_zhekou_lv_custom.setVisibility(VISIBLE);
                // The selection and its highlight are dropped whenever the discountable list is
                // shown, including from goActionStart and clearData.
                mCurrentSelectSkuIndex = -1;
                if (adapterTradeGoodsCustom != null) {
                    adapterTradeGoodsCustom.setSelectItemIndex(-1);
                    adapterTradeGoodsCustom.notifyDataSetChanged();
                }
                break;
            case CATEGORY_NO_ZHEKOU:
                id_view_layout_order_sheet_action_zhekou_lv_nozhekou.setVisibility(VISIBLE);
                break;
        }
    }
    /**
     * Sets the tip text, the keyboard limit and limit text, the count label and the enabled state
     * for the category and mode, then always empties the typed text and hides errors. In
     * single-item mode the keyboard stays disabled until onGoodSkuItemClick enables it.
     */
    private void switchInputEnableByCategory(int type) {
        boolean enable = false;
        switch (type) {
            case CATEGORY_CAN_ZHEKOU:
                if (isInputZhekouAllInGoods) {
                    enable = true;
                    id_view_layout_order_sheet_action_zhekou_tv_goodnums_tips.setText("输入折扣可应用至全部可打折商品");
                    // In all-goods mode the limit is the matched rule value; for example, 85 is
                    // shown as 85 followed by the str_zhekou text.
                    id_view_layout_order_sheet_action_zhekou_view_keyboard.setMaxZheLimit(maxCanZhekouSystemRule);
                    id_view_layout_order_sheet_action_zhekou_view_keyboard.setMaxZheText(maxCanZhekouSystemRule + WordUtil.getString(R.string.str_zhekou));
                } else {
                    id_view_layout_order_sheet_action_zhekou_tv_goodnums_tips.setText("点击需要打折的商品，单独设置折扣");
                    id_view_layout_order_sheet_action_zhekou_view_keyboard.setMaxZheLimit(MAX_INPUT_ZHE_KOU);
                    id_view_layout_order_sheet_action_zhekou_view_keyboard.setMaxZheText("请选择");
                    //判断是否选中
                    if (mCurrentSelectSkuIndex != -1) {
                        // Reached with a selection still set, for example after turning the
                        // checkbox off when a sku was tapped in all-goods mode; the limit then
                        // comes from the sku's getGoodZhekou.
                        GoodSkuBean sku = mCanZhekouList.get(mCurrentSelectSkuIndex);
                        id_view_layout_order_sheet_action_zhekou_view_keyboard.setMaxZheLimit(sku.getGoodZhekou());
                        id_view_layout_order_sheet_action_zhekou_view_keyboard.setMaxZheText(sku.getGoodZhekou() + WordUtil.getString(R.string.str_zhekou));
                    }
                }
                id_view_layout_order_sheet_action_zhekou_tv_goodnums.setText(goodnumsZhekouCan + "件");
                break;
            case CATEGORY_NO_ZHEKOU:
                enable = false;
                id_view_layout_order_sheet_action_zhekou_tv_goodnums_tips.setText("该类商品固定原价，无需设置折扣");
                id_view_layout_order_sheet_action_zhekou_view_keyboard.setMaxZheLimit(MAX_INPUT_ZHE_KOU);
                id_view_layout_order_sheet_action_zhekou_view_keyboard.setMaxZheText("不打折");
                id_view_layout_order_sheet_action_zhekou_tv_goodnums.setText(goodnumsZhekouNo + "件");
                break;
        }
        // This runs last, so it overrides any enabled state set earlier by the caller.
        id_view_layout_order_sheet_action_zhekou_view_keyboard.setKeyBoardEnable(enable);
        id_view_layout_order_sheet_action_zhekou_view_keyboard.setNowInputText("");
        id_view_layout_order_sheet_action_zhekou_view_keyboard.hideInputError();
    }

    //---------------输入控制---------------
    private void actionBtnNums(String str) {
        // 前置校验
        switch (mCurrentCategory) {
            // In single-item mode nothing is applied until a sku is tapped, and the fixed-price
            // tab rejects all input with a message.
            case CATEGORY_CAN_ZHEKOU:
                if (!isInputZhekouAllInGoods && mCurrentSelectSkuIndex == -1) {
                    showSnackToast("请点击单品单独设置折扣");
                    return;
                }
                break;
            case CATEGORY_NO_ZHEKOU:
                showSnackToast("该类商品不支持折扣设置");
                return;
        }
        // Text with a leading zero and more digits, such as "05", is ignored without caching or
        // validation; a lone "0" passes.
        if (str.startsWith("0") && str.length() > 1) return;
        // The value applied is re-read from the keyboard; str only serves the leading-zero check
        // above.
        String zheKouInputStr = id_view_layout_order_sheet_action_zhekou_view_keyboard.getInputText();
        // Out-of-range values are not written to the cache, and updateZheKouPrice shows the range
        // error on the keyboard.
        updateCurrentGroupCacheAndRefresh(zheKouInputStr);
        updateZheKouPrice();
    }

    private void actionBtnDelete() {
        if (mCurrentCategory == CATEGORY_NO_ZHEKOU) return;
        String currentInput = id_view_layout_order_sheet_action_zhekou_view_keyboard.getInputText();
        // Deleting the last digit counts as 100, so the preview resets the affected skus to no
        // discount.
        if(isStrEmpty(currentInput)) currentInput = "100";
        L.e("【折扣】输入删除事件");
        updateCurrentGroupCacheAndRefresh(currentInput);
        updateZheKouPrice();
    }

    /**
     * Empties the keyboard, refreshes the error line (empty input counts as 100, which is in
     * range) and applies 100 to the current target, which in single-item mode only reaches a
     * selected sku.
     */
    private void actionBtnClear() {
        if (id_view_layout_order_sheet_action_zhekou_view_keyboard != null) {
            id_view_layout_order_sheet_action_zhekou_view_keyboard.clearInput();
        }
        updateZheKouPrice();
        L.e("【折扣】输入清除事件");
        updateCurrentGroupCacheAndRefresh("100");
    }

    /**
     * 实时预览：把当前折扣写入当前分组所有商品缓存
     */
    private void updateCurrentGroupCacheAndRefresh(String zheStr) {
        // Empty input means 100. Text that is not a number, or that is out of range, returns
        // without touching the cache or any sku, so the preview keeps the last valid value.
        if (isStrEmpty(zheStr)) zheStr = "100";
        // 校验折扣值
        int zheValue;
        try {
            zheValue = Integer.parseInt(zheStr);
        } catch (NumberFormatException e) {
            return;
        }
        if (zheValue < 0 || zheValue > MAX_INPUT_ZHE_KOU) return;

        // 只针对「可打折」分组做实时预览
        if (mCurrentCategory != CATEGORY_CAN_ZHEKOU) return;

        // 全局批量实时赋值模式
        if (isInputZhekouAllInGoods) {
            // ==========================================
            // 全局打折：赋值给列表【全部】商品（用户可编辑）
            // ==========================================
            if(maxCanZhekouSystemRule > 0 && zheValue < maxCanZhekouSystemRule) return;
            // In all-goods mode a value below a positive rule value is dropped as a whole; for
            // example, with rule 80 the first keystroke 8 changes nothing and 85 then reaches
            // every sku. A rule value of 0 or less skips this check.
            for (GoodSkuBean sku : mCanZhekouList) {
                if (sku == null) continue;
                checkAndSetSingleGoodZhe(sku, zheValue);
            }
            if (adapterTradeGoodsCustom != null) adapterTradeGoodsCustom.notifyDataSetChanged();
            L.e("【折扣-全局实时预览】输入实时批量赋值：" + zheValue);
        } else {
            // ==========================================
            // 单品打折：仅更新选中的单个商品，实时预览
            // ==========================================
            if (mCurrentSelectSkuIndex == -1 || mCurrentSelectSkuIndex >= mCanZhekouList.size()) return;

            // The bounds check above keeps a stale index from reaching get() after the list is
            // rebuilt.
            GoodSkuBean currentSku = mCanZhekouList.get(mCurrentSelectSkuIndex);
            if (currentSku == null) return;
            // 校验后赋值单个折扣
            checkAndSetSingleGoodZhe(currentSku, zheValue);
            // 刷新列表
            if (adapterTradeGoodsCustom != null) adapterTradeGoodsCustom.notifyDataSetChanged();
            L.e("【折扣-单品实时预览】更新单品折扣 ID："+ currentSku.getId() + " 折扣："+ zheStr);
        }
    }

    /**
     * 单品折扣校验：低于允许下限时重置为100（不打折）
     */
    private void checkAndSetSingleGoodZhe(GoodSkuBean sku, int zheValue) {
        // The floor is the rule value, unless the sku has its own setting (getIsCustomZhekou() ==
        // 1) that is lower; then the sku's value is the floor.
        int maxZheLimit = maxCanZhekouSystemRule;
        int goodMaxRule = sku.getGoodZhekou();
        if (sku.getIsCustomZhekou() == 1 && goodMaxRule < maxCanZhekouSystemRule) maxZheLimit = goodMaxRule;
        // Values below the floor are reset to 100, not clamped. With rule 80 and a custom sku
        // value of 70, 75 is kept and 65 becomes 100.
        if (zheValue < maxZheLimit) zheValue = 100;
        // Both the id cache read at submission and the sku's staff value shown by the adapter are
        // written, so the preview matches what is submitted.
        mCanZhekouCache.put(sku.getId(), String.valueOf(zheValue));
        sku.setGoodZhekouStaff(zheValue);
    }

    //---------------折扣输入价格处理---------------
    private void updateZheKouPrice() {
        //界面显示数字
        String zheKouInputStr = id_view_layout_order_sheet_action_zhekou_view_keyboard.getInputText();
        // Only validates the typed text and shows or hides the keyboard error line; no sku or
        // cache value changes here. Empty input counts as 100 and shows no error.
        if(isStrEmpty(zheKouInputStr)) zheKouInputStr = "100";
        switch (mCurrentCategory) {
            case CATEGORY_CAN_ZHEKOU:
                if (isStrEmpty(zheKouInputStr)) {
                    id_view_layout_order_sheet_action_zhekou_view_keyboard.hideInputError();
                    return;
                }
                int zheValue;
                try {
                    zheValue = Integer.parseInt(zheKouInputStr);
                } catch (NumberFormatException e) {
                    id_view_layout_order_sheet_action_zhekou_view_keyboard.showInputError("请输入合法折扣");
                    return;
                }
                // The error shows the same range that updateCurrentGroupCacheAndRefresh uses to
                // drop values, so the user sees why the preview did not move.
                if (zheValue < 0 || zheValue > MAX_INPUT_ZHE_KOU) {
                    id_view_layout_order_sheet_action_zhekou_view_keyboard.showInputError("折扣范围 0~100");
                    return;
                }
                id_view_layout_order_sheet_action_zhekou_view_keyboard.hideInputError();
                break;
            case CATEGORY_NO_ZHEKOU:
                // Whenever this runs on the fixed-price tab the error is shown, for example from
                // actionBtnClear.
                id_view_layout_order_sheet_action_zhekou_view_keyboard.showInputError("该类商品固定原价，不可设置折扣");
                break;
            default:
                id_view_layout_order_sheet_action_zhekou_view_keyboard.hideInputError();
                break;
        }
    }

    //---------------保存折扣到单品---------------
    private void saveCurrentCustomZhe(String zheStr) {
        if (mCurrentCategory != CATEGORY_CAN_ZHEKOU) {
            showSnackToast("请先切换至可打折商品分类");
            return;
        }

        // 基础校验
        int zheValue;
        // The confirmed text is parsed again here because onSure passes the keyboard's own string,
        // which may not be a number or may be out of range.
        try {
            zheValue = Integer.parseInt(zheStr);
        } catch (NumberFormatException e) {
            showSnackToast("请输入合法折扣");
            return;
        }
        if (zheValue < 0 || zheValue > MAX_INPUT_ZHE_KOU) {
            showSnackToast("折扣范围 0~100");
            return;
        }

        // 全局批量赋值：一次性更新所有可打折商品
        if (isInputZhekouAllInGoods) {
            // The all-goods confirm goes through the per-sku floor check without the rule
            // pre-check used in live preview, so a value below the floor sets each sku to 100.
            batchSetAllCanZhekou(zheStr);
        } else {
            // 单品独立设置
            if (mCurrentSelectSkuIndex == -1) {
                showSnackToast("请先选择商品再设置折扣");
                return;
            }
            // Single-item confirm reuses the live-preview path, which writes the tapped sku
            // through the floor check.
            updateCurrentGroupCacheAndRefresh(zheStr); // 保存后刷新列表
            showSnackToast("单品折扣保存成功");
        }
    }

    /**
     * 全局批量设置：所有可打折商品统一赋值同一折扣
     */
    private void batchSetAllCanZhekou(String zheStr) {
        // Repeats the parse and range checks so the method stands on its own for any input string.
        if (isStrEmpty(zheStr)) return;
        int zheValue;
        try {
            zheValue = Integer.parseInt(zheStr);
        } catch (NumberFormatException e) {
            showSnackToast("折扣数字格式错误");
            return;
        }
        if (zheValue < 0 || zheValue > MAX_INPUT_ZHE_KOU) {
            showSnackToast("折扣范围0~100");
            return;
        }
        for (GoodSkuBean sku : mCanZhekouList) {
            if (sku == null) continue;
            checkAndSetSingleGoodZhe(sku, zheValue);
        }
        if (adapterTradeGoodsCustom != null) adapterTradeGoodsCustom.notifyDataSetChanged();
        L.e("【折扣-全局模式】批量设置全部可打折商品折扣："+ zheStr);
    }


    //---------------购物车商品列表单项点击事件---------------
    private void onGoodSkuItemClick(int position) {
        // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) during layout changes;
        // such taps fall outside the bounds and are ignored.
        if (mCanZhekouList == null || position < 0 || position >= mCanZhekouList.size()) return;
        GoodSkuBean sku = mCanZhekouList.get(position);
        if (sku == null) return;
        // The index is kept in both modes, so a sku tapped in all-goods mode stays selected if
        // single-item mode is chosen later.
        mCurrentSelectSkuIndex = position;
        if (isInputZhekouAllInGoods) {//批量模式禁止单品独立折扣
            adapterTradeGoodsCustom.notifyDataSetChanged();
            adapterTradeGoodsCustom.setSelectItemIndex(position);
        } else {
            // A missing entry reads as "" and a stored "100" is shown as empty, so the keyboard
            // shows a number only for skus holding a value other than 100.
            String cacheZheStr = mCanZhekouCache.get(sku.getId(), "");
            L.e("【折扣】单品缓存的折扣："+ "ID："+ sku.getId()+ " 折扣："+ cacheZheStr);
            if (!cacheZheStr.equals("100")) {
                id_view_layout_order_sheet_action_zhekou_view_keyboard.setNowInputText(cacheZheStr);
            } else {
                id_view_layout_order_sheet_action_zhekou_view_keyboard.setNowInputText("");
            }

            //根据商品单独配置折扣规则，限制折扣范围
            int zheLimit = maxCanZhekouSystemRule;
            // Same floor as checkAndSetSingleGoodZhe: rule 80 with a custom sku value of 70 gives
            // a limit of 70, while a non-custom sku keeps 80.
            if (sku.getIsCustomZhekou() == 1 && sku.getGoodZhekou() < maxCanZhekouSystemRule) zheLimit = sku.getGoodZhekou();
            id_view_layout_order_sheet_action_zhekou_view_keyboard.setMaxZheLimit(zheLimit);
            id_view_layout_order_sheet_action_zhekou_view_keyboard.setMaxZheText(zheLimit + WordUtil.getString(R.string.str_zhekou));
            id_view_layout_order_sheet_action_zhekou_view_keyboard.setKeyBoardEnable(true);
            adapterTradeGoodsCustom.notifyDataSetChanged();
            adapterTradeGoodsCustom.setSelectItemIndex(position);
            id_view_layout_order_sheet_action_zhekou_view_keyboard.hideInputError();
        }
    }

    //---------------点击折扣执行操作按钮---------------
    private void actionZheKouPrice() {
        // Nothing happens without a logged-in staff member. The cached values are copied onto sku
        // copies, and two flags track whether every value respects the rule floor and whether
        // every value is at or above the staff's getMinimumDiscount.
        StaffBean staffBean = APPLoginUtil.getInstance().getNowLoginStaffBean();
        if(staffBean == null) return;
        String zheKouInputStr = id_view_layout_order_sheet_action_zhekou_view_keyboard.getInputText();
        // Only the typed text is format-checked (one to three digits, at most 100); "101" or "8a"
        // are rejected, empty text passes, and the values submitted come from the cache.
        if (!isStrEmpty(zheKouInputStr) && (!zheKouInputStr.matches("\\d{1,3}") || Integer.parseInt(zheKouInputStr) > MAX_INPUT_ZHE_KOU)) {
            showSnackToast("折扣范围 0~100");
            return;
        }
        int staffType = staffBean.getType();
        int maxZhekouLimit = staffBean.getMinimumDiscount();
        //生成缓存副本并校验
        mCanZhekouListCache.clear();
        boolean allNoExceedApproval = true;
        boolean allNoExceedRule = true;
        for (GoodSkuBean sku : mCanZhekouList) {
            // Values are set on copy() results, and those copies are what the callback and the
            // approval view receive.
            GoodSkuBean skuCopy = sku.copy();
            String cacheZheStr = mCanZhekouCache.get(skuCopy.getId());
            if (!isStrEmpty(cacheZheStr)) {
                // Entries come only from String.valueOf of an int, so this parse receives digit
                // text.
                int cacheZhe = Integer.parseInt(cacheZheStr);
                skuCopy.setGoodZhekouStaff(cacheZhe);
                // For example, with rule 70, a staff limit of 85 and a cached 80, the rule check
                // passes and the approval check fails.
                mCanZhekouListCache.add(skuCopy);
                //校验当前缓存是否超出规则范围
                if (cacheZhe < (skuCopy.getIsCustomZhekou() == 1 && skuCopy.getGoodZhekou() < maxCanZhekouSystemRule ? skuCopy.getGoodZhekou() : maxCanZhekouSystemRule)) allNoExceedRule = false;
                //校验当前缓存是否超出申请打折范围
                if (cacheZhe < maxZhekouLimit) allNoExceedApproval = false;
            } else {
                // A sku without a cache entry is left out of mCanZhekouListCache, so it is missing
                // from the submitted list, and both flags fail.
                allNoExceedRule = false;
                allNoExceedApproval = false;
            }
        }

        // Manager and boss accounts submit without either check; the list still comes from the
        // copies built above.
        if (staffType == APPLoginUtil.TYPE_MANAGER || staffType == APPLoginUtil.TYPE_BOSS) {//店长/超管
            //直接上传
            ArrayList<GoodSkuBean> list = bindZheKouToGoods();
            L.e("店长分支："+ list.size());
            if (viewMainOrderSheetActonZheKouCallBack != null) viewMainOrderSheetActonZheKouCallBack.chooseZhekou(list, "");
        } else {//店员
            // A staff limit of 0 is read as having no discount permission.
            if(maxZhekouLimit == 0) {
                showSnackToast(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_no_permission));
                return;
            }
            //判断是否全部输入符合打折申请规则
            if (!allNoExceedRule) {
                // Rule breaches are refused outright; only values that keep to the rule but fall
                // below the staff's own limit go to approval.
                showSnackToast(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_num_excess));
                return;
            }
            //校验折扣下限
            if (allNoExceedApproval) {//直接上传
                ArrayList<GoodSkuBean> list = bindZheKouToGoods();
                if (viewMainOrderSheetActonZheKouCallBack != null) viewMainOrderSheetActonZheKouCallBack.chooseZhekou(list, "");
            } else {//折扣申请
                // The approval view gets the cached copies and the rule value; its callback set in
                // main submits later with the approval number.
                id_view_layout_order_sheet_action_zhekou_approval.goAction(mCanZhekouListCache, maxCanZhekouSystemRule);
            }
        }
    }

    /**
     * Result order is discountable copies with cached values first, then fixed-price goods;
     * goodBeanArrayList only decides whether anything is returned.
     */
    private ArrayList<GoodSkuBean> bindZheKouToGoods() {
        ArrayList<GoodSkuBean> list = new ArrayList<>();
        if(goodBeanArrayList == null || goodBeanArrayList.isEmpty()) {
            L.e("融合失败，原始商品列表被污染");
            return list;
        }
        // 合并两个列表的拷贝
        for (GoodSkuBean sku : mCanZhekouListCache) list.add(sku.copy());
        // Each entry is passed through copy() again, so the receiver gets separate objects from
        // those in the two lists.
        for (GoodSkuBean sku : mNoZhekouList) list.add(sku.copy());
        return list;
    }

    private void loadData() {
    }

    /** 商品数据列表 点击事件 封装 */
    public abstract class RvItemClickListener implements RecyclerView.OnItemTouchListener {
        /**
         * The detector reports true only on a single tap-up, so scrolls and flings produce no item
         * click.
         */
        private GestureDetector mGestureDetector;
        public RvItemClickListener(Context context) {
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Sees every touch before the children and returns false, so item views and scrolling
            // still receive the events while clicks are detected alongside.
            View view = rv.findChildViewUnder(e.getX(), e.getY());
            // The position may be NO_POSITION; onGoodSkuItemClick filters it out.
            if (view != null && mGestureDetector.onTouchEvent(e)) onItemClick(rv.getChildViewHolder(view), rv.getChildAdapterPosition(view));
            return false;
        }
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        public abstract void onItemClick(RecyclerView.ViewHolder vh,int position);
    }

    /**
     * Set to null on detach; after that, submissions and approval results are dropped until a new
     * callback is set.
     */
    private ViewMainOrderSheetActonZheKouCallBack viewMainOrderSheetActonZheKouCallBack;
    public void setViewMainOrderSheetActonZheKouCallBack(ViewMainOrderSheetActonZheKouCallBack call) { viewMainOrderSheetActonZheKouCallBack = call; }

    //清理数据
    public void clearData() {
        // Stops the approval view before the lists it was given are cleared, then resets data,
        // keyboard and tabs to the initial empty state.
        L.e("【折扣】清理折扣事务数据");
        id_view_layout_order_sheet_action_zhekou_approval.stopAction();
        // 清空列表数据
        mCanZhekouList.clear();
        mNoZhekouList.clear();
        mCanZhekouCache.clear();
        mCanZhekouListCache.clear();
        // 重置核心变量
        mCurrentSelectSkuIndex = -1;
        maxCanZhekouSystemRule = -1;
        goodnumsZhekouCan = 0;
        goodnumsZhekouNo = 0;
        // 重置键盘、UI状态
        actionBtnClear();
        id_view_layout_order_sheet_action_zhekou_view_keyboard.hideInputError();
        id_view_layout_order_sheet_action_zhekou_approval.setShow(false);
        // 重置切换按钮为默认：可打折分类
        mCurrentCategory = CATEGORY_CAN_ZHEKOU;
        // The category is reset before the two switch calls, so the label shows the zeroed count
        // for the discountable tab.
        id_view_layout_order_sheet_action_zhekou_sb.setNowSelect(CATEGORY_CAN_ZHEKOU);
        switchListViewByCategory(mCurrentCategory);
        switchInputEnableByCategory(mCurrentCategory);
        // 去除商品选中状态
        mCurrentSelectSkuIndex = -1;
        // 刷新列表适配器
        if (adapterTradeGoodsCustom != null) adapterTradeGoodsCustom.notifyDataSetChanged();
        if (adapterTradeGoodsNozhekou != null) adapterTradeGoodsNozhekou.notifyDataSetChanged();
    }
    @Override
    protected void onDetachedFromWindow() {
        // Stops approval and drops the callback, so the host must set the callback again if the
        // same view is attached later.
        super.onDetachedFromWindow();
        //销毁逻辑
        id_view_layout_order_sheet_action_zhekou_approval.stopAction();
        viewMainOrderSheetActonZheKouCallBack = null;
    }
    /**
     * A subclass may return another layout, but it must contain every id main looks up, since
     * findViewById returns null for missing ids and main uses the results unchecked.
     */
    protected int getLayoutId(){
        return R.layout.view_layout_order_sheet_action_zhekou;
    }
}
