/*
 * Text view whose paint draws a strike-through line by default. setStrikeEnable turns the line on
 * or off by editing only the strike-through bit of the view's own paint flags, keeping
 * anti-aliasing on, and then redraws.
 */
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
     * Starts true, so every new instance shows the strike until setStrikeEnable(false) is called.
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
            // Only the strike-through flag is toggled; anti-alias is set again each time and any
            // other flag set earlier is kept.
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            // Clearing example: flags 0x11 (anti-alias 0x01 plus strike 0x10) become 0x01.
            paint.setFlags((paint.getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG) | Paint.ANTI_ALIAS_FLAG);
        }
    }

    public void setStrikeEnable(boolean enable) {
        strikeEnable = enable;
        refreshStrikeFlag(getPaint());
        // Changing paint flags alone does not trigger a redraw, so invalidate is needed.
        invalidate();
    }

    public boolean isStrikeEnable() {
        return strikeEnable;
    }
}
