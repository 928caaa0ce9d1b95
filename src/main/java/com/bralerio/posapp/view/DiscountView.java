/*
 * Draws a solid red badge with bold white text centred on it, where a CornerDirection picks which
 * corners are rounded. initView reads the text size and sets up the paints. onSizeChanged then
 * rebuilds the clip path for the real size, because width and height are still zero during
 * construction. onDraw clips to that path, paints five outset translucent white layers, fills the
 * badge and draws the text. Setters store the new value, rebuild the path when the shape changes,
 * and call invalidate to redraw.
 */
package com.bralerio.posapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bralerio.posapp.R;

public class DiscountView extends View {

    /**
     * Names which corners are rounded; every other corner stays square. Each constant maps to one
     * radii array in both updateClipPath and getOffsetGlowPath, so a new constant needs a case in
     * each.
     */
    public enum CornerDirection {
        LEFT_TOP_LEFT_BOTTOM,
        LEFT_TOP_RIGHT_BOTTOM,
        RIGHT_TOP_RIGHT_BOTTOM,
        RIGHT_TOP_LEFT_BOTTOM,
        LEFT_TOP_RIGHT_TOP,
        LEFT_BOTTOM_RIGHT_BOTTOM,
        ONLY_LEFT_TOP,
        ONLY_RIGHT_TOP,
        ONLY_LEFT_BOTTOM,
        ONLY_RIGHT_BOTTOM,
        ALL_CORNER
    }

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();
    /**
     * One fill paint per glow layer, built from mLayerColor at the same index, so mGradientPaints,
     * mLayerOffsetDp and mLayerColor must keep the same length.
     */
    private final Paint[] mGradientPaints = new Paint[5];
    private String mDiscountText = "";
    /**
     * Although the name says sp, this holds the size already converted to pixels, as handed to
     * TextPaint.setTextSize.
     */
    private float mTextSizeSp = 14f;
    private final float mCornerNormal = 0f;
    private float mCornerRadiusDp = 6f;
    private CornerDirection mCurrentCorner = CornerDirection.RIGHT_TOP_LEFT_BOTTOM;

    /**
     * Outset of each glow layer in dp, paired by index with mLayerColor, so the widest layer is
     * the most transparent and the closest one the most opaque.
     */
    private final float[] mLayerOffsetDp = new float[]{4f, 3f, 2f, 1f, 0.5f};
    private final int[] mLayerColor = new int[]{
            0x00FFFFFF,   // alpha 0
            0x22FFFFFF,   // alpha 34
            0x44FFFFFF,   // alpha 68
            0x66FFFFFF,   // alpha 102
            0x88FFFFFF,   // alpha 136
    };

    public DiscountView(Context context) {
        super(context);
        initView(null);
    }

    public DiscountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public DiscountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * The text size must be parsed before initBasePaint copies it into mTextPaint. The path built
     * here uses the current size, which is zero before layout, so the visible shape comes from
     * onSizeChanged.
     */
    private void initView(AttributeSet attrs) {
        parseCustomAttr(attrs);
        initGradientPaint();
        initBasePaint();
        updateClipPath(getWidth(), getHeight());
    }

