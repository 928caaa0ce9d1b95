/*
 * Settings screen that shows whether the tag printer and the order printer are found and
 * connected, shows the app version with an update button, and lets the user pick the tag size.
 * main() binds the views and wires the listeners once. After that, refushDeviceStatus() can be
 * called from outside at any time to repaint the four status rows from the APPUSBUtil,
 * CTZHPrintTagUtil and CTZHPrintOrderByESCPOSUtil singletons. The tag size is read from and saved
 * back to CTZHPrintTagUtil, and the update check is handed to whichever FragmentSettingCallBack
 * has been set.
 */
package com.bralerio.posapp.frag;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralerio.posapp.R;
import com.bralerio.posapp.base.ABSFragment;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.util.APPThemeUtil;
import com.bralerio.posapp.util.APPUSBUtil;
import com.bralerio.posapp.util.print.CTZHPrintOrderByESCPOSUtil;
import com.bralerio.posapp.util.print.CTZHPrintTagUtil;

public class FragmentSetting extends ABSFragment {

    private TextView id_frag_setting_tv_print_device_tag;
    private TextView id_frag_setting_tv_print_device_tag_tips;
    private TextView id_frag_setting_tv_print_status_tag;
    private TextView id_frag_setting_tv_print_status_tag_tips;
    private TextView id_frag_setting_tv_print_device_order;
    private TextView id_frag_setting_tv_print_device_order_tips;
    private TextView id_frag_setting_tv_print_status_order;
    private TextView id_frag_setting_tv_print_status_order_tips;
    private TextView id_frag_setting_tv_version;
    private TextView id_frag_setting_tv_version_update;
    /**
     * Set through setFragmentSettingCallBack and null until then; while it is null the update
     * button does nothing.
     */
    private FragmentSettingCallBack fragmentSettingCallBack;
    private RadioGroup id_frag_setting_tag_size_radio_group;
    private RadioButton id_frag_setting_tag_size_radio_50x30;
    private RadioButton id_frag_setting_tag_size_radio_50x40;
    private RadioButton id_frag_setting_tag_size_radio_50x20;

    @Override
    protected void main() {
        super.main();

        id_frag_setting_tv_print_device_tag = findViewById(R.id.id_frag_setting_tv_print_device_tag);
        id_frag_setting_tv_print_device_tag_tips = findViewById(R.id.id_frag_setting_tv_print_device_tag_tips);
        id_frag_setting_tv_print_status_tag = findViewById(R.id.id_frag_setting_tv_print_status_tag);
        id_frag_setting_tv_print_status_tag_tips = findViewById(R.id.id_frag_setting_tv_print_status_tag_tips);

        id_frag_setting_tv_print_device_order = findViewById(R.id.id_frag_setting_tv_print_device_order);
        id_frag_setting_tv_print_device_order_tips = findViewById(R.id.id_frag_setting_tv_print_device_order_tips);
        // The order-printer tips text also works as a button: tapping it starts a USB search
        // (argument 1) only while no order printer has been found, so taps after a find do
        // nothing.
        id_frag_setting_tv_print_device_order_tips.setOnClickListener(v -> {
            if (!APPUSBUtil.getInstance().isPrintOrderFind()) {
                APPUSBUtil.getInstance().searchUSBDevice(1);
            }
        });
        id_frag_setting_tv_print_status_order = findViewById(R.id.id_frag_setting_tv_print_status_order);
        id_frag_setting_tv_print_status_order_tips = findViewById(R.id.id_frag_setting_tv_print_status_order_tips);

        id_frag_setting_tv_version = findViewById(R.id.id_frag_setting_tv_version);
        // The version comes from getAPPVersion, which caches it after the first successful lookup.
        id_frag_setting_tv_version.setText("V " + getAPPVersion(getContext()));
        id_frag_setting_tv_version_update = findViewById(R.id.id_frag_setting_tv_version_update);
        id_frag_setting_tv_version_update.setOnClickListener(v -> {
            if (fragmentSettingCallBack != null) {
                fragmentSettingCallBack.checkAppUpdate();
            }
        });
        APPThemeUtil.setViewStyle(id_frag_setting_tv_version_update);

        id_frag_setting_tag_size_radio_group = findViewById(R.id.id_frag_setting_tag_size_radio_group);
        id_frag_setting_tag_size_radio_50x30 = findViewById(R.id.id_frag_setting_tag_size_radio_50x30);
        id_frag_setting_tag_size_radio_50x40 = findViewById(R.id.id_frag_setting_tag_size_radio_50x40);
        id_frag_setting_tag_size_radio_50x20 = findViewById(R.id.id_frag_setting_tag_size_radio_50x20);

        // The stored size is applied before the change listener is attached, so this initial
        // check() does not run the listener and write the value straight back.
        initTagSizeRadioDefault();

        id_frag_setting_tag_size_radio_group.setOnCheckedChangeListener((group, checkedId) -> {
            // Starts from 50X30 and only the 50x40 button changes it; the chosen value is saved
            // immediately through CTZHPrintTagUtil.
            int tagSize = CTZHPrintTagUtil.PRINT_TAG_SIZE_50X30;
            if (checkedId == R.id.id_frag_setting_tag_size_radio_50x30) {
                tagSize = CTZHPrintTagUtil.PRINT_TAG_SIZE_50X30;
            } else if (checkedId == R.id.id_frag_setting_tag_size_radio_50x40) {
                tagSize = CTZHPrintTagUtil.PRINT_TAG_SIZE_50X40;
            }
            CTZHPrintTagUtil.getInstance().setKEYS_PRINT_TAG_SIZE(tagSize);
        });
    }

