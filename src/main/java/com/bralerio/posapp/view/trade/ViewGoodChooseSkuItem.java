/*
 * A RelativeLayout that inflates a product-variant picker, shows one product's SKUs as a row of
 * tags plus one row per spec key with its values, and reports the chosen SKU through
 * OnSelectSkuListener. setData keeps the SKU list and builds two lookup maps in initSpecDataMap:
 * spec key to its distinct values, and joined value combination to SKU index. It then builds the
 * tag row and the spec rows and fills the price and detail fields. The shared mSelectSkuIndex
 * drives each refresh, and clicks on a SKU tag or a spec value change it before re-running the
 * spec layout, tag styling, main price and SKU detail refreshes. Created views are pooled and
 * hidden rather than removed, except when setData gets null or the view detaches, which empties
 * the pools and both containers.
 */
package com.bralerio.posapp.view.trade;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bralerio.posapp.R;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.bean.GoodSkuBean;
import com.bralerio.posapp.bean.GoodSkuSpecBindBean;
import com.bralerio.posapp.bean.GoodSpuBean;
import com.bralerio.posapp.util.APPThemeUtil;
import com.bralerio.posapp.view.RecommendTagView;
import com.bralerio.posapp.view.RoundImageView;
import com.bralerio.posapp.view.StrikePriceTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 多规格商品 - 规格选择主容器
 * 统一管理：下方SKU标签列表、上方全维度规格选择
 */
public class ViewGoodChooseSkuItem extends RelativeLayout {

    // ===================== 常量定义 =====================
    public static final String DEFAULT_SKU_SPEC_NAME = "默认规格";
    // 成本价掩码
    public static final String COST_PRICE_MASK = "*****";

    // ===================== 间距配置（dp）=====================
    // 标签内边距
    public static final int TAG_PADDING_HORIZONTAL_DP = 10;
    /**
     * Vertical counterpart of the padding above. Both values go through dp2px for the key tags and
     * the spec value tags, while the lower SKU tags use their own fixed 8 and 4 dp padding.
     */
    public static final int TAG_PADDING_VERTICAL_DP = 5;
    // SKU标签外边距 - 水平
    public static final int SKU_TAG_MARGIN_HORIZONTAL_DP = 6;
    // SKU标签外边距 - 垂直
    public static final int SKU_TAG_MARGIN_VERTICAL_DP = 3;
    // 首个SKU标签左侧外边距
    public static final int SKU_TAG_FIRST_MARGIN_DP = 0;
    // 规格行底部间距
    public static final int SPEC_LINE_BOTTOM_MARGIN_DP = 15;
    // 规格键额外加宽
    public static final int SPEC_KEY_PADDING_EXTRA_DP = 20;

    // 常量定义
    public static final String SPEC_COMBINE_SPLIT = ",";

    /**
     * Joins the length, width and height parts of the volume text. For example, 10, 5 and 2 with
     * unit cm give 10.00cm*5.00cm*2.00cm.
     */
    public static final String VOLUME_SPLIT_MULTIPLY = "*";

    /**
     * Discount value that means no discount: refreshSelectSkuInfo shows DISCOUNT_NO for it and
     * divides any other value by 10, so 85 is shown as 8.5 followed by the discount word.
     */
    public static final int DISCOUNT_FULL = 100;
    /**
     * Compared against getIsCustomZhekou(); STATE_NO selects the system-discount text and, on the
     * top tag, the green background.
     */
    public static final int STATE_NO = 0;
    public static final int STATE_YES = 1;
    /**
     * Appended to each spec key label and also included when measuring the widest key, so the
     * measured width matches the text actually shown.
     */
    public static final String SPEC_KEY_SUFFIX = "：";
    public static final String SYMBOL_MONEY = "¥";
    /**
     * These three strings are read through WordUtil once, when the class is initialised, so they
     * keep the values of that moment for the life of the process.
     */
    public static final String DEFAULT_GOOD_UNIT = WordUtil.getString(R.string.str_sku_unit_good_default_tip);
    public static final String DEFAULT_WEIGHT_UNIT = WordUtil.getString(R.string.str_sku_unit_weight_default_tip);
    public static final String DISCOUNT_NO = WordUtil.getString(R.string.str_good_zhekou_no_tip);

    // 控件声明 - 顶部区域
    private TextView id_view_good_choose_sku_item_tv_tips;
    private ImageView id_view_good_choose_sku_item_img_close;

    // 控件声明 - 商品基础信息区域
    private FrameLayout id_view_good_choose_sku_item_layout_img;
    /**
     * Shared by the product main image and the selected SKU image; whichever Glide request into
     * this view was started last is the one that ends up shown.
     */
    private RoundImageView id_view_good_choose_sku_item_img;
    private RecommendTagView id_view_good_choose_sku_item_img_recommend;
    private LinearLayout id_view_good_choose_sku_item_layout_info;
    private TextView id_view_good_choose_sku_item_tv_name;
    private TextView id_view_good_choose_sku_item_tv_money_tip;
    private TextView id_view_good_choose_sku_item_tv_price;
    /**
     * Shows the struck-through market price and is hidden whenever isShowMarketPrice returns
     * false.
     */
    private StrikePriceTextView id_view_good_choose_sku_item_tv_mark_price_line;
    private TextView id_view_good_choose_sku_item_tv_nums;
    private TextView id_view_good_choose_sku_item_tv_showprice;
    private TextView id_view_good_choose_sku_item_tv_zhekou;
    private TextView id_view_good_choose_sku_item_tv_free_shipping;
    private TextView id_view_good_choose_sku_item_tv_return_rule;
    private LinearLayout id_view_good_choose_sku_item_layout_count;
    private TextView id_view_good_choose_sku_item_tv_goodlook;
    private TextView id_view_good_choose_sku_item_tv_goodlike;
    private TextView id_view_good_choose_sku_item_tv_goodcollects;

    // 控件声明 - 规格选择区域（规格标题+标签）
    private LinearLayout id_view_good_choose_sku_item_layout_sku_wrap; // 规格选择整体容器
    /**
     * refreshBottomSkuTagSelect styles children by position, treating child i as SKU i, so SKU
     * tags are added here strictly in SKU order.
     */
    private LinearLayout id_view_good_choose_sku_item_ll_sku_tag; // 下方横向SKU标签列表
    /**
     * Holds the pooled spec rows in the same order as mSpecLinePool.
     */
    private LinearLayout id_view_good_choose_sku_item_ll_spec_wrap; // 规格动态父容器

