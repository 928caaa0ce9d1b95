/*
 * A left-hand column of eight tabs for an order sheet. The constructor inflates a layout, and
 * main() binds the tab views and wires each row's click to handleTabClick. A click passes through
 * updateActionStatus to the registered listener. updateActionStatus marks a tab selected if it is
 * the chosen one or if its data-status flag is set, so several tabs can be highlighted at once.
 * Callers set those flags and the badge text from outside, but a flag only shows after the next
 * selection pass (a click, selectTab or resetAll).
 */
package com.bralerio.posapp.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;

public class ViewMainOrderSheetLeftItems extends RelativeLayout
{
    /**
     * Root of the inflated layout, set in onCreateView before main() runs; every findView lookup
     * searches only under this root, not under the RelativeLayout itself.
     */
    private View view;
    private PinTabBackgroundView id_view_main_order_sheet_left_items_bg_order;
    private PinTabBackgroundView id_view_main_order_sheet_left_items_bg_huiyuan;
    private PinTabBackgroundView id_view_main_order_sheet_left_items_bg_gift;
    private PinTabBackgroundView id_view_main_order_sheet_left_items_bg_coupons;
    private PinTabBackgroundView id_view_main_order_sheet_left_items_bg_csrm;
    private PinTabBackgroundView id_view_main_order_sheet_left_items_bg_joint;
    private PinTabBackgroundView id_view_main_order_sheet_left_items_bg_zhekou;
    private PinTabBackgroundView id_view_main_order_sheet_left_items_bg_verify;
    private TextView id_view_main_order_sheet_left_items_tv_left_gift_status_num;
    private TextView id_view_main_order_sheet_left_items_tv_left_coupons_status_num;
    private TextView id_view_main_order_sheet_left_items_tv_left_csrm_status_num;
    private TextView id_view_main_order_sheet_left_items_tv_left_huiyuan_status_num;
    private TextView id_view_main_order_sheet_left_items_tv_left_joint_status_num;
    private TextView id_view_main_order_sheet_left_items_tv_left_zhekou_status_num;
    private TextView id_view_main_order_sheet_left_items_tv_left_verify_status_num;
    private ImageView id_view_main_order_sheet_left_items_img_left_order;
    private ImageView id_view_main_order_sheet_left_items_img_left_huiyuan;
    private ImageView id_view_main_order_sheet_left_items_img_left_gift;
    private ImageView id_view_main_order_sheet_left_items_img_left_coupons;
    private ImageView id_view_main_order_sheet_left_items_img_left_csrm;
    private ImageView id_view_main_order_sheet_left_items_img_left_joint;
    private ImageView id_view_main_order_sheet_left_items_img_left_zhekou;
    private ImageView id_view_main_order_sheet_left_items_img_left_verify;
    private RelativeLayout id_view_main_order_sheet_left_items_layout_left_order;
    private RelativeLayout id_view_main_order_sheet_left_items_layout_left_huiyuan;
    private RelativeLayout id_view_main_order_sheet_left_items_layout_left_gift;
    private RelativeLayout id_view_main_order_sheet_left_items_layout_left_coupons;
    private RelativeLayout id_view_main_order_sheet_left_items_layout_left_csrm;
    private RelativeLayout id_view_main_order_sheet_left_items_layout_left_joint;
    private RelativeLayout id_view_main_order_sheet_left_items_layout_left_zhekou;
    private RelativeLayout id_view_main_order_sheet_left_items_layout_left_verify;
    
    /**
     * Fixed positions of the eight tabs. These numbers must match the literals 0 to 7 passed to
     * handleTabClick in main() and the range check in selectTab(int).
     */
    public enum TabIndex
    {
        TAB_ORDER(0),
        TAB_HUIYUAN(1),
        TAB_GIFT(2),
        TAB_COUPONS(3),
        TAB_CSRM(4),
        TAB_JOINT(5),
        TAB_ZHEKOU(6),
        TAB_VERIFY(7);
        
        public final int index;
        
        TabIndex(int index) {
            this.index = index;
        }
        
        /**
         * Linear scan over the constants; any number with no match falls back to TAB_ORDER rather
         * than null, so getByIndex(9) or getByIndex(-1) both return TAB_ORDER.
         */
        public static TabIndex getByIndex(int index) {
            for (TabIndex tab : values()) {
                if (tab.index == index) {
                    return tab;
                }
            }
            return TAB_ORDER;
        }
    }
    
