/*
 * Base RelativeLayout that, during construction, inflates a layout chosen by the subclass as its
 * full-size child and then runs the subclass hook main. Subclasses override getLayoutId and main.
 * findView searches the inflated layout, and showSnackToast shows a snackbar on the UI thread.
 */
package com.bralerio.posapp.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bralerio.posapp.R;

public class MoBanLayout extends RelativeLayout {

    private View view;

    public MoBanLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public MoBanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private View onCreateView () {
        // Inflated without a parent, so the root's own layout params are dropped and the ones
        // given in initView apply.
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // main runs inside the superclass constructor, before a subclass's field initializers, so
        // overrides must not rely on those fields.
        main();
        return view;
    }

    private void initView(Context context, AttributeSet attrs) {
        addView(onCreateView(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    public void showSnackToast(String str) {
        ((Activity)getContext()).runOnUiThread(() -> {
            // The view's context must be an Activity, or the cast throws.
            SnackBarUtil.show((Activity) getContext(), str);
        });
    }

    protected int getLayoutId() {
        // Default layout used when a subclass does not override this method.
        return R.layout.view_layout_lease_action_status_0;
    }

    protected void main() {

    }
}