    // 控件声明 - SKU款式信息区域
    private LinearLayout id_view_good_choose_sku_item_layout_sku_info;
    private TextView id_view_good_choose_sku_item_tv_sku_price;
    private TextView id_view_good_choose_sku_item_tv_sku_num;
    private TextView id_view_good_choose_sku_item_tv_sku_unit;
    private TextView id_view_good_choose_sku_item_tv_sku_market_price;
    private TextView id_view_good_choose_sku_item_tv_sku_cost_price;
    private TextView id_view_good_choose_sku_item_tv_sku_weight;
    private TextView id_view_good_choose_sku_item_tv_sku_volume;
    private TextView id_view_good_choose_sku_item_tv_sku_zhekou;

    // 控件声明 - 底部按钮
    private TextView id_view_good_choose_sku_item_tv_cancel;
    private TextView id_view_good_choose_sku_item_tv_sure;

    // 全局变量
    private View view;
    /**
     * Kept for the confirm button, which copies its name onto the selected SKU and passes it to
     * the listener.
     */
    private GoodSpuBean mSpuBean;
    /**
     * Filled by setData with what copy() returns for each SKU of the SPU; final, so it is cleared
     * and refilled rather than replaced.
     */
    private final List<GoodSkuBean> mSkuList = new ArrayList<>();
    /**
     * Index into mSkuList read by every refresh; clicks change it, and the refresh methods reset
     * it to 0 when it is past the end of the list.
     */
    private int mSelectSkuIndex = 0;
    /**
     * Spec key to its distinct values. LinkedHashMap order plus list order keep first-seen order,
     * and that order fixes both the row order and the value order on screen.
     */
    private Map<String, List<String>> mSpecAllMap = new LinkedHashMap<>();
    /**
     * Maps the spec values of one SKU, joined with SPEC_COMBINE_SPLIT in that SKU's binding order,
     * to the SKU index. Lookups build the same string, so they only match SKUs whose bindings list
     * the keys in the same order.
     */
    private Map<String, Integer> mSpecCombineToSkuIndexMap = new LinkedHashMap<>();
    private OnSelectSkuListener mOnSelectSkuListener;


    // ===================== 视图池 =====================
    private final List<LinearLayout> mSpecLinePool = new ArrayList<>();
    /**
     * Value tags are pooled per spec key, not per row, so the same TextViews serve a key wherever
     * its row lands.
     */
    private final Map<String, List<TextView>> mSpecValueTagPool = new HashMap<>();
    private final Map<String, LinearLayout> mSpecValWrapPool = new HashMap<>();
    /**
     * Indexed by SKU position; tags past the current SKU count are hidden, not removed.
     */
    private final List<TextView> mSkuTagPool = new ArrayList<>();

    /**
     * Layout resource inflated by onCreateView; it has to contain every id looked up in
     * initAllFindViewById, because the refresh methods call into those views without null checks.
     */
    protected int getLayoutId() {
        return R.layout.view_good_choose_sku_item;
    }

    /**
     * Called by the confirm button with the SPU, the selected SKU object from mSkuList, and that
     * SKU's index in the list.
     */
    public interface OnSelectSkuListener {
        void onSelectConfirm(GoodSpuBean spuBean, GoodSkuBean selectSku, int skuIndex);
    }

    /**
     * Both constructors inflate and bind the layout right away, so every view field is set before
     * any public method can run.
     */
    public ViewGoodChooseSkuItem(Context context) {
        super(context);
        initView(context, null);
    }

    public ViewGoodChooseSkuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Treats null and whitespace-only text alike, so a name made of spaces falls back to the
     * defaults just as null does.
     */
    public boolean isStrEmpty(String str) {
        return str == null || TextUtils.isEmpty(str.trim());
    }

