package com.bralerio.posapp.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可开关删除线的价格文本控件
 */
public class StrikePriceTextView extends AppCompatTextView {
    /**
     * Struck through by default. The field is set before initTextPaint runs in each constructor.
     */
    private boolean strikeEnable = true;

    public StrikePriceTextView(Context context) {
        super(context);
        initTextPaint();
    }

    public StrikePriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextPaint();
    }

    public StrikePriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextPaint();
    }

    private void initTextPaint() {
        Paint paint = getPaint();
        paint.setAntiAlias(true);
        refreshStrikeFlag(paint);
    }

    private void refreshStrikeFlag(Paint paint) {
        if (strikeEnable) {
            // setFlags replaces every paint flag, so anti-alias is set again each time. Any other
            // flag set earlier is dropped.
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
    }

    public void setStrikeEnable(boolean enable) {
        strikeEnable = enable;
        refreshStrikeFlag(getPaint());
        invalidate();
    }

    public boolean isStrikeEnable() {
        return strikeEnable;
    }
}
