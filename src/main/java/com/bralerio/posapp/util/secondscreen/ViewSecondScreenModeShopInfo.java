/*
 * Customer-facing panel that inflates its own layout into this RelativeLayout and, on goAction(),
 * copies the current shop's name, phone, address, WeChat text and QR image into it. The view
 * references are looked up once in the constructor, so goAction() only sets content. It can be
 * called any number of times, and each call shows whatever ShopBean APPShopInfoUtil holds at that
 * moment.
 */
package com.bralerio.posapp.util.secondscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.bean.ShopBean;
import com.bralerio.posapp.util.APPShopInfoUtil;

/**
 * Shop panel: name, phone, address, WeChat introduction and QR code, read from APPShopInfoUtil on
 * each goAction().
 */
public class ViewSecondScreenModeShopInfo extends RelativeLayout {

    /**
     * Filled by initView from the inflated layout, before any goAction() can run.
     */
    private TextView id_layout_second_screen_layout_shopinfo_tv_name,
            id_layout_second_screen_layout_shopinfo_tv_phone,
            id_layout_second_screen_layout_shopinfo_tv_address,
            id_layout_second_screen_layout_shopinfo_tv_weixin;
    private ImageView id_layout_second_screen_layout_shopinfo_img_weixin;

    public ViewSecondScreenModeShopInfo(Context context) {
        super(context);
        initView();
    }

    public ViewSecondScreenModeShopInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout root's own parameters are dropped; addView
        // below makes it fill this view.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_secondscreen_mode_shopinfo, null);
        id_layout_second_screen_layout_shopinfo_tv_name = layout.findViewById(R.id.id_layout_second_screen_layout_shopinfo_tv_name);
        id_layout_second_screen_layout_shopinfo_tv_phone = layout.findViewById(R.id.id_layout_second_screen_layout_shopinfo_tv_phone);
        id_layout_second_screen_layout_shopinfo_tv_address = layout.findViewById(R.id.id_layout_second_screen_layout_shopinfo_tv_address);
        id_layout_second_screen_layout_shopinfo_tv_weixin = layout.findViewById(R.id.id_layout_second_screen_layout_shopinfo_tv_weixin);
        id_layout_second_screen_layout_shopinfo_img_weixin = layout.findViewById(R.id.id_layout_second_screen_layout_shopinfo_img_weixin);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 刷新门店信息；门店信息未加载时保持原样
     */
    public void goAction() {
        ShopBean shopBean = APPShopInfoUtil.getInstance().getShopBean();
        if (shopBean == null) {
            return;
        }
        id_layout_second_screen_layout_shopinfo_tv_name.setText(shopBean.getShopName());
        // Phone and address get fixed labels in front of them; the name and WeChat text are shown
        // as given.
        id_layout_second_screen_layout_shopinfo_tv_phone.setText("电话：" + shopBean.getShopPhone());
        id_layout_second_screen_layout_shopinfo_tv_address.setText("地址：" + shopBean.getShopAddress());
        id_layout_second_screen_layout_shopinfo_tv_weixin.setText(shopBean.getShopWeixinJieshao());
        // Without a QR bitmap the old image is left in place rather than cleared, so the layout's
        // default picture or an earlier shop's code stays visible.
        if (shopBean.getShopWeixinBarcodeBtm() != null) {
            id_layout_second_screen_layout_shopinfo_img_weixin.setImageBitmap(shopBean.getShopWeixinBarcodeBtm());
        }
    }
}
