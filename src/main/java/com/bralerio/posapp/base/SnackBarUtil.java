/*
 * Shows a short Snackbar whose own look is stripped away and replaced by one shared custom view
 * near the top of the activity's window. The static initializer builds the view, its button and
 * its layout params once from AbsApplication.getContext(), and every show call reuses them.
 * show(Activity, String) moves to the main thread before touching them.
 */
package com.bralerio.posapp.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.bralerio.posapp.R;

public class SnackBarUtil {

    private static View staticInflate;
    private static FrameLayout.LayoutParams staticFlp;
    private static Button staticTV;

    static {
        // Width -1 is MATCH_PARENT; the 60 dp height and 80 dp top margin are converted to pixels
        // once, at class load.
        staticFlp = new FrameLayout.LayoutParams(-1, DensityUtil.dip2px(AbsApplication.getContext(), 60.0f));
        staticFlp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        staticFlp.topMargin = DensityUtil.dip2px(AbsApplication.getContext(), 80.0f);

        staticInflate = LayoutInflater.from(AbsApplication.getContext()).inflate(R.layout.snackbar_view, null);
        staticTV = staticInflate.findViewById(R.id.textView);
    }

    public static void show(Activity activity, String queRen) {
        if(activity == null) {
            return;
        }

        // Calls through directly on the main thread and otherwise posts with runOnUiThread,
        // because Snackbar and views must be used on the UI thread.
        if(Looper.myLooper() == Looper.getMainLooper()){
            show(activity.getWindow().getDecorView(), queRen);
            return;
        }
        activity.runOnUiThread(() -> show(activity.getWindow().getDecorView(), queRen));
    }

    private static void show(View view, String queRen){
        // The text is empty because the message goes into staticTV; elevation, background and
        // padding are cleared so only the custom view shows.
        final Snackbar make = Snackbar.make(view, "", BaseTransientBottomBar.LENGTH_SHORT);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            make.getView().setElevation(0);
        }
        make.getView().setBackgroundColor(Color.TRANSPARENT);
        make.getView().setPadding(0, 0, 0, 0);

        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) make.getView();
        snackBarLayout.setLayoutParams(staticFlp);

        staticTV.setText(queRen);

        // A View can have only one parent, so the shared view is detached from the previous
        // snackbar before being added here; adding it while still attached would throw
        // IllegalStateException.
        if(staticInflate.getParent() != null) {
            ((ViewGroup)staticInflate.getParent()).removeView(staticInflate);
        }
        snackBarLayout.addView(staticInflate);
        make.show();
    }

}
