/*
 * A horizontal title bar of six tabs, each a clickable layout with an icon and a label, that
 * highlights one tab at a time and reports tab changes to a listener. On construction it inflates
 * its layout into itself, takes the selected colors from the app theme, wires the click listeners
 * and paints tab 0 as selected. Clicks and setCurrentTab both go through changeAction, which
 * ignores the tab already current, stores nowIndex, repaints every tab and then notifies the
 * callback. The color setters only store colors and repaint with nowIndex, so they never fire the
 * callback.
 */
package com.bralerio.posapp.view.htitlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.util.APPThemeUtil;
import com.bralerio.posapp.util.APPUtils;

public class ViewMainTitleTabBar
        extends LinearLayout {

    /**
     * Fixed at six slots; the position in this array is the tab index used by nowIndex and passed
     * to the callback.
     */
    private final NavItem[] navItems = new NavItem[6];
    /**
     * Starts at 0 to match the initial painting in initView, so setCurrentTab(0) before any other
     * change is ignored and does not notify.
     */
    private int nowIndex = 0;
    private int colorIconNormal = Color.WHITE;
    /**
     * Default only; initView replaces it with the theme color before the first painting.
     */
    private int colorIconSelected = 0xFF0078D7;
    private int colorTextNormal = Color.WHITE;
    private int colorTextSelected = 0xFF0078D7;

    public ViewMainTitleTabBar(Context context) {
        super(context);
        initView(context);
    }

    public ViewMainTitleTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewMainTitleTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this bar makes the tab views its children, which is what lets findViewById
        // in initNavItems find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_layout_action_main_titlebar, this, true);

        // The theme color must be read before changeTitleBarItemStatus(0) so the initially
        // selected tab already uses it.
        colorTextSelected = APPThemeUtil.getInstance().getAppThemeColorInt();
        colorIconSelected = APPThemeUtil.getInstance().getAppThemeColorInt();
        initNavItems();
        // Paints tab 0 as selected without going through changeAction, so no callback fires here.
        changeTitleBarItemStatus(0);

    }

    /**
     * The order of assignment fixes the tab indices 0 to 5 that clicks report.
     */
    private void initNavItems() {
        navItems[0] = new NavItem(
                findViewById(R.id.id_view_layout_action_main_titlebar_layout_goods),
                findViewById(R.id.id_img_goods),
                findViewById(R.id.id_text_goods)
        );
        navItems[1] = new NavItem(
                findViewById(R.id.id_view_layout_action_main_titlebar_layout_customizeds),
                findViewById(R.id.id_img_customizeds),
                findViewById(R.id.id_text_customizeds)
        );
        navItems[2] = new NavItem(
                findViewById(R.id.id_view_layout_action_main_titlebar_layout_zulin),
                findViewById(R.id.id_img_zulin),
                findViewById(R.id.id_text_zulin)
        );

        navItems[3] = new NavItem(
                findViewById(R.id.id_view_layout_action_main_titlebar_layout_huiyuans),
                findViewById(R.id.id_img_huiyuans),
                findViewById(R.id.id_text_huiyuans)
        );
        navItems[4] = new NavItem(
                findViewById(R.id.id_view_layout_action_main_titlebar_layout_orders),
                findViewById(R.id.id_img_orders),
                findViewById(R.id.id_text_orders)
        );
        navItems[5] = new NavItem(
                findViewById(R.id.id_view_layout_action_main_titlebar_layout_setting),
                findViewById(R.id.id_img_setting),
                findViewById(R.id.id_text_setting)
        );
        for (int i = 0; i < navItems.length; i++) {
            // A copy of the loop variable so each listener keeps its own fixed index.
            final int currentIndex = i;
            navItems[i].layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeAction(currentIndex);
                }
            });
        }
    }

    /**
     * State is updated and the bar repainted before the listener runs. Example: current 0, tap tab
     * 3, nowIndex becomes 3, tab 3 is highlighted, then callBackBarSelect(3); tapping tab 3 again
     * does nothing.
     */
    private void changeAction(int index) {
        if (nowIndex == index) {
            return;
        }
        nowIndex = index;
        changeTitleBarItemStatus(index);
        if (viewMainTitleTabBarCallBack != null) {
            viewMainTitleTabBarCallBack.callBackBarSelect(index);
        }
    }

    /**
     * The tab whose position equals index gets the btn_bg background and the selected colors;
     * every other tab gets resource 0 and the normal colors. An index outside 0 to 5 leaves all
     * tabs unselected.
     */
    private void changeTitleBarItemStatus(int index) {
        for (int i = 0; i < navItems.length; i++) {
            NavItem x = navItems[i];
            boolean status = i == index;
            APPUtils.setBackgroundResourceWithPadding(x.layout, status ? R.drawable.btn_bg : 0);
            x.text.setTextColor(status ? colorTextSelected : colorTextNormal);
            if (status) {
                // SRC_IN tints only the icon's drawn pixels, keeping its shape.
                x.img.setColorFilter(colorIconSelected, PorterDuff.Mode.SRC_IN);
            } else {
                x.img.setColorFilter(colorIconNormal, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * colorUN is for unselected tabs and colorSD for the selected one; the bar is repainted at
     * once.
     */
    public void setIconColor(int colorUN, int colorSD) {
        colorIconNormal = colorUN;
        colorIconSelected = colorSD;
        changeTitleBarItemStatus(nowIndex);
    }

    public void setTextColor(int colorUN, int colorSD) {
        colorTextNormal = colorUN;
        colorTextSelected = colorSD;
        changeTitleBarItemStatus(nowIndex);
    }

    /**
     * Goes through the same path as a click, so it notifies the callback and is ignored for the
     * current tab.
     */
    public void setCurrentTab(int pIndex) {
        changeAction(pIndex);
    }

    /**
     * Null until set; changeAction checks it before calling.
     */
    private ViewMainTitleTabBarCallBack viewMainTitleTabBarCallBack;

    public void setViewMainTitleTabBarCallBack(ViewMainTitleTabBarCallBack viewMainTitleTabBarCallBack) {
        this.viewMainTitleTabBarCallBack = viewMainTitleTabBarCallBack;
    }

    public interface ViewMainTitleTabBarCallBack {
        /**
         * Receives the tab index, 0 to 5.
         */
        void callBackBarSelect(int type);
    }

    /**
     * Holds the three views of one tab so painting can treat all tabs alike.
     */
    private static class NavItem {
        RelativeLayout layout;
        ImageView img;
        TextView text;

        public NavItem(RelativeLayout layout, ImageView img, TextView text) {
            this.layout = layout;
            this.img = img;
            this.text = text;
        }
    }

}