    /**
     * Per-tab data flags, one for each tab except the order tab. While a flag is true,
     * updateActionStatus keeps that tab selected even when another tab is chosen. Setting a flag
     * alone does not repaint anything.
     */
    private boolean actionStatusNumsHuiyuan = false;
    private boolean actionStatusNumsGift = false;
    private boolean actionStatusNumsCoupons = false;
    private boolean actionStatusNumsCsrm = false;
    private boolean actionStatusNumsJoint = false;
    private boolean actionStatusNumsZhekou = false;
    private boolean actionStatusNumsVerify = false;
    
    /**
     * 点击监听器接口
     */
    public interface OnTabItemClickListener
    {
        void onTabClick(TabIndex tabIndex, int position);
    }
    
    /**
     * Single listener slot; a later setOnTabItemClickListener call replaces the earlier one, and
     * null turns notification off.
     */
    private OnTabItemClickListener mTabClickListener;

    public ViewMainOrderSheetLeftItems(Context context)
    {
        super(context);
        this.initView(context, null);
    }

    public ViewMainOrderSheetLeftItems(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initView(context, attrs);
    }

    /**
     * Puts back the padding read before setBackgroundResource, since setting a background resource
     * can replace the view's padding with the drawable's. The local names do not match their
     * sides, but each value goes back to the side it was read from: start holds the bottom padding
     * and is passed as bottom, and bottom holds the left padding and is passed as left.
     */
    public void setBackgroundResourceWithPadding(View view, int resId)
    {
        int start = view.getPaddingBottom();
        int top = view.getPaddingTop();
        int end = view.getPaddingRight();
        int bottom = view.getPaddingLeft();

        view.setBackgroundResource(resId);

        view.setPadding(bottom, top, end, start);
    }

    /**
     * Returns true for null or a zero-length string only; a string of spaces such as " " counts as
     * non-empty, so setBadgeContent would show it.
     */
    public boolean isStrEmpty(String data)
    {
        if (data == null || TextUtils.isEmpty(data))
        {
            return true;
        }


        return false;
    }

    /**
     * 获取页面view中的组件
     */
    public <T extends View> T findView(int id)
    {
        return this.view.findViewById(id);
    }

    /**
     * Runs the snackbar on the UI thread, so it can be called from a background thread. It
     * requires the view's context to be an Activity, otherwise the cast throws ClassCastException.
     */
    public void showSnackToast(String message)
    {
        ((Activity) getContext()).runOnUiThread(() ->
        {
            SnackBarUtil.show((Activity) getContext(), message);
        });
    }

    /**
     * Same as the String overload, but the text is resolved from a string resource through
     * WordUtil inside the posted runnable, at display time rather than at call time.
     */
    public void showSnackToast(int strRes)
    {
        ((Activity) getContext()).runOnUiThread(() ->
        {
            SnackBarUtil.show((Activity) getContext(), WordUtil.getString(strRes));
        });
    }

    private View onCreateView()
    {
        // Inflates with a null parent, so the layout root's own layout attributes are dropped;
        // initView re-adds the view with explicit MATCH_PARENT params instead.
        this.view = LayoutInflater.from(this.getContext())
                .inflate(this.getLayoutId(), null);
        // 消耗掉该组件的触摸事件，不向下传递
        this.setOnClickListener((view) ->
        {

        });
        // Must run after this.view is assigned, because every findView call in main() searches
        // that root; swapping these two steps would throw a NullPointerException.
        this.main();

        return this.view;
    }

    private void initView(Context context, AttributeSet attrs)
    {

        View view = this.onCreateView();
        // The -1 values are MATCH_PARENT for width and height, so the inflated layout fills this
        // container.
        this.addView(view, new LayoutParams(-1, -1));

    }