    /**
     * With no attributes, or when the first attribute of the DiscountView styleable is unset, the
     * size defaults to 14sp in pixels, e.g. 28px at a scaled density of 2. The TypedArray is
     * recycled in finally so it is released even if reading throws.
     */
    private void parseCustomAttr(AttributeSet attrs) {
        if (attrs == null) {
            mTextSizeSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, getResources().getDisplayMetrics());
            return;
        }
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DiscountView);
        try {
            mTextSizeSp = ta.getDimension(0,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, getResources().getDisplayMetrics()));
        } finally {
            ta.recycle();
        }
    }

    private void initGradientPaint() {
        for (int i = 0; i < mGradientPaints.length; i++) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mLayerColor[i]);
            mGradientPaints[i] = paint;
        }
    }

    private void initBasePaint() {
        mBgPaint.setColor(parseHexColor("D51B1B"));
        mBgPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSizeSp);
        mTextPaint.setFakeBoldText(true);
    }

    /**
     * Accepts a colour with or without a leading #. Null, blank or unparseable input, where
     * Color.parseColor throws, falls back to white.
     */
    private int parseHexColor(String hexColor) {
        if (hexColor == null || hexColor.trim().isEmpty()) return Color.WHITE;
        String tmp = hexColor.startsWith("#") ? hexColor : "#" + hexColor;
        try {
            return Color.parseColor(tmp);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    private float dip2Px(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the clip path whenever the view gets a new size, so the rounded shape matches
        // the current bounds.
        updateClipPath(w, h);
    }

    /**
     * The radii array holds x and y radius pairs for top-left, top-right, bottom-right and
     * bottom-left, in that order. For example, a 6dp radius at density 2 is 12px, and
     * RIGHT_TOP_LEFT_BOTTOM gives {0,0,12,12,0,0,12,12}, rounding only the top-right and
     * bottom-left corners.
     */
    private void updateClipPath(int w, int h) {
        float radius = dip2Px(mCornerRadiusDp);
        float[] radii;
        switch (mCurrentCorner) {
            case RIGHT_TOP_LEFT_BOTTOM:
                radii = new float[]{0, 0, radius, radius, 0, 0, radius, radius};
                break;
            case RIGHT_TOP_RIGHT_BOTTOM:
                radii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
                break;
            case LEFT_TOP_LEFT_BOTTOM:
                radii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
                break;
            case LEFT_TOP_RIGHT_BOTTOM:
                radii = new float[]{radius, radius, 0, 0, radius, radius, 0, 0};
                break;
            case LEFT_TOP_RIGHT_TOP:
                radii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
                break;
            case LEFT_BOTTOM_RIGHT_BOTTOM:
                radii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
                break;
            case ONLY_LEFT_TOP:
                radii = new float[]{radius, radius, 0, 0, 0, 0, 0, 0};
                break;
            case ONLY_RIGHT_TOP:
                radii = new float[]{0, 0, radius, radius, 0, 0, 0, 0};
                break;
            case ONLY_LEFT_BOTTOM:
                radii = new float[]{0, 0, 0, 0, 0, 0, radius, radius};
                break;
            case ONLY_RIGHT_BOTTOM:
                radii = new float[]{0, 0, 0, 0, radius, radius, 0, 0};
                break;
            case ALL_CORNER:
                radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                break;
            // Every constant has its own case; this branch gives the same shape as
            // LEFT_TOP_RIGHT_BOTTOM.
            default:
                radii = new float[]{radius, radius, 0, 0, radius, radius, 0, 0};
                break;
        }
        // mClipPath is reused, so without reset each resize would add another rectangle on top of
        // the old one.
        mClipPath.reset();
        RectF rectF = new RectF(0, 0, w, h);
        mClipPath.addRoundRect(rectF, radii, Path.Direction.CW);
    }

    /**
     * Builds a new path shaped like the clip path but grown by the offset on every side. Each
     * rounded radius grows by the same amount, so the curves stay parallel to the badge outline,
     * while square corners stay square. For example, 4dp at density 2 on a 100x40 view gives the
     * rect (-8,-8,108,48) and a radius of 12+8=20px. This runs once per layer on every draw.
     */
    private Path getOffsetGlowPath(float dpOffset) {
        int w = getWidth();
        int h = getHeight();
        float offset = dip2Px(dpOffset);
        RectF rectF = new RectF(-offset, -offset, w + offset, h + offset);
        float radius = dip2Px(mCornerRadiusDp) + offset;
        float[] radii;
        switch (mCurrentCorner) {
            case RIGHT_TOP_LEFT_BOTTOM:
                radii = new float[]{0, 0, radius, radius, 0, 0, radius, radius};
                break;
            case RIGHT_TOP_RIGHT_BOTTOM:
                radii = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
                break;
            case LEFT_TOP_LEFT_BOTTOM:
                radii = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
                break;
            case LEFT_TOP_RIGHT_BOTTOM:
                radii = new float[]{radius, radius, 0, 0, radius, radius, 0, 0};
                break;
            case LEFT_TOP_RIGHT_TOP:
                radii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
                break;
            case LEFT_BOTTOM_RIGHT_BOTTOM:
                radii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
                break;
            case ONLY_LEFT_TOP:
                radii = new float[]{radius, radius, 0, 0, 0, 0, 0, 0};
                break;
            case ONLY_RIGHT_TOP:
                radii = new float[]{0, 0, radius, radius, 0, 0, 0, 0};
                break;
            case ONLY_LEFT_BOTTOM:
                radii = new float[]{0, 0, 0, 0, 0, 0, radius, radius};
                break;
            case ONLY_RIGHT_BOTTOM:
                radii = new float[]{0, 0, 0, 0, radius, radius, 0, 0};
                break;
            case ALL_CORNER:
                radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                break;
            default:
                radii = new float[]{radius, radius, 0, 0, radius, radius, 0, 0};
                break;
        }
        Path path = new Path();
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The clip trims the glow layers, which reach past the view bounds, and the text to the
        // rounded badge shape. The save and restore pair keeps the clip from affecting later
        // drawing on the same canvas.
        canvas.clipPath(mClipPath);
        for (int i = 0; i < mGradientPaints.length; i++) {
            Path offsetPath = getOffsetGlowPath(mLayerOffsetDp[i]);
            canvas.drawPath(offsetPath, mGradientPaints[i]);
        }
        // The badge fill is painted after the glow layers, so it lies on top of them.
        canvas.drawPath(mClipPath, mBgPaint);
        drawCenterText(canvas);
        canvas.restore();
    }

    /**
     * Centres the text horizontally through CENTER alignment and vertically from its measured
     * bounds. textRect.top is negative, so subtracting it moves the baseline down. With h=40,
     * top=-15 and height 19, y=(40-19)/2+15=25.5, which puts the glyphs between 10.5 and 29.5.
     * Empty text draws nothing.
     */
    private void drawCenterText(Canvas canvas) {
        String text = mDiscountText;
        if (text == null || text.isEmpty()) return;
        Rect textRect = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), textRect);
        int w = getWidth();
        int h = getHeight();
        float x = w / 2f;
        float y = (h - textRect.height()) / 2f - textRect.top;
        canvas.drawText(text, x, y, mTextPaint);
    }

    /**
     * A null direction is ignored and the current shape is kept.
     */
    public void setCornerDirection(CornerDirection direction) {
        if (direction == null) return;
        mCurrentCorner = direction;
        updateClipPath(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Null becomes empty text and other values are trimmed; empty text leaves only the badge
     * drawn.
     */
    public void setDiscount(String discount) {
        mDiscountText = discount == null ? "" : discount.trim();
        invalidate();
    }

    /**
     * Takes sp and stores pixels. Negative sizes are ignored, while zero is accepted.
     */
    public void setTextSize(float textSizeSp) {
        if (textSizeSp < 0) return;
        mTextSizeSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(mTextSizeSp);
        invalidate();
    }

    /**
     * Takes dp; negative radii are ignored. The clip path is rebuilt now, and the glow layers pick
     * up the new radius through getOffsetGlowPath on the next draw.
     */
    public void setCornerRadius(float radiusDp) {
        if (radiusDp < 0) return;
        mCornerRadiusDp = radiusDp;
        updateClipPath(getWidth(), getHeight());
        invalidate();
    }
}
