/*
 * Inflates one layout, by default view_no_data, as a full-size child and keeps it for id lookups.
 * Subclasses change the content by overriding getLayoutId. There are also helpers for snackbar
 * messages and for changing a background while keeping padding.
 */
package com.bralerio.posapp.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bralerio.posapp.R;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;

public class MoBanView extends RelativeLayout {
    private View view;

    public MoBanView(Context context) {
        super(context);
        this.initView(context, null);
    }

    public MoBanView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initView(context, attributeSet);
    }

    /*---- 方法 ----*/
    private void initView(Context context, AttributeSet attributeSet) {
        // -1 is MATCH_PARENT on both sides. These params are needed because the layout is inflated
        // without a parent, so its root layout params from XML are not applied.
        this.addView(this.onCreateView(), new LinearLayout.LayoutParams(-1, -1));
    }

    /**
     * A background drawable with its own padding can replace the view's padding, so the four
     * values are read first and restored afterwards.
     */
    public void setBackgroundResourceWithPadding(View view, int resourceId) {
        // 保存原有的 padding 值
        int originalPaddingBottom = view.getPaddingBottom();
        int originalPaddingTop = view.getPaddingTop();
        int originalPaddingRight = view.getPaddingRight();
        int originalPaddingLeft = view.getPaddingLeft();

        // 设置背景资源
        view.setBackgroundResource(resourceId);

        // 恢复原有的 padding 值
        view.setPadding(originalPaddingLeft, originalPaddingTop, originalPaddingRight, originalPaddingBottom);
    }

    public boolean isStrEmpty(String string) {
        return (string == null || TextUtils.isEmpty(string));
    }

    /**
     * Searches only inside the inflated child; the generic return type lets callers assign the
     * result without a cast.
     */
    public <T extends View> T findView(int id) {
        return this.view.findViewById(id);
    }

    private void main() {
    }

    /*---- 视图 ----*/
    private View onCreateView() {
        // This runs from the constructor, so an overriding getLayoutId is called before the
        // subclass's own fields are initialised and must not rely on them.
        this.view = LayoutInflater.from(this.getContext()).inflate(this.getLayoutId(), null);
        // The empty listener makes this view clickable, so touches on it are consumed instead of
        // reaching views behind it.
        this.setOnClickListener(view -> {
        });
        this.main();
        return this.view;
    }

    /*---- 配置 ----*/
    protected int getLayoutId() {
        return R.layout.view_no_data;
    }

    /**
     * The context must be an Activity, or the cast throws. Posting through runOnUiThread lets
     * callers use this from any thread.
     */
    public void showSnackToast(String oStrContent) {
        ((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(), oStrContent));
    }

    public void showSnackToast(int oStrContent) {
        ((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity) getContext(), WordUtil.getString(oStrContent)));
    }
}