    private void main()
    {
        this.id_view_main_order_sheet_left_items_bg_order = this.findView(R.id.id_view_main_order_sheet_left_items_bg_order);
        this.id_view_main_order_sheet_left_items_bg_huiyuan = this.findView(R.id.id_view_main_order_sheet_left_items_bg_huiyuan);
        this.id_view_main_order_sheet_left_items_bg_gift = this.findView(R.id.id_view_main_order_sheet_left_items_bg_gift);
        this.id_view_main_order_sheet_left_items_bg_coupons = this.findView(R.id.id_view_main_order_sheet_left_items_bg_coupons);
        this.id_view_main_order_sheet_left_items_bg_csrm = this.findView(R.id.id_view_main_order_sheet_left_items_bg_csrm);
        this.id_view_main_order_sheet_left_items_bg_joint = this.findView(R.id.id_view_main_order_sheet_left_items_bg_joint);
        this.id_view_main_order_sheet_left_items_bg_zhekou = this.findView(R.id.id_view_main_order_sheet_left_items_bg_zhekou);
        this.id_view_main_order_sheet_left_items_bg_verify = this.findView(R.id.id_view_main_order_sheet_left_items_bg_verify);
        
        // Each tab gets the same first colour argument and its own second argument. If the layout
        // lacks any of these IDs, findView returns null and the call throws during construction.
        this.id_view_main_order_sheet_left_items_bg_order.setTabColor(0xFFBBBBBB, 0xFF1E88E5);
        this.id_view_main_order_sheet_left_items_bg_huiyuan.setTabColor(0xFFBBBBBB, 0xFFFDD351);
        this.id_view_main_order_sheet_left_items_bg_gift.setTabColor(0xFFBBBBBB, 0xFF39C5BB);
        this.id_view_main_order_sheet_left_items_bg_coupons.setTabColor(0xFFBBBBBB, 0xFFFF9F40);
        this.id_view_main_order_sheet_left_items_bg_csrm.setTabColor(0xFFBBBBBB, 0xFFE53E3E);
        this.id_view_main_order_sheet_left_items_bg_joint.setTabColor(0xFFBBBBBB, 0xFF2D9CDB);
        this.id_view_main_order_sheet_left_items_bg_zhekou.setTabColor(0xFFBBBBBB, 0xFF00A854);
        this.id_view_main_order_sheet_left_items_bg_verify.setTabColor(0xFFBBBBBB, 0xFFF56C6C);


        this.id_view_main_order_sheet_left_items_tv_left_gift_status_num = this.findView(R.id.id_view_main_order_sheet_left_items_tv_left_gift_status_num);
        this.id_view_main_order_sheet_left_items_tv_left_coupons_status_num = this.findView(R.id.id_view_main_order_sheet_left_items_tv_left_coupons_status_num);
        this.id_view_main_order_sheet_left_items_tv_left_csrm_status_num = this.findView(R.id.id_view_main_order_sheet_left_items_tv_left_csrm_status_num);
        this.id_view_main_order_sheet_left_items_tv_left_huiyuan_status_num = this.findView(R.id.id_view_main_order_sheet_left_items_tv_left_huiyuan_status_num);
        this.id_view_main_order_sheet_left_items_tv_left_joint_status_num = this.findView(R.id.id_view_main_order_sheet_left_items_tv_left_joint_status_num);
        this.id_view_main_order_sheet_left_items_tv_left_zhekou_status_num = this.findView(R.id.id_view_main_order_sheet_left_items_tv_left_zhekou_status_num);
        this.id_view_main_order_sheet_left_items_tv_left_verify_status_num = this.findView(R.id.id_view_main_order_sheet_left_items_tv_left_verify_status_num);

        this.id_view_main_order_sheet_left_items_img_left_order = this.findView(R.id.id_view_main_order_sheet_left_items_img_left_order);
        this.id_view_main_order_sheet_left_items_img_left_huiyuan = this.findView(R.id.id_view_main_order_sheet_left_items_img_left_huiyuan);
        this.id_view_main_order_sheet_left_items_img_left_gift = this.findView(R.id.id_view_main_order_sheet_left_items_img_left_gift);
        this.id_view_main_order_sheet_left_items_img_left_coupons = this.findView(R.id.id_view_main_order_sheet_left_items_img_left_coupons);
        this.id_view_main_order_sheet_left_items_img_left_csrm = this.findView(R.id.id_view_main_order_sheet_left_items_img_left_csrm);
        this.id_view_main_order_sheet_left_items_img_left_joint = this.findView(R.id.id_view_main_order_sheet_left_items_img_left_joint);
        this.id_view_main_order_sheet_left_items_img_left_zhekou = this.findView(R.id.id_view_main_order_sheet_left_items_img_left_zhekou);
        this.id_view_main_order_sheet_left_items_img_left_verify = this.findView(R.id.id_view_main_order_sheet_left_items_img_left_verify);

        this.id_view_main_order_sheet_left_items_layout_left_order = this.findView(R.id.id_view_main_order_sheet_left_items_layout_left_order);
        this.id_view_main_order_sheet_left_items_layout_left_huiyuan = this.findView(R.id.id_view_main_order_sheet_left_items_layout_left_huiyuan);
        this.id_view_main_order_sheet_left_items_layout_left_gift = this.findView(R.id.id_view_main_order_sheet_left_items_layout_left_gift);
        this.id_view_main_order_sheet_left_items_layout_left_coupons = this.findView(R.id.id_view_main_order_sheet_left_items_layout_left_coupons);
        this.id_view_main_order_sheet_left_items_layout_left_csrm = this.findView(R.id.id_view_main_order_sheet_left_items_layout_left_csrm);
        this.id_view_main_order_sheet_left_items_layout_left_joint = this.findView(R.id.id_view_main_order_sheet_left_items_layout_left_joint);
        this.id_view_main_order_sheet_left_items_layout_left_zhekou = this.findView(R.id.id_view_main_order_sheet_left_items_layout_left_zhekou);
        this.id_view_main_order_sheet_left_items_layout_left_verify = this.findView(R.id.id_view_main_order_sheet_left_items_layout_left_verify);

        // Rows and indexes are paired by hand here. A row wired to the wrong number would
        // highlight a different tab and report a different TabIndex to the listener.
        this.id_view_main_order_sheet_left_items_layout_left_order.setOnClickListener((view) -> handleTabClick(0));
        this.id_view_main_order_sheet_left_items_layout_left_huiyuan.setOnClickListener((view) -> handleTabClick(1));
        this.id_view_main_order_sheet_left_items_layout_left_gift.setOnClickListener((view) -> handleTabClick(2));
        this.id_view_main_order_sheet_left_items_layout_left_coupons.setOnClickListener((view) -> handleTabClick(3));
        this.id_view_main_order_sheet_left_items_layout_left_csrm.setOnClickListener((view) -> handleTabClick(4));
        this.id_view_main_order_sheet_left_items_layout_left_joint.setOnClickListener((view) -> handleTabClick(5));
        this.id_view_main_order_sheet_left_items_layout_left_zhekou.setOnClickListener((view) -> handleTabClick(6));
        this.id_view_main_order_sheet_left_items_layout_left_verify.setOnClickListener((view) -> handleTabClick(7));
        
    }
    
