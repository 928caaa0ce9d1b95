/*
 * Fills the view with a single colour: a rectangle whose left edge has a V-shaped notch cut into
 * it. The colour comes from the selected state. The path is rebuilt from the current size on every
 * draw, and setSelected and setTabColor only change state and request a redraw.
 */
package com.bralerio.posapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PinTabBackgroundView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    private int mNormalColor = 0xFFDDDDDD;
    private int mSelectColor = 0xFF409EFF;
    private boolean mIsSelected = false; 
    /**
     * Depth of the notch in raw pixels, not dp, so it does not scale with screen density.
     */
    private static final float NOTCH_DEPTH = 24;

    public PinTabBackgroundView(Context context) { super(context); init(); }
    public PinTabBackgroundView(Context context, AttributeSet attrs) { super(context, attrs); init(); }
    public PinTabBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(); }

    private void init() {
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setSelected(boolean selected) {
        // Redraws only when the value actually changes. The state lives in this class's own field,
        // which onDraw reads to pick the colour.
        if (this.mIsSelected != selected) {
            this.mIsSelected = selected;
            invalidate();
        }
    }

    public void setTabColor(int normalColor, int selectColor) {
        this.mNormalColor = normalColor;
        this.mSelectColor = selectColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        float h = getHeight();

        // The outline runs from (0,0) to the notch tip at (NOTCH_DEPTH, h/2), back to the left
        // edge at (0,h), then along the bottom and right edges; with h=60 the tip sits at (24,30).
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(NOTCH_DEPTH, h / 2);
        mPath.lineTo(0, h);
        mPath.lineTo(w, h);
        mPath.lineTo(w, 0);
        mPath.close();

        mPaint.setColor(mIsSelected ? mSelectColor : mNormalColor);
        canvas.drawPath(mPath, mPaint);
    }

   
}