    /**
     * Maps the stored tag size onto the radio group: 50X30 and 50X40 select their own buttons, and
     * any other stored value falls back to the 50x30 button.
     */
    private void initTagSizeRadioDefault() {
        int tagSize = CTZHPrintTagUtil.getInstance().getKEYS_PRINT_TAG_SIZE();

        if (tagSize == CTZHPrintTagUtil.PRINT_TAG_SIZE_50X30) {
            id_frag_setting_tag_size_radio_group.check(R.id.id_frag_setting_tag_size_radio_50x30);
        } else if (tagSize == CTZHPrintTagUtil.PRINT_TAG_SIZE_50X40) {
            id_frag_setting_tag_size_radio_group.check(R.id.id_frag_setting_tag_size_radio_50x40);
        } else {
            id_frag_setting_tag_size_radio_group.check(R.id.id_frag_setting_tag_size_radio_50x30);
        }
    }

    /**
     * Cache for getAPPVersion; null until the first lookup succeeds.
     */
    String appVersion;

    /**
     * Queries the package manager only while the cache is null or empty. After a failure it logs
     * and returns whatever the cache holds, which is null if no lookup has succeeded yet.
     */
    public String getAPPVersion(Context context) {
        if (TextUtils.isEmpty(appVersion)) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0); //context指的是上下文，利用包管理器来获取
                appVersion = pi.versionName;
            } catch (Exception e) {
                L.e("获取版本号异常" + e.getMessage());
                e.printStackTrace();
            }
        }

        return appVersion;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_layout_setting;
    }

    /**
     * Repaints all four status rows from the current singleton flags. It touches views bound in
     * main(), so it must only be called after main() has run. The log line records only the order
     * printer's found and connected flags.
     */
    public void refushDeviceStatus() {
        L.e("【系统设置】-》设备管理：小票打印机：查找到：" + APPUSBUtil.getInstance().isPrintOrderFind() + "   已连接：" + CTZHPrintOrderByESCPOSUtil.getInstance().isPrintOrderConnect());
        setPrintTagDeviceFind(APPUSBUtil.getInstance().isPrintTagFind());
        setPrintOrderDeviceFind(APPUSBUtil.getInstance().isPrintOrderFind());
        setPrintTagDeviceStatus(CTZHPrintTagUtil.getInstance().isPrintTagConnect());
        setPrintOrderDeviceStatus(CTZHPrintOrderByESCPOSUtil.getInstance().isPrintOrderConnect());
    }

    /**
     * The found flag picks up_success or up_fail for the device cell, white or f6f6f6 for the tips
     * text, and the found (已找到) or not-found (未找到) label.
     */
    private void setPrintTagDeviceFind(boolean isFind) {
        id_frag_setting_tv_print_device_tag.setBackgroundColor(getResources().getColor(isFind ? R.color.up_success : R.color.up_fail));
        id_frag_setting_tv_print_device_tag_tips.setTextColor(getResources().getColor(isFind ? R.color.white : R.color.f6f6f6));
        id_frag_setting_tv_print_device_tag_tips.setText(isFind ? "已找到" : "未找到");
    }

    /**
     * Same colour scheme as the found setters, but driven by the connection flag and using the
     * connected (已连接) or not-connected (未连接) label.
     */
    private void setPrintTagDeviceStatus(boolean isConnect) {
        id_frag_setting_tv_print_status_tag.setBackgroundColor(getResources().getColor(isConnect ? R.color.up_success : R.color.up_fail));
        id_frag_setting_tv_print_status_tag_tips.setTextColor(getResources().getColor(isConnect ? R.color.white : R.color.f6f6f6));
        id_frag_setting_tv_print_status_tag_tips.setText(isConnect ? "已连接" : "未连接");
    }

    private void setPrintOrderDeviceFind(boolean isFind) {
        id_frag_setting_tv_print_device_order.setBackgroundColor(getResources().getColor(isFind ? R.color.up_success : R.color.up_fail));
        id_frag_setting_tv_print_device_order_tips.setTextColor(getResources().getColor(isFind ? R.color.white : R.color.f6f6f6));
        id_frag_setting_tv_print_device_order_tips.setText(isFind ? "已找到" : "未找到");
    }

    private void setPrintOrderDeviceStatus(boolean isConnect) {
        id_frag_setting_tv_print_status_order.setBackgroundColor(getResources().getColor(isConnect ? R.color.up_success : R.color.up_fail));
        id_frag_setting_tv_print_status_order_tips.setTextColor(getResources().getColor(isConnect ? R.color.white : R.color.f6f6f6));
        id_frag_setting_tv_print_status_order_tips.setText(isConnect ? "已连接" : "未连接");
    }

    /**
     * May be called before or after main(), because the update listener reads the field only when
     * the button is clicked.
     */
    public void setFragmentSettingCallBack(FragmentSettingCallBack fragmentSettingCallBack) {
        this.fragmentSettingCallBack = fragmentSettingCallBack;
    }

    /**
     * Implemented by the host to run the update check when the version-update text is tapped.
     */
    public interface FragmentSettingCallBack {
        void checkAppUpdate();

    }
}