    /**
     * 处理点击事件
     */
    private void handleTabClick(int index) {
        // The visuals are updated first, so a listener that reads the tab state during onTabClick
        // already sees the new selection. A null listener still gets the visual change.
        updateActionStatus(index);
        
        if (mTabClickListener != null) {
            // The index always comes from the fixed literals in main(), so getByIndex never takes
            // its fallback here; the listener receives both the enum and the same raw int.
            TabIndex tabIndex = TabIndex.getByIndex(index);
            mTabClickListener.onTabClick(tabIndex, index);
        }
    }
    
    /**
     * 更新 Tab 状态
     */
    private void updateActionStatus(int tabIndex) {
        // 更新所有 Tab 的选中状态
        id_view_main_order_sheet_left_items_bg_order.setSelected(tabIndex == TabIndex.TAB_ORDER.index);
        id_view_main_order_sheet_left_items_bg_huiyuan.setSelected(tabIndex == TabIndex.TAB_HUIYUAN.index || actionStatusNumsHuiyuan);
        id_view_main_order_sheet_left_items_bg_gift.setSelected(tabIndex == TabIndex.TAB_GIFT.index || actionStatusNumsGift);
        id_view_main_order_sheet_left_items_bg_coupons.setSelected(tabIndex == TabIndex.TAB_COUPONS.index || actionStatusNumsCoupons);
        id_view_main_order_sheet_left_items_bg_csrm.setSelected(tabIndex == TabIndex.TAB_CSRM.index || actionStatusNumsCsrm);
        id_view_main_order_sheet_left_items_bg_joint.setSelected(tabIndex == TabIndex.TAB_JOINT.index || actionStatusNumsJoint);
        id_view_main_order_sheet_left_items_bg_zhekou.setSelected(tabIndex == TabIndex.TAB_ZHEKOU.index || actionStatusNumsZhekou);
        id_view_main_order_sheet_left_items_bg_verify.setSelected(tabIndex == TabIndex.TAB_VERIFY.index || actionStatusNumsVerify);
    }
    
