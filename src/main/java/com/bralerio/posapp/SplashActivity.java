/*
 * Shows the splash screen while collecting runtime permissions, then routes to the login or main
 * screen. Every resume requests a permission set through XXPermissions and, where all-files access
 * applies, opens that system settings page until it is granted. A full grant sets isPermission and
 * runs goMain, which checks further permissions one at a time and initializes the loading
 * animation only when all pass. Separately, a task posted 3 seconds after setup re-posts itself
 * every second until isPermission is true, then picks LoginActivity or MainActivity by
 * APPLoginUtil.useLoginPos().
 */
package com.bralerio.posapp;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.bralerio.posapp.base.AbsActivity;
import com.bralerio.posapp.base.AppAnimLoadingUtil;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.util.APPLoginUtil;

import java.util.List;

public class SplashActivity extends AbsActivity {
    private TextView id_splash_error_tip;
    private ImageView id_splash_img;
    //权限到位
    private boolean isPermission = false;

    private boolean isAuthSuccess = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }


    @Override
    protected void main() {
        super.main();
        id_splash_img = findViewById(R.id.id_splash_img);
        id_splash_error_tip = findViewById(R.id.id_splash_error_tip);

        // Waits at least 3000 ms, then polls every 1000 ms; the task keeps re-posting for as long
        // as isPermission stays false.
        absHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isPermission) {
                    absHandler.postDelayed(this, 1000);
                    return;
                }
                if (APPLoginUtil.getInstance().useLoginPos()) {
                    goActivityWithFinish(LoginActivity.class);
                } else {
                    goActivityWithFinish(MainActivity.class);
                }
            }
        }, 3000);
    }

    /**
     * Stops at the first missing permission, shows its message and opens that permission's
     * settings page; the loading animation is initialized only after all five pass.
     */
    private void goMain() {
        if (!XXPermissions.isGranted(mContext, Permission.Group.STORAGE)) {
            showSnackToast("请授予文件读写权限");
            XXPermissions.startPermissionActivity(this, Permission.Group.STORAGE);
            return;
        }
        if (!XXPermissions.isGranted(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showSnackToast("请授予位置信息权限");
            XXPermissions.startPermissionActivity(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            return;
        }
        if (!XXPermissions.isGranted(mContext, Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
            showSnackToast("请授予应用内安装权限");
            XXPermissions.startPermissionActivity(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES});
            return;
        }
        if (!XXPermissions.isGranted(mContext, Manifest.permission.READ_PHONE_STATE)) {
            showSnackToast("请授予读取系统设备信息权限");
            XXPermissions.startPermissionActivity(this, new String[]{Manifest.permission.READ_PHONE_STATE});
            return;
        }
        // WRITE_SETTINGS is not part of the runtime request, so it can only be granted through the
        // settings page opened here.
        if (!XXPermissions.isGranted(mContext, Manifest.permission.WRITE_SETTINGS)) {
            showSnackToast("请授予修改系统设置信息权限");
            XXPermissions.startPermissionActivity(this, new String[]{Manifest.permission.WRITE_SETTINGS});
            return;
        }


        AppAnimLoadingUtil.getInstance().initView(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a settings page re-requests and re-checks the
        // permissions.
        checkAndrequestPermission();
    }

    /**
     * Stays false while all-files access is missing, so each resume reopens that settings page
     * until it is granted.
     */
    private boolean isFilePermission = false;

    /**
     * Android 11专用的文件管理权限
     */
    private void rxPermissionsAndroid11() {
        // On API 30 and above all-files access is a separate system setting; below it the flag is
        // set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent myIntent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivity(myIntent);
            } else {
                L.e("文件权限已开启");
                isFilePermission = true;
            }
        } else {
            L.e("不是Android 11系统");
            isFilePermission = true;
        }
    }

    private void checkAndrequestPermission() {
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .permission(Permission.CAMERA)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.REQUEST_INSTALL_PACKAGES)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // A partial grant leaves isPermission false, so the splash keeps polling
                        // and the next resume asks again.
                        if (!allGranted) {
                            L.e("获取部分权限成功，但部分权限未正常授予");
                            return;
                        }
                        isPermission = true;
                        goMain();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // For permanently denied permissions the app settings page is opened;
                        // otherwise only a message is shown.
                        if (doNotAskAgain) {
                            showSnackToast("被永久拒绝授权，请手动授予相关权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(SplashActivity.this, permissions);
                        } else {
                            showSnackToast("获取相关权限失败，请手动打开相关权限");
                        }
                    }
                });


        if (!isFilePermission) {
            rxPermissionsAndroid11();
        }
    }

    @Override
    public boolean canDoDoubleBack() {
        return true;
    }
}
