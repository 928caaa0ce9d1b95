/*
 * Draws a fixed-size square corner tag with a label tilted 45 degrees counter-clockwise across it.
 * The green triangle fills the area above the diagonal from top-right to bottom-left, and its
 * top-left corner is rounded. init converts the dp constants with the screen density and builds
 * the triangle path once. onMeasure always reports that size, and onDraw fills the path, then
 * draws the text clipped to it.
 */
package com.bralerio.posapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * 通用商品角标控件
 * 特性：左上角固定、角标内容向左旋转45°
 */
public class NewGoodTagView extends View {

    // 标签基准尺寸 dp
    private static final int TAG_SIZE_DP = 48;
    // 左上角圆弧半径 dp
    private static final int ROUND_RADIUS_DP = 6;
    // 文字大小 dp
    private static final int TEXT_SIZE_DP = 12;
    // 配置项 👇👇👇
    private static final String TAG_TEXT = "新款";
    private static final int TAG_BG_COLOR = 0xFF34C759;
    private static final int TAG_TEXT_COLOR = Color.WHITE;
    /**
     * Scale factors applied to the text position inside the rotated frame; see onDraw.
     */
    private static final float SCALE_X_RATE = 0.98f;
    private static final float SCALE_Y_RATE = 0.6f;
    private static final float ROTATE_ANGLE = -45f; // 向左旋转45度

    private float mSizePx;
    private float mRoundPx;

    private Paint mBgPaint;
    private Paint mTextPaint;
    private Path mDrawPath;

    public NewGoodTagView(Context context) {
        super(context);
        init(context);
    }

    public NewGoodTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        mSizePx = TAG_SIZE_DP * density;
        mRoundPx = ROUND_RADIUS_DP * density;

        // 背景画笔
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(TAG_BG_COLOR);
        mBgPaint.setStyle(Paint.Style.FILL);

        // 文字画笔
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(TAG_TEXT_COLOR);
        mTextPaint.setTextSize(TEXT_SIZE_DP * density);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mDrawPath = new Path();
        buildTagPath();
    }

    /**
     * On an empty path, arcTo first moves to the arc start at the oval's left point (0, r) and
     * sweeps up to (r, 0). The lines then run to (s, 0) and down to (0, s), and close returns to
     * the start. At density 2, s=96 and r=12, so the arc runs from (0,12) to (12,0).
     */
    private void buildTagPath() {
        mDrawPath.reset();
        float s = mSizePx;

        // 左上角圆弧，其他角直角
        if (mRoundPx <= 0) {
            mDrawPath.moveTo(0, 0);
            mDrawPath.lineTo(s, 0);
            mDrawPath.lineTo(0, s);
        } else {
            RectF arcRect = new RectF(0, 0, mRoundPx * 2, mRoundPx * 2);
            mDrawPath.arcTo(arcRect, 180, 90);
            mDrawPath.lineTo(s, 0);
            mDrawPath.lineTo(0, s);
        }
        mDrawPath.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width and height specs are ignored; the view is always a square of the dp
        // size, e.g. 48dp at density 2 gives 96px.
        int size = (int) mSizePx;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 1. 标签背景
        canvas.drawPath(mDrawPath, mBgPaint);

        // 2. 文字（旋转 + 居中 + 微调）
        canvas.save();
        // Clipping hides any part of the rotated text that falls outside the triangle.
        canvas.clipPath(mDrawPath);

        float center = mSizePx / 2;
        // 旋转画布
        canvas.rotate(ROTATE_ANGLE, center, center);

        // 文字绘制位置
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseLineX = center * SCALE_X_RATE;
        // Subtracting half of ascent plus descent centres the text vertically on the centre point.
        // Scaling by SCALE_Y_RATE then moves the baseline toward the top of the rotated frame,
        // which after the counter-clockwise turn points at the rounded top-left corner inside the
        // triangle. SCALE_X_RATE shifts it slightly left.
        float baseLineY = (center - (fm.ascent + fm.descent) / 2) * SCALE_Y_RATE;

        canvas.drawText(TAG_TEXT, baseLineX, baseLineY, mTextPaint);
        canvas.restore();
    }
}
