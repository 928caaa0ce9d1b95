/*
 * A RelativeLayout that inflates the CHUNTANG mode layout into itself so that it fills the parent.
 * switchShowType either shows the view and speaks a camera prompt through the app's text-to-speech
 * helper, or hides the view.
 */
package com.bralerio.posapp.util.secondscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bralerio.posapp.R;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.util.APPTTSUtil;

public class ViewSecondScreenModeChuntang extends RelativeLayout implements View.OnClickListener {

    private Context context;

    public enum ShowType {
        FACE, NONE
    }

    /**
     * FACE makes the view visible and plays the spoken prompt on every call. NONE only hides the
     * view. The default branch throws an IllegalStateException for any value not handled here.
     */
    public void switchShowType(ShowType showType) {
        L.e("配置副屏显示内容:" + showType);
        switch (showType) {
            case FACE:
                setVisibility(View.VISIBLE);
                APPTTSUtil.getInstance().speck("请正视摄像头");
                break;
            case NONE:
                setVisibility(View.GONE);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + showType);
        }
    }

    public ViewSecondScreenModeChuntang(Context context) {
        super(context);
        initView(context, null);
    }


    public ViewSecondScreenModeChuntang(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ViewSecondScreenModeChuntang(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        addView(onCreateView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private View onCreateView() {
        // Inflating with a null parent drops the root's layout parameters, which is why initView
        // attaches the layout with explicit MATCH_PARENT parameters.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_secondscreen_mode_chuntang, null);
        context = getContext();
        return layout;
    }

    public void initData() {
    }


    @Override
    public void onClick(View v) {
    }

}
