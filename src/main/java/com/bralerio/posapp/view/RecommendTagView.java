/*
 * Draws a fixed-size red triangular badge in the view's top-left corner, with a bold white label.
 * The outline is built once at construction from dp sizes scaled by screen density, and
 * measurement always reports that same square size. Drawing fills the outline, then clips to it
 * and draws the text rotated by -45 degrees about the square's centre, so the label runs along the
 * diagonal.
 */
package com.bralerio.posapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * 左上角斜切的红色"推荐"徽章控件，左上顶角为圆角
 */
public class RecommendTagView extends View {
    private static final int TAG_SIZE_DP = 48; // 徽章腰长
    private static final int ROUND_RADIUS_DP = 6; // 左腰顶部圆角
    /**
     * These scale the label's anchor toward the origin of the rotated canvas; with a 96 px square
     * the x anchor becomes 48 * 0.98 = 47.04.
     */
    private static final float SCALE_X_RATE = 0.98f;
    private static final float SCALE_Y_RATE = 0.6f;
    private static final float ROTATE_ANGLE = -45;
    private static final int TEXT_SIZE_DP = 12;
    private static final String TAG_TEXT = "推荐";
    private static final int TAG_BG_COLOR = 0xFFF52828;
    private static final int TAG_TEXT_COLOR = 0xFFFFFFFF;

    private Paint mBgPaint, mTextPaint;
    private Path mDrawPath;
    private float mSizePx; // 徽章腰长
    private float mRoundPx; // 左腰顶部圆角

    public RecommendTagView(Context context) {
        super(context);
        init(context);
    }

    public RecommendTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        mSizePx = TAG_SIZE_DP * density;
        mRoundPx = ROUND_RADIUS_DP * density;

        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(TAG_BG_COLOR);
        mBgPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(TAG_TEXT_COLOR);
        mTextPaint.setTextSize(TEXT_SIZE_DP * density);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mDrawPath = new Path();
        buildTagPath();
    }

    private void buildTagPath() {
        mDrawPath.reset();
        // Sharp-cornered right triangle whose two legs are mSizePx long, running along the top and
        // left edges.
        if (mRoundPx <= 0) {
            mDrawPath.moveTo(0, 0);
            mDrawPath.lineTo(mSizePx, 0);
            mDrawPath.lineTo(0, mSizePx);
        } else {
            // On an empty path arcTo begins at the arc's start, the 180° point of the oval (0, r),
            // and sweeps 90° clockwise to (r, 0); at density 2, r is 12 px, the oval box is 24 px
            // and the legs reach 96 px.
            RectF rectF = new RectF(0, 0, mRoundPx*2, mRoundPx*2);
            mDrawPath.arcTo(rectF, 180, 90);
            mDrawPath.lineTo(mSizePx, 0);
            mDrawPath.lineTo(0, mSizePx);
        }
        // Closing joins (0, mSizePx) back to the path's first point along the left edge.
        mDrawPath.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored and the size is truncated to int, e.g. 48 dp at
        // density 2.625 gives 126 px.
        int size = (int) mSizePx;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mDrawPath, mBgPaint);

        canvas.save();
        // Clipping to the triangle hides any part of the rotated label that crosses the
        // hypotenuse.
        canvas.clipPath(mDrawPath);
        float centerPointX = mSizePx/2f;
        float centerPointY = centerPointX;
        canvas.rotate(ROTATE_ANGLE, centerPointX, centerPointY);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Ascent is negative, so this centres the glyphs on centerPointY; if ascent + descent is
        // -16 in a 96 px square, textY is 48 + 8 = 56 and the text is drawn at 56 * 0.6 = 33.6.
        float textY = centerPointY - (fontMetrics.ascent + fontMetrics.descent) / 2f;
        canvas.drawText(TAG_TEXT, centerPointX*SCALE_X_RATE, textY*SCALE_Y_RATE, mTextPaint);
        // Restoring undoes both the clip and the rotation, leaving the canvas as it was for any
        // later drawing.
        canvas.restore();
    }
}