    /**
     * Searches the inflated child layout held in view, not this container; it only works after
     * onCreateView has assigned view.
     */
    public <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    /**
     * Rounds to the nearest pixel. At density 1.5, 5 dp gives 7.5 + 0.5 = 8.0, which is cast to 8
     * px; at density 2.0, 15 dp gives 30.5, which is cast to 30.
     */
    private int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Green with white text when the tag's position equals mSelectSkuIndex, otherwise a grey
     * outline with dark text.
     */
    private void setSkuTagBg(TextView tv, int index) {
        if (index == mSelectSkuIndex) {
            tv.setBackgroundResource(R.drawable.shape_tag_green_bg);
            tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.shape_tag_stroke_gray);
            tv.setTextColor(getResources().getColor(R.color.text333));
        }
    }

    /**
     * Same two looks as the SKU tags, but chosen by a flag because spec value tags have no index
     * tied to the selection.
     */
    private void setTopSpecTagBg(TextView tv, boolean isSelect) {
        if (isSelect) {
            tv.setBackgroundResource(R.drawable.shape_tag_green_bg);
            tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.shape_tag_stroke_gray);
            tv.setTextColor(getResources().getColor(R.color.text333));
        }
    }

    /**
     * Setting a background resource can replace the view's padding with the drawable's own
     * padding, so the four padding values are read first and written back afterwards.
     */
    public void setBackgroundResourceWithPadding(View view, int resId) {
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        view.setBackgroundResource(resId);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Both overloads cast the context to Activity, so they need an Activity context. runOnUiThread
     * lets them be called from any thread.
     */
    public void showSnackToast(String msg) {
        ((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(), msg));
    }

    /**
     * The string resource is resolved inside the posted action, when it runs on the UI thread.
     */
    public void showSnackToast(int strResId) {
        ((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(), WordUtil.getString(strResId) + ""));
    }


    /**
     * Rebuilds both maps from scratch; a null or empty list leaves them empty, which makes
     * createTopSpecLayout hide all rows. Example: SKU 0 binds Color=Red, Size=S; SKU 1 binds
     * Color=Red, Size=M; SKU 2 binds Color=Blue, Size=S. The result is Color -> [Red, Blue] and
     * Size -> [S, M], with Red,S -> 0, Red,M -> 1 and Blue,S -> 2.
     */
    private void initSpecDataMap(List<GoodSkuBean> skuList) {
        mSpecAllMap.clear();
        mSpecCombineToSkuIndexMap.clear();
        if (skuList == null || skuList.isEmpty()) return;

        for (int skuIndex = 0; skuIndex < skuList.size(); skuIndex++) {
            GoodSkuBean sku = skuList.get(skuIndex);
            List<GoodSkuSpecBindBean> bindList = sku.getBindSpecList();
            // SKUs without bindings add nothing to either map, so no spec value click can select
            // them. They are reached through the lower tag row or as the default index 0.
            if (bindList == null || bindList.isEmpty()) {
                continue;
            }
            StringBuilder skuSpecCombine = new StringBuilder();
            boolean allSpecValid = true;

            for (GoodSkuSpecBindBean bindBean : bindList) {
                String specKey = bindBean.getSpec_key_name();
                String specVal = bindBean.getSpec_val();
                // An empty key or value stops this SKU's scan. Values read before it are already
                // in mSpecAllMap, but the SKU gets no combination entry.
                if (isStrEmpty(specKey) || isStrEmpty(specVal)) {
                    allSpecValid = false;
                    break;
                }
                skuSpecCombine.append(specVal).append(SPEC_COMBINE_SPLIT);

                if (!mSpecAllMap.containsKey(specKey)) {
                    mSpecAllMap.put(specKey, new ArrayList<>());
                }
                List<String> valList = mSpecAllMap.get(specKey);
                // The contains check keeps each value once per key, so a value shared by many SKUs
                // shows as a single tag.
                if (!valList.contains(specVal)) {
                    valList.add(specVal);
                }
            }

            if (allSpecValid) {
                String combineStr = skuSpecCombine.toString();
                // Drops the trailing separator, so Red,S, becomes Red,S. Both lookup helpers trim
                // the same way so that their strings match these keys.
                if (combineStr.endsWith(SPEC_COMBINE_SPLIT)) {
                    combineStr = combineStr.substring(0, combineStr.length() - 1);
                }
                if (!isStrEmpty(combineStr)) {
                    // If two SKUs produce the same combination, the later index overwrites the
                    // earlier one, so lookups return the later SKU.
                    mSpecCombineToSkuIndexMap.put(combineStr, skuIndex);
                }
            }
        }
    }

    /**
     * Fills the main price line from the selected SKU. With no SKUs, the price is blanked and the
     * struck-through market price is hidden.
     */
    private void refreshMainPriceBySelectSku() {
        if (mSkuList.isEmpty()) {
            id_view_good_choose_sku_item_tv_price.setText("");
            id_view_good_choose_sku_item_tv_mark_price_line.setVisibility(GONE);
            return;
        }
        // Clamps a stale index, for example after the list shrank, so the get below stays in
        // range; the clamped value is written back to the shared field.
        if (mSelectSkuIndex >= mSkuList.size()) {
            mSelectSkuIndex = 0;
        }
        GoodSkuBean selectSku = mSkuList.get(mSelectSkuIndex);
        BigDecimal goodPrice = selectSku.getGoodPrice();
        BigDecimal marketPrice = selectSku.getGoodMarketPrice();

        id_view_good_choose_sku_item_tv_price.setText(String.valueOf(goodPrice));
        if (isShowMarketPrice(marketPrice, goodPrice)) {
            id_view_good_choose_sku_item_tv_mark_price_line.setVisibility(VISIBLE);
            id_view_good_choose_sku_item_tv_mark_price_line.setText(SYMBOL_MONEY + marketPrice);
        } else {
            id_view_good_choose_sku_item_tv_mark_price_line.setVisibility(GONE);
        }
    }

    /**
     * Shows the market price only when it is positive and differs from the sale price; null counts
     * as zero. compareTo ignores scale, so 99 against 99.00 counts as equal and gives false. 120
     * against 99 gives true, and 0 against 99 gives false.
     */
    public static boolean isShowMarketPrice(BigDecimal marketPrice, BigDecimal salePrice) {
        if (marketPrice == null) {
            marketPrice = BigDecimal.ZERO;
        }
        if (salePrice == null) {
            salePrice = BigDecimal.ZERO;
        }
        boolean bigger = marketPrice.compareTo(BigDecimal.ZERO) > 0;
        boolean different = marketPrice.compareTo(salePrice) != 0;
        return bigger && different;
    }

    /**
     * 创建顶部全维度规格布局
     * 复用view池，避免重复创建
     */
    private void createTopSpecLayout() {
        // 当前选中SKU是否没有绑定规格
        boolean isSelectSkuNoSpec = (mSelectSkuIndex < mSkuList.size())
                && (mSkuList.get(mSelectSkuIndex) == null
                || mSkuList.get(mSelectSkuIndex).getBindSpecList() == null
                || mSkuList.get(mSelectSkuIndex).getBindSpecList().isEmpty());

        // isSelectSkuNoSpec is evaluated before the clamp below, so an out-of-range index counts
        // as a SKU with specs. When the selected SKU has no bindings, every value tag is drawn
        // grey and clicking one only shows a toast.
        LinearLayout mainWrap = id_view_good_choose_sku_item_ll_spec_wrap;

        // 空数据兜底：隐藏所有
        if (mSpecAllMap.isEmpty() || mSkuList.isEmpty()) {
            // Rows are only hidden, so the pooled views and their children stay ready for reuse
            // when data returns.
            for (LinearLayout line : mSpecLinePool) {
                line.setVisibility(GONE);
            }
            return;
        }

        // 统一防护：保证选中索引合法
        if (mSelectSkuIndex >= mSkuList.size()) {
            mSelectSkuIndex = 0;
        }

        // 提取规格键，计算键文字的最大宽度
        Set<String> specKeySet = mSpecAllMap.keySet();
        // Copied into a list so that rows can be addressed by position; key i always uses pooled
        // row i.
        List<String> specKeyList = new ArrayList<>(specKeySet);

        // Every key is measured with its suffix at the same text size the key tags use, and the
        // widest one sets a single width for all rows so the value columns line up. Example: if
        // the widest key measures 80 px at density 2.0, the width is 80 + dp2px(20) = 80 + 40 =
        // 120 px.
        Paint paintKey = new Paint();
        float spTextSize = getResources().getDimension(R.dimen.sp_20);
        paintKey.setTextSize(spTextSize);
        int maxKeyWidth = 0;
        for (String key : specKeySet) {
            int keyWidth = (int) paintKey.measureText(key + SPEC_KEY_SUFFIX);
            if (keyWidth > maxKeyWidth) {
                maxKeyWidth = keyWidth;
            }
        }
        // 键宽度额外加宽
        int finalMaxKeyWidth = maxKeyWidth + dp2px(SPEC_KEY_PADDING_EXTRA_DP);

        // 遍历规格行：复用池 or 新建，不重复创建
        for (int i = 0; i < specKeyList.size(); i++) {
            String specKey = specKeyList.get(i);
            List<String> specValList = mSpecAllMap.get(specKey);
            if (specValList == null || specValList.isEmpty()) continue;

            // ========== 一行规格父容器：复用池，无重复创建 ==========
            LinearLayout specLine;
            // Reuses row i when the pool has one. A new row is added to both the pool and the
            // container, so the two keep the same order.
            if (i < mSpecLinePool.size()) {
                specLine = mSpecLinePool.get(i);
                specLine.setVisibility(VISIBLE);
            } else {
                specLine = new LinearLayout(getContext());
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lineParams.bottomMargin = dp2px(SPEC_LINE_BOTTOM_MARGIN_DP);
                specLine.setLayoutParams(lineParams);
                specLine.setOrientation(LinearLayout.HORIZONTAL);
                specLine.setGravity(CENTER_VERTICAL);
                mSpecLinePool.add(specLine);
                mainWrap.addView(specLine);
            }

            // ========== 规格键标签：复用池，固定宽度，容纳所有键 ==========
            TextView keyTag = (TextView) specLine.getChildAt(0);
            // A fresh row has no child at index 0, so each row creates its key tag once and then
            // keeps it as the row's first child.
            if (keyTag == null) {
                keyTag = new TextView(getContext());
                // 键设固定宽度，容纳最长键
                keyTag.setLayoutParams(new LinearLayout.LayoutParams(finalMaxKeyWidth, LayoutParams.WRAP_CONTENT));
                keyTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_20));
                keyTag.setTextColor(getResources().getColor(R.color.text666));
                // 用padding控制内边距
                keyTag.setPadding(dp2px(TAG_PADDING_HORIZONTAL_DP), dp2px(TAG_PADDING_VERTICAL_DP),
                        dp2px(TAG_PADDING_HORIZONTAL_DP), dp2px(TAG_PADDING_VERTICAL_DP));
                setBackgroundResourceWithPadding(keyTag, R.drawable.shape_tag_blue_bg);
                specLine.addView(keyTag);
            }
            // 更新键宽度，各行对齐
            keyTag.getLayoutParams().width = finalMaxKeyWidth;
            keyTag.setText(specKey + SPEC_KEY_SUFFIX);

            // ========== 规格值容器：复用池，无重复创建 ==========
            LinearLayout specValWrap;
            // Value containers and value tag lists are pooled by spec key; the key's container moves
            // into the row that now shows that key, in place of another key's.
            if (mSpecValWrapPool.containsKey(specKey)) {
                specValWrap = mSpecValWrapPool.get(specKey);
            } else {
                specValWrap = new LinearLayout(getContext());
                // 值容器占满键标签之外的剩余宽度
                specValWrap.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                specValWrap.setOrientation(LinearLayout.HORIZONTAL);
                mSpecValWrapPool.put(specKey, specValWrap);
            }
            // Nothing changes when the key's container already sits in this row. Otherwise it is
            // detached from its old row, and any container at index 1 here (another key's) is
            // removed and stays in its pool until that key is drawn again. The container then
            // becomes this row's second child, after the key tag.
            if (specValWrap.getParent() != specLine) {
                if (specValWrap.getParent() != null) ((LinearLayout) specValWrap.getParent()).removeView(specValWrap);
                if (specLine.getChildCount() > 1) specLine.removeViewAt(1);
                specLine.addView(specValWrap);
            }

            // 1. 拿当前SKU的规格绑定信息
            GoodSkuSpecBindBean selectSkuSpec = null;
            // Looks up the selected SKU's binding for this key. A missing binding leaves the
            // current value empty, and since every pooled value is non-blank, no tag in this row
            // is then drawn as selected.
            List<GoodSkuSpecBindBean> selectSpecList = mSkuList.get(mSelectSkuIndex).getBindSpecList();
            if (selectSpecList != null) {
                for (GoodSkuSpecBindBean bean : selectSpecList) {
                    if (specKey.equals(bean.getSpec_key_name())) {
                        selectSkuSpec = bean;
                        break;
                    }
                }
            }
            String currentSelectSpecVal = selectSkuSpec != null ? selectSkuSpec.getSpec_val() : "";

            // 2. 规格值标签池，无重复创建
            List<TextView> tagList;
            if (mSpecValueTagPool.containsKey(specKey)) {
                tagList = mSpecValueTagPool.get(specKey);
            } else {
                tagList = new ArrayList<>();
                mSpecValueTagPool.put(specKey, tagList);
            }

            // 3. 遍历当前规格下所有可选值，创建/复用标签
            for (int j = 0; j < specValList.size(); j++) {
                String specVal = specValList.get(j);
                TextView valTag;

                // Tag j is reused for value j. New tags get a left margin equal to the horizontal
                // padding and are appended, so the list order and the child order match.
                if (j < tagList.size()) {
                    valTag = tagList.get(j);
                } else {
                    valTag = new TextView(getContext());
                    LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    tagParams.leftMargin = dp2px(TAG_PADDING_HORIZONTAL_DP);
                    valTag.setLayoutParams(tagParams);
                    valTag.setPadding(dp2px(TAG_PADDING_HORIZONTAL_DP), dp2px(TAG_PADDING_VERTICAL_DP),
                            dp2px(TAG_PADDING_HORIZONTAL_DP), dp2px(TAG_PADDING_VERTICAL_DP));
                    valTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_20));
                    tagList.add(valTag);
                    specValWrap.addView(valTag);
                }

                // 赋值文本，强制可见
                valTag.setText(specVal);
                // Forced visible because an earlier product with more values for this key may have
                // hidden this pooled tag in step 4.
                valTag.setVisibility(VISIBLE);
                boolean isSelected = specVal.equals(currentSelectSpecVal);
                // canSelect asks whether swapping only this key's value in the selected SKU's
                // combination lands on a known SKU. Values that are reachable only by changing two
                // keys at once are therefore drawn grey.
                boolean canSelect = hasValidSkuAfterSelect(selectSpecList, specKey, specVal);

                // isSelectSkuNoSpec时直接灰态，否则正常选中/可选态
                if (isSelectSkuNoSpec) {
                    // Grey outline with light text, the same look as an unavailable value, whether
                    // or not the value matches.
                    valTag.setBackgroundResource(R.drawable.shape_tag_stroke_gray);
                    valTag.setTextColor(getResources().getColor(R.color.text999));
                } else {
                    setSpecTagVisualStyle(valTag, isSelected, canSelect);
                }

                // 标签点击：当前SKU无规格时直接提示，否则切换到对应SKU
                boolean finalIsSelectSkuNoSpec = isSelectSkuNoSpec;
                // The listener is replaced on every rebuild and captures this pass's key, value
                // and no-spec flag, so it acts on the layout as it was last drawn.
                valTag.setOnClickListener(v -> {
                    if (finalIsSelectSkuNoSpec) {
                        showSnackToast(WordUtil.getString(R.string.str_sku_nogood_tip));
                        return;
                    }
                    // A grey value also ends up here. Its lookup returns null and gives the same
                    // toast as the no-spec case.
                    Integer targetSkuIndex = findSkuIndexBySingleSpecVal(specKey, specVal);
                    if (targetSkuIndex == null) {
                        showSnackToast(WordUtil.getString(R.string.str_sku_nogood_tip));
                        return;
                    }
                    // The index is set first. The spec rows are then rebuilt, which re-evaluates
                    // the selection and the greying, and after that the lower tags, price and
                    // details read the new index.
                    mSelectSkuIndex = targetSkuIndex;
                    createTopSpecLayout();
                    refreshBottomSkuTagSelect();
                    refreshMainPriceBySelectSku();
                    refreshSelectSkuInfo();
                });
            }

            // 4. 隐藏多余标签，无残留
            for (int j = specValList.size(); j < tagList.size(); j++) {
                tagList.get(j).setVisibility(GONE);
            }
        }

        // 5. 隐藏多余规格行，无残留
        for (int i = specKeyList.size(); i < mSpecLinePool.size(); i++) {
            // Rows beyond the current key count are hidden; the containers inside them stay pooled
            // by key and move to another row if their key shows up again.
            mSpecLinePool.get(i).setVisibility(GONE);
        }
    }

    /**
     * 辅助方法：在当前选中SKU的规格上替换被点击的规格值，找到对应的SKU索引
     */
    private Integer findSkuIndexBySingleSpecVal(String clickSpecKey, String clickSpecVal) {
        // 1. 边界判空
        if (mSkuList.isEmpty() || mSelectSkuIndex >= mSkuList.size()) {
            // Returns null rather than throwing when no SKU is selected or the selected SKU has no
            // bindings, and the click handler treats null as a missing SKU.
            return null;
        }

        // 2. 取当前选中SKU的绑定规格
        List<GoodSkuSpecBindBean> currentSpecList = mSkuList.get(mSelectSkuIndex).getBindSpecList();
        if (currentSpecList == null || currentSpecList.isEmpty()) {
            return null;
        }

        // 3. 构建最终规格组合：当前所有规格 + 点击替换后的规格
        List<String> finalSpecValList = new ArrayList<>();
        // Example with the maps from initSpecDataMap and SKU 1 (Red,M) selected. Clicking
        // Color=Blue builds Blue,M, which is not a key, so null comes back. Clicking Size=S builds
        // Red,S and returns 0.
        for (GoodSkuSpecBindBean bindBean : currentSpecList) {
            String specKey = bindBean.getSpec_key_name();
            String specVal = bindBean.getSpec_val();
            // 点击键对应的值为新值，其他为当前值
            if (clickSpecKey.equals(specKey)) {
                specVal = clickSpecVal;
            }
            finalSpecValList.add(specVal);
        }

        // 4. 拼接成规格组合字符串
        StringBuilder combineBuilder = new StringBuilder();
        for (String val : finalSpecValList) {
            combineBuilder.append(val).append(SPEC_COMBINE_SPLIT);
        }
        String combineStr = combineBuilder.toString();
        if (combineStr.endsWith(SPEC_COMBINE_SPLIT)) {
            combineStr = combineStr.substring(0, combineStr.length() - 1);
        }

        // 5. 查映射表，找到对应的SKU索引
        return mSpecCombineToSkuIndexMap.get(combineStr);
    }

    /**
     * 辅助方法：判断当前规格选择中替换某个规格值后，是否存在有效SKU（用于规格可选/不可选置灰）
     */
    private boolean hasValidSkuAfterSelect(List<GoodSkuSpecBindBean> currentSelectSpecList, String clickSpecKey, String testSpecVal) {
        // Builds the combination the same way as findSkuIndexBySingleSpecVal but only tests that
        // it is present. With SKU 1 (Red,M) selected, Red and M test true and S tests true through
        // Red,S. Blue tests false through Blue,M.
        if (currentSelectSpecList == null || currentSelectSpecList.isEmpty()) {
            return false;
        }

        // 构建测试用的规格组合
        List<String> testSpecValList = new ArrayList<>();
        for (GoodSkuSpecBindBean bindBean : currentSelectSpecList) {
            String specKey = bindBean.getSpec_key_name();
            String specVal = bindBean.getSpec_val();
            if (clickSpecKey.equals(specKey)) {
                specVal = testSpecVal;
            }
            testSpecValList.add(specVal);
        }

        // 拼接测试组合，查映射表是否有效
        StringBuilder testCombineBuilder = new StringBuilder();
        for (String val : testSpecValList) {
            testCombineBuilder.append(val).append(SPEC_COMBINE_SPLIT);
        }
        String testCombineStr = testCombineBuilder.toString();
        if (testCombineStr.endsWith(SPEC_COMBINE_SPLIT)) {
            testCombineStr = testCombineStr.substring(0, testCombineStr.length() - 1);
        }

        return mSpecCombineToSkuIndexMap.containsKey(testCombineStr);
    }

    /**
     * 规格标签的可视化样式：绿/灰/置灰
     *
     * @param tv         标签TextView
     * @param isSelected 是否是当前选中的值
     * @param canSelect  是否是可选中的值
     */
    private void setSpecTagVisualStyle(TextView tv, boolean isSelected, boolean canSelect) {
        // Unavailable is checked first, so a value that is both selected and unavailable is drawn
        // grey with light text.
        if (!canSelect) {
            // 不可选：置灰标签
            tv.setBackgroundResource(R.drawable.shape_tag_stroke_gray);
            tv.setTextColor(getResources().getColor(R.color.text999));
        } else {
            // 可选中/已选中，用绿/灰样式
            setTopSpecTagBg(tv, isSelected);
        }
    }


    /**
     * Restyles each child by position only, without touching text or listeners. Hidden extra tags
     * are restyled too, which has no visible effect.
     */
    private void refreshBottomSkuTagSelect() {
        int childCount = id_view_good_choose_sku_item_ll_sku_tag.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = id_view_good_choose_sku_item_ll_sku_tag.getChildAt(i);
            if (child instanceof TextView) {
                setSkuTagBg((TextView) child, i);
            }
        }
    }

    /**
     * Builds or reuses one tag per SKU in list order. With no SKUs it hides every pooled tag and
     * leaves the rest alone.
     */
    private void createSkuTagView() {
        LinearLayout mainWrap = id_view_good_choose_sku_item_ll_sku_tag;

        if (mSkuList.isEmpty()) {
            for (TextView tag : mSkuTagPool) {
                tag.setVisibility(GONE);
            }
            return;
        }

        for (int i = 0; i < mSkuList.size(); i++) {
            GoodSkuBean sku = mSkuList.get(i);
            TextView skuTag;

            if (i < mSkuTagPool.size()) {
                skuTag = mSkuTagPool.get(i);
                skuTag.setVisibility(VISIBLE);
            } else {
                skuTag = new TextView(getContext());
                LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The smaller first-tag left margin is set only when a tag is created at position
                // 0. Reused tags keep their creation margins, which still match because the pool
                // is indexed by position.
                tagParams.setMargins(
                        i == 0 ? dp2px(SKU_TAG_FIRST_MARGIN_DP) : dp2px(SKU_TAG_MARGIN_HORIZONTAL_DP),
                        dp2px(SKU_TAG_MARGIN_VERTICAL_DP),
                        dp2px(SKU_TAG_MARGIN_HORIZONTAL_DP),
                        dp2px(SKU_TAG_MARGIN_VERTICAL_DP)
                );
                skuTag.setLayoutParams(tagParams);
                skuTag.setPadding(dp2px(8), dp2px(4), dp2px(8), dp2px(4));
                skuTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_20));
                mSkuTagPool.add(skuTag);
                mainWrap.addView(skuTag);
            }

            // A blank spec text falls back to DEFAULT_SKU_SPEC_NAME.
            String specText = isStrEmpty(sku.getSpecText()) ? DEFAULT_SKU_SPEC_NAME : sku.getSpecText();
            skuTag.setText(specText);
            setSkuTagBg(skuTag, i);

            int index = i;
            // Unlike the spec click, this restyles the tags before rebuilding the spec rows. Each
            // step reads only mSelectSkuIndex, so the end state is the same.
            skuTag.setOnClickListener(v -> {
                mSelectSkuIndex = index;
                refreshBottomSkuTagSelect();
                createTopSpecLayout();
                refreshMainPriceBySelectSku();
                refreshSelectSkuInfo();
            });
        }

        for (int i = mSkuList.size(); i < mSkuTagPool.size(); i++) {
            mSkuTagPool.get(i).setVisibility(GONE);
        }
    }

    /**
     * Fills the SKU detail block and the top discount tag from the selected SKU, and loads the SKU
     * image when one is set. With no SKUs only the detail texts are blanked; the image and the
     * discount tag keep their previous state.
     */
    private void refreshSelectSkuInfo() {
        if (mSkuList.isEmpty()) {
            id_view_good_choose_sku_item_tv_sku_price.setText("");
            id_view_good_choose_sku_item_tv_sku_market_price.setText("");
            id_view_good_choose_sku_item_tv_sku_cost_price.setText("");
            id_view_good_choose_sku_item_tv_sku_num.setText("");
            id_view_good_choose_sku_item_tv_sku_unit.setText("");
            id_view_good_choose_sku_item_tv_sku_weight.setText("");
            id_view_good_choose_sku_item_tv_sku_volume.setText("");
            id_view_good_choose_sku_item_tv_sku_zhekou.setText("");
            return;
        }

        if (mSelectSkuIndex >= mSkuList.size()) {
            mSelectSkuIndex = 0;
        }
        GoodSkuBean sku = mSkuList.get(mSelectSkuIndex);

        id_view_good_choose_sku_item_tv_sku_price.setText(SYMBOL_MONEY + sku.getGoodPrice());
        id_view_good_choose_sku_item_tv_sku_market_price.setText(SYMBOL_MONEY + sku.getGoodMarketPrice());
        // The cost price is never shown: the text is the money symbol followed by the mask,
        // whatever the SKU holds.
        id_view_good_choose_sku_item_tv_sku_cost_price.setText(SYMBOL_MONEY + COST_PRICE_MASK);
        id_view_good_choose_sku_item_tv_sku_num.setText(sku.getGoodNums() + "");

        String unit = isStrEmpty(sku.getGoodUnit()) ? DEFAULT_GOOD_UNIT : sku.getGoodUnit();
        id_view_good_choose_sku_item_tv_sku_unit.setText(unit);

        String weightUnit = isStrEmpty(sku.getWeightUnit()) ? DEFAULT_WEIGHT_UNIT : sku.getWeightUnit();
        // The unit is appended with no space, so a weight of 2.5 with unit kg gives 2.5kg.
        id_view_good_choose_sku_item_tv_sku_weight.setText(sku.getGoodWeight() + weightUnit);

        String lenUnit = isStrEmpty(sku.getVolLenUnit()) ? "" : sku.getVolLenUnit();
        String widUnit = isStrEmpty(sku.getVolWidUnit()) ? "" : sku.getVolWidUnit();
        String hgtUnit = isStrEmpty(sku.getVolHeiUnit()) ? "" : sku.getVolHeiUnit();
        // Each dimension is formatted to two decimals with %.2f and followed by its own unit,
        // which is empty when blank. String.format uses the default locale, so the decimal mark
        // follows the device setting.
        String volume = String.format("%.2f", sku.getGoodVolumeLength()) + lenUnit + VOLUME_SPLIT_MULTIPLY
                + String.format("%.2f", sku.getGoodVolumeWidth()) + widUnit + VOLUME_SPLIT_MULTIPLY
                + String.format("%.2f", sku.getGoodVolumeHeight()) + hgtUnit;
        id_view_good_choose_sku_item_tv_sku_volume.setText(volume);

        // A SKU that is not custom gives the system text, and 100 gives DISCOUNT_NO. Any other
        // value is divided by 10.0, so 75 becomes 7.5 plus the discount word, with one decimal
        // because the division is done in double.
        String zhekouStr = (sku.getIsCustomZhekou() == STATE_NO) ?
                WordUtil.getString(R.string.str_good_zhekou_system)
                : (sku.getGoodZhekou() == DISCOUNT_FULL) ?
                DISCOUNT_NO
                : (sku.getGoodZhekou() / 10.0) + WordUtil.getString(R.string.str_zhekou);
        id_view_good_choose_sku_item_tv_sku_zhekou.setText(zhekouStr + "");

        // 加载SKU图片
        String imgPath = sku.getSkuImg();
        // A blank SKU image keeps whatever image is already shown. The load runs only for an
        // Activity context, so other contexts skip it.
        if (!isStrEmpty(imgPath)) {
            Context context = getContext();
            if (context instanceof Activity) {
                Glide.with((Activity) context)
                        .load(imgPath)
                        .placeholder(R.mipmap.ic_nodata)
                        .error(R.mipmap.ic_no_img)
                        .into(id_view_good_choose_sku_item_img);
            }
        }

        int zhekouBgRes;
        String zhekouText;
        // The top tag uses the same text rules and adds colour: green for the system discount, and
        // red for any custom value, DISCOUNT_FULL included.
        if (sku.getIsCustomZhekou() == STATE_NO) {
            zhekouText = WordUtil.getString(R.string.str_good_zhekou_system);
            zhekouBgRes = R.drawable.shape_tag_green_bg;
        } else {
            int zhekou = sku.getGoodZhekou();
            zhekouText = zhekou == DISCOUNT_FULL ? DISCOUNT_NO : zhekou / 10.0 + WordUtil.getString(R.string.str_zhekou);
            zhekouBgRes = R.drawable.shape_tag_red_bg;
        }
        id_view_good_choose_sku_item_tv_zhekou.setText(zhekouText);
        setBackgroundResourceWithPadding(id_view_good_choose_sku_item_tv_zhekou, zhekouBgRes);
    }

    /**
     * Inflated without a parent, so the root layout params from the XML are not applied, and
     * initView adds the result with MATCH_PARENT both ways. The view field must be set before
     * initAllFindViewById, which reads it through findView.
     */
    private View onCreateView() {
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        initAllFindViewById();
        return view;
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = onCreateView();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // An empty click listener makes this container clickable, so taps on its empty areas are
        // consumed instead of reaching the views behind it.
        setOnClickListener(v -> {
        });

        // 关闭按钮：隐藏弹窗
        id_view_good_choose_sku_item_img_close.setOnClickListener(v -> {
            // Hiding keeps mSelectSkuIndex and all the data, so showing the view again without
            // setData shows the same selection.
            setVisibility(GONE);
        });

        // 取消按钮：隐藏弹窗
        id_view_good_choose_sku_item_tv_cancel.setOnClickListener(v -> {
            setVisibility(GONE);
        });

        id_view_good_choose_sku_item_tv_sure.setOnClickListener(v -> {
            if (mSkuList == null || mSkuList.isEmpty()) {
                showSnackToast(R.string.str_sku_nosku_tip);
                return;
            }
            GoodSkuBean selectSku = mSkuList.get(mSelectSkuIndex);
            // Writes the SPU name onto the selected SKU object before it is handed on. mSpuBean is
            // non-null here, because setData fills mSkuList only from a non-null SPU.
            selectSku.setSpuGoodName(mSpuBean.getGoodName());
            if (mOnSelectSkuListener != null) {
                mOnSelectSkuListener.onSelectConfirm(mSpuBean, selectSku, mSelectSkuIndex);
            }
            setVisibility(GONE);
        });
    }

    /**
     * Binds every view field. updateZhuti runs last because it styles the name and price views
     * bound here.
     */
    private void initAllFindViewById() {
        id_view_good_choose_sku_item_tv_tips = findView(R.id.id_view_good_choose_sku_item_tv_tips);
        id_view_good_choose_sku_item_img_close = findView(R.id.id_view_good_choose_sku_item_img_close);

        id_view_good_choose_sku_item_layout_img = findView(R.id.id_view_good_choose_sku_item_layout_img);
        id_view_good_choose_sku_item_img = findView(R.id.id_view_good_choose_sku_item_img);
        id_view_good_choose_sku_item_img_recommend = findView(R.id.id_view_good_choose_sku_item_img_recommend);
        id_view_good_choose_sku_item_layout_info = findView(R.id.id_view_good_choose_sku_item_layout_info);
        id_view_good_choose_sku_item_tv_name = findView(R.id.id_view_good_choose_sku_item_tv_name);
        id_view_good_choose_sku_item_tv_money_tip = findView(R.id.id_view_good_choose_sku_item_tv_money_tip);
        id_view_good_choose_sku_item_tv_price = findView(R.id.id_view_good_choose_sku_item_tv_price);
        id_view_good_choose_sku_item_tv_mark_price_line = findView(R.id.id_view_good_choose_sku_item_tv_mark_price_line);
        id_view_good_choose_sku_item_tv_nums = findView(R.id.id_view_good_choose_sku_item_tv_nums);
        id_view_good_choose_sku_item_tv_showprice = findView(R.id.id_view_good_choose_sku_item_tv_showprice);
        id_view_good_choose_sku_item_tv_zhekou = findView(R.id.id_view_good_choose_sku_item_tv_zhekou);
        id_view_good_choose_sku_item_tv_free_shipping = findView(R.id.id_view_good_choose_sku_item_tv_free_shipping);
        id_view_good_choose_sku_item_tv_return_rule = findView(R.id.id_view_good_choose_sku_item_tv_return_rule);
        id_view_good_choose_sku_item_layout_count = findView(R.id.id_view_good_choose_sku_item_layout_count);
        id_view_good_choose_sku_item_tv_goodlook = findView(R.id.id_view_good_choose_sku_item_tv_goodlook);
        id_view_good_choose_sku_item_tv_goodlike = findView(R.id.id_view_good_choose_sku_item_tv_goodlike);
        id_view_good_choose_sku_item_tv_goodcollects = findView(R.id.id_view_good_choose_sku_item_tv_goodcollects);

        id_view_good_choose_sku_item_layout_sku_wrap = findView(R.id.id_view_good_choose_sku_item_layout_sku_wrap);
        id_view_good_choose_sku_item_ll_sku_tag = findView(R.id.id_view_good_choose_sku_item_ll_sku_tag);
        id_view_good_choose_sku_item_ll_spec_wrap = findView(R.id.id_view_good_choose_sku_item_ll_spec_wrap);

        id_view_good_choose_sku_item_layout_sku_info = findView(R.id.id_view_good_choose_sku_item_layout_sku_info);
        id_view_good_choose_sku_item_tv_sku_price = findView(R.id.id_view_good_choose_sku_item_tv_sku_price);
        id_view_good_choose_sku_item_tv_sku_num = findView(R.id.id_view_good_choose_sku_item_tv_sku_num);
        id_view_good_choose_sku_item_tv_sku_unit = findView(R.id.id_view_good_choose_sku_item_tv_sku_unit);
        id_view_good_choose_sku_item_tv_sku_market_price = findView(R.id.id_view_good_choose_sku_item_tv_sku_market_price);
        id_view_good_choose_sku_item_tv_sku_cost_price = findView(R.id.id_view_good_choose_sku_item_tv_sku_cost_price);
        id_view_good_choose_sku_item_tv_sku_weight = findView(R.id.id_view_good_choose_sku_item_tv_sku_weight);
        id_view_good_choose_sku_item_tv_sku_volume = findView(R.id.id_view_good_choose_sku_item_tv_sku_volume);
        id_view_good_choose_sku_item_tv_sku_zhekou = findView(R.id.id_view_good_choose_sku_item_tv_sku_zhekou);

        id_view_good_choose_sku_item_tv_cancel = findView(R.id.id_view_good_choose_sku_item_tv_cancel);
        id_view_good_choose_sku_item_tv_sure = findView(R.id.id_view_good_choose_sku_item_tv_sure);

        updateZhuti();
    }

    /**
     * Resets the selection to 0 on every call. Data is built before views, since
     * createTopSpecLayout reads the maps from initSpecDataMap. refreshSelectSkuInfo runs before
     * the main image load, so the main image request is the one that ends up shown.
     */
    public void setData(GoodSpuBean spuBean) {
        this.mSpuBean = spuBean;
        // A null SPU empties the data, the pools and both containers, then calls the refresh
        // methods, which blank their fields because mSkuList is empty. Name, flags and image keep
        // their previous content.
        if (spuBean == null) {
            mSkuList.clear();
            mSpecAllMap.clear();
            mSpecCombineToSkuIndexMap.clear();
            mSelectSkuIndex = 0;
            mSpecLinePool.clear();
            mSpecValueTagPool.clear();
            mSpecValWrapPool.clear();
            mSkuTagPool.clear();
            id_view_good_choose_sku_item_ll_spec_wrap.removeAllViews();
            id_view_good_choose_sku_item_ll_sku_tag.removeAllViews();
            refreshMainPriceBySelectSku();
            refreshSelectSkuInfo();
            return;
        }

        // 初始化SKU列表
        mSkuList.clear();
        mSelectSkuIndex = 0;
        if (spuBean.getSkuList() != null && spuBean.getSkuList().size() > 0) {
            for (GoodSkuBean sku : spuBean.getSkuList()) {
                // Stores what copy() returns for each SKU, so later writes such as the SPU name at
                // confirm go to those returned objects.
                mSkuList.add(sku.copy());
            }
        }

        initSpecDataMap(mSkuList);
        createSkuTagView();
        createTopSpecLayout();
        refreshMainPriceBySelectSku();
        refreshSelectSkuInfo();

        // 刷新商品基础信息
        id_view_good_choose_sku_item_tv_name.setText(isStrEmpty(spuBean.getGoodName()) ? "" : spuBean.getGoodName());
        id_view_good_choose_sku_item_tv_nums.setText(spuBean.getTotalStock() + "");
        // Here 0 is the green case with the show-price text, and any other value gives the
        // opposite text in red; shipping and return rule below use the reverse.
        int showPrice = spuBean.getGoodShowPrice();
        int showPriceBgRes;
        String showPriceText;
        if (showPrice == 0) {
            showPriceText = WordUtil.getString(R.string.str_good_showprice_yes);
            showPriceBgRes = R.drawable.shape_tag_green_bg;
        } else {
            showPriceText = WordUtil.getString(R.string.str_good_showprice_no);
            showPriceBgRes = R.drawable.shape_tag_red_bg;
        }
        id_view_good_choose_sku_item_tv_showprice.setText(showPriceText);
        setBackgroundResourceWithPadding(id_view_good_choose_sku_item_tv_showprice, showPriceBgRes);

        // Here 0 means not free shipping and gets the red tag; any other value shows the
        // free-shipping text in green.
        int shipping = spuBean.getIsFreeShipping();
        int shippingBgRes;
        String shippingText;
        if (shipping == 0) {
            shippingText = WordUtil.getString(R.string.str_good_is_free_shipping_no);
            shippingBgRes = R.drawable.shape_tag_red_bg;
        } else {
            shippingText = WordUtil.getString(R.string.str_good_is_free_shipping_yes);
            shippingBgRes = R.drawable.shape_tag_green_bg;
        }
        id_view_good_choose_sku_item_tv_free_shipping.setText(shippingText);
        setBackgroundResourceWithPadding(id_view_good_choose_sku_item_tv_free_shipping, shippingBgRes);

        int rule = spuBean.getReturnRule();
        int ruleBgRes;
        String ruleText;
        // 0 shows the no-return text in red; any other value shows the return text in green.
        if (rule == 0) {
            ruleText = WordUtil.getString(R.string.str_good_return_rule_no_tip);
            ruleBgRes = R.drawable.shape_tag_red_bg;
        } else {
            ruleText = WordUtil.getString(R.string.str_good_return_rule_yes_tip);
            ruleBgRes = R.drawable.shape_tag_green_bg;
        }
        id_view_good_choose_sku_item_tv_return_rule.setText(ruleText);
        setBackgroundResourceWithPadding(id_view_good_choose_sku_item_tv_return_rule, ruleBgRes);

        id_view_good_choose_sku_item_tv_goodlook.setText(String.valueOf(spuBean.getGoodLooked()));
        id_view_good_choose_sku_item_tv_goodlike.setText(String.valueOf(spuBean.getGoodLikes()));
        id_view_good_choose_sku_item_tv_goodcollects.setText(String.valueOf(spuBean.getGoodCollects()));

        // 加载商品主图
        String mainImgPath = spuBean.getGoodImg() == null ? "" : spuBean.getGoodImg().trim();
        if (!isStrEmpty(mainImgPath)) {
            Context context = getContext();
            if (context instanceof Activity) {
                Glide.with((Activity) context)
                        .load(mainImgPath)
                        .placeholder(R.mipmap.ic_nodata)
                        .error(R.mipmap.ic_no_img)
                        .into(id_view_good_choose_sku_item_img);
            }
        } else {
            // With no main image path, a fixed placeholder is set directly instead of through
            // Glide.
            id_view_good_choose_sku_item_img.setImageResource(R.mipmap.ic_no_img_b);
        }

        // Only the exact value 1 shows the recommend badge.
        id_view_good_choose_sku_item_img_recommend.setVisibility(
                spuBean.getIsRecommend() == 1 ? VISIBLE : GONE
        );
    }

    /**
     * Reads the theme colour from APPThemeUtil on each call, so calling it again recolours the
     * name, price and money tip with the current theme.
     */
    public void updateZhuti() {
        String appTheme = APPThemeUtil.getInstance().getAppThemeColorString();
        int appThemeColor = APPThemeUtil.getInstance().getAppThemeColorInt();
        APPThemeUtil.setViewStyle(id_view_good_choose_sku_item_tv_name, appTheme, false);
        id_view_good_choose_sku_item_tv_price.setTextColor(appThemeColor);
        id_view_good_choose_sku_item_tv_money_tip.setTextColor(appThemeColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow empties the pools and containers, so attaching again rebuilds the
        // tag row and spec rows from the data still held in mSkuList and the maps. On a first
        // attach after setData, it redraws over the existing pools.
        createSkuTagView();
        createTopSpecLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Glide.with throws for a destroyed Activity, so the image request is cleared only while
        // the Activity is alive; non-Activity contexts are cleared directly.
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                Glide.with(context).clear(id_view_good_choose_sku_item_img);
            }
        } else if (context != null) {
            Glide.with(context).clear(id_view_good_choose_sku_item_img);
        }
        // The pools are dropped together with removing their views from the containers. The next
        // attach then starts from empty containers, with no pooled view still tied to an old
        // parent.
        mSpecLinePool.clear();
        mSpecValueTagPool.clear();
        mSpecValWrapPool.clear();
        mSkuTagPool.clear();
        id_view_good_choose_sku_item_ll_spec_wrap.removeAllViews();
        id_view_good_choose_sku_item_ll_sku_tag.removeAllViews();
    }

    /**
     * Replaces any previous listener. With null, confirm still hides the view but reports nothing.
     */
    public void setOnSelectSkuListener(OnSelectSkuListener listener) {
        this.mOnSelectSkuListener = listener;
    }
}
