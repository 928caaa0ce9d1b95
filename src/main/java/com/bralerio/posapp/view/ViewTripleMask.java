/*
 * Covers its whole area on every draw with three translucent full-size layers, drawn one over
 * another with one reused fill paint.
 */
package com.bralerio.posapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewTripleMask extends View {

    private static final int MASK_COLOR_1 = 0x50000000; // 蒙板颜色
    private static final int MASK_COLOR_2 = 0x90FFFFFF; // 蒙板颜色
    private static final int MASK_COLOR_3 = 0x95FFFFFF; // 蒙板颜色

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 蒙板画笔

    public ViewTripleMask(Context context) {
        super(context);
        initPaint();
    }

    public ViewTripleMask(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ViewTripleMask(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // FILL makes drawRect paint the area rather than an outline.
        mMaskPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        // 绘制背景蒙板
        mMaskPaint.setColor(MASK_COLOR_1);
        // Each later rectangle blends over the earlier ones, so the visible tint is the three
        // layers combined and depends on their order.
        canvas.drawRect(0, 0, w, h, mMaskPaint);
        mMaskPaint.setColor(MASK_COLOR_2);
        canvas.drawRect(0, 0, w, h, mMaskPaint);
        mMaskPaint.setColor(MASK_COLOR_3);
        canvas.drawRect(0, 0, w, h, mMaskPaint);
    }

}