    /**
     * 设置点击监听器
     */
    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.mTabClickListener = listener;
    }
    
    /**
     * 手动设置选中的 Tab
     */
    public void selectTab(int tabIndex) {
        if (tabIndex >= 0 && tabIndex < TabIndex.values().length) {
            updateActionStatus(tabIndex);
        }
    }
    
    /**
     * 通过 TabIndex 选中
     */
    public void selectTab(TabIndex tabIndex) {
        if (tabIndex == null) {return;}
        updateActionStatus(tabIndex.index);
    }
    
    /**
     * 设置数据状态
     */
    public void setHuiyuanDataStatus(boolean hasData) {
        this.actionStatusNumsHuiyuan = hasData;
    }
    
    public void setGiftDataStatus(boolean hasData) {
        this.actionStatusNumsGift = hasData;
    }
    
    public void setCouponsDataStatus(boolean hasData) {
        this.actionStatusNumsCoupons = hasData;
    }
    
    public void setCsrmDataStatus(boolean hasData) {
        this.actionStatusNumsCsrm = hasData;
    }
    
    public void setJointDataStatus(boolean hasData) {
        this.actionStatusNumsJoint = hasData;
    }
    
    public void setZhekouDataStatus(boolean hasData) {
        this.actionStatusNumsZhekou = hasData;
    }
    
    public void setVerifyDataStatus(boolean hasData) {
        this.actionStatusNumsVerify = hasData;
    }
    
    /**
     * 设置数字角标（在各个 TextView 上显示数字）
     */
    private void setBadgeContent(TextView tv, String content) {
        if (isStrEmpty(content)) {
            tv.setVisibility(GONE);
            tv.setText("");
        } else {
            tv.setVisibility(VISIBLE);
            tv.setText(content);
        }
    }
    
    /**
     * Each of these badge setters routes one tab's TextView through setBadgeContent. The order tab
     * has no badge view, so it has no setter.
     */
    public void setHuiyuanBadge(String content) {
        setBadgeContent(this.id_view_main_order_sheet_left_items_tv_left_huiyuan_status_num, content);
    }
    
    public void setGiftBadge(String content) {
        setBadgeContent(this.id_view_main_order_sheet_left_items_tv_left_gift_status_num, content);
    }
    
    public void setCouponsBadge(String content) {
        setBadgeContent(this.id_view_main_order_sheet_left_items_tv_left_coupons_status_num, content);
    }
    
    public void setCsrmBadge(String content) {
        setBadgeContent(this.id_view_main_order_sheet_left_items_tv_left_csrm_status_num, content);
    }
    
    public void setJointBadge(String content) {
        setBadgeContent(this.id_view_main_order_sheet_left_items_tv_left_joint_status_num, content);
    }
    
    public void setZhekouBadge(String content) {
        setBadgeContent(this.id_view_main_order_sheet_left_items_tv_left_zhekou_status_num, content);
    }
    
    public void setVerifyBadge(String content) {
        setBadgeContent(this.id_view_main_order_sheet_left_items_tv_left_verify_status_num, content);
    }

    /**
     * Hides all seven badges but leaves their text as it was, unlike setBadgeContent with empty
     * content; the data flags are untouched here.
     */
    private void clearData()
    {
        this.id_view_main_order_sheet_left_items_tv_left_gift_status_num.setVisibility(View.GONE);
        this.id_view_main_order_sheet_left_items_tv_left_coupons_status_num.setVisibility(View.GONE);
        this.id_view_main_order_sheet_left_items_tv_left_csrm_status_num.setVisibility(View.GONE);
        this.id_view_main_order_sheet_left_items_tv_left_huiyuan_status_num.setVisibility(View.GONE);
        this.id_view_main_order_sheet_left_items_tv_left_joint_status_num.setVisibility(View.GONE);
        this.id_view_main_order_sheet_left_items_tv_left_zhekou_status_num.setVisibility(View.GONE);
        this.id_view_main_order_sheet_left_items_tv_left_verify_status_num.setVisibility(View.GONE);
    }
    
    /**
     * 重置所有状态
     */
    public void resetAll() {
        // The flags are cleared before selectTab runs, so the selection pass leaves only the order
        // tab highlighted; reversing the order would keep any flagged tab selected. The listener
        // is not notified of this reset.
        clearData();
        actionStatusNumsHuiyuan = false;
        actionStatusNumsGift = false;
        actionStatusNumsCoupons = false;
        actionStatusNumsCsrm = false;
        actionStatusNumsJoint = false;
        actionStatusNumsZhekou = false;
        actionStatusNumsVerify = false;
        selectTab(TabIndex.TAB_ORDER);
    }

    /**
     * Called from the constructor through initView, so an override in a subclass runs before that
     * subclass's own fields are initialized. Any layout it returns must contain every ID that
     * main() looks up.
     */
    protected int getLayoutId()
    {
        return R.layout.view_main_order_sheet_left_items;
    }

}
