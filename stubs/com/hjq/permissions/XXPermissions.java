// Stand-in for the permission request library's XXPermissions, built on Android's own permission
// calls. request() asks the activity for the missing runtime permissions once; the next request()
// (e.g. from onResume after the dialog) reports what was granted and denied.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class XXPermissions {
    private static final Set<String> sAsked = new HashSet<>();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (isGranted(context, permission) ? granted : denied).add(permission);
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        List<String> toAsk = new ArrayList<>();
        for (String permission : denied) {
            // Only ordinary runtime permissions are asked for here; XXPermissions instead opens
            // the system settings page of a special permission while handling the request.
            if (!isSpecial(permission) && !sAsked.contains(permission)) {
                toAsk.add(permission);
            }
        }
        // Returns without calling the callback, whereas XXPermissions reports the outcome of the
        // dialog to this same callback once the user answers.
        if (context instanceof Activity && !toAsk.isEmpty()) {
            sAsked.addAll(toAsk);
            ((Activity) context).requestPermissions(toAsk.toArray(new String[0]), 1025);
            return;
        }
        // Asked before and still denied: no rationale means the user chose "don't ask again".
        boolean doNotAskAgain = false;
        for (String permission : denied) {
            if (!isSpecial(permission) && context instanceof Activity
                    && !((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                doNotAskAgain = true;
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        callback.onDenied(denied, doNotAskAgain);
    }

    private static boolean isSpecial(String permission) {
        return Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)
                || Manifest.permission.WRITE_SETTINGS.equals(permission)
                || Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            boolean granted;
            if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
                granted = context.getPackageManager().canRequestPackageInstalls();
            } else if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
                granted = Settings.System.canWrite(context);
            } else if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
            } else {
                granted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    public static void startPermissionActivity(Activity activity, String... permissions) {
        startPermissionActivity(activity, Arrays.asList(permissions));
    }

    /**
     * Ignores the permission list and always opens the app's details page, whereas XXPermissions
     * picks a settings page suited to the permissions it is given.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
