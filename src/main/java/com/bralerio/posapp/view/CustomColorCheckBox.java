/*
 * Draws a checkbox as a rounded square with an animated tick, replacing the platform's default
 * button graphic. The constructor fills the fields with defaults, then overrides them from XML
 * attributes, and only after that builds the paints and animators from those values. Every onDraw
 * recomputes a centred square from the view size, fills and strokes it in the colours for the
 * current state, and then draws the tick. How much of the tick is drawn depends on
 * animationProgress. setChecked drives that field through one of two animators, and detaching from
 * the window snaps it back to the checked state.
 */
package com.bralerio.posapp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.bralerio.posapp.R;

/**
 * Only the two stroke paints keep a stored width; colours are set on backgroundPaint and
 * borderPaint on every draw. Because of that, most colour setters only need to invalidate.
 */
public class CustomColorCheckBox extends AppCompatCheckBox {

    // 绘制相关
    private Paint backgroundPaint;
    private Paint borderPaint;
    private Paint checkMarkPaint;
    private Path checkMarkPath;
    private RectF boundsRect;

    // 颜色配置
    private int checkedColor;
    private int uncheckedColor;
    private int checkedBorderColor;
    private int uncheckedBorderColor;
    private int checkMarkColor;
    private int disabledColor;
    private int disabledBorderColor;

    // 尺寸配置
    private float borderWidth;
    private float radius;
    private float checkMarkScale;

    // 动画
    private ValueAnimator checkAnimator;
    private ValueAnimator uncheckAnimator;
    private boolean animationEnabled;
    private int animationDuration;
    /**
     * Fraction of the tick to draw, where 0 draws none and 1 draws all of it. The overshoot
     * interpolator can briefly push it above 1.
     */
    private float animationProgress;

    // 默认值
    private static final int DEFAULT_ANIMATION_DURATION = 200;
    private static final float DEFAULT_CHECK_MARK_SCALE = 0.6f;
    private static final int DEFAULT_RADIUS_DP = 4;
    private static final int DEFAULT_BORDER_WIDTH_DP = 2;
    private static final int DEFAULT_WIDTH_DP = 24;
    private static final int DEFAULT_HEIGHT_DP = 24;

    /**
     * These defaults are public and not final, and initDefaultValues reads them inside each
     * constructor. Changing one therefore affects only instances created afterwards.
     */
    public static int DEFAULT_CHECKED_COLOR = Color.parseColor("#3F51B5");
    public static int DEFAULT_UNCHECKED_COLOR = Color.parseColor("#E0E0E0");
    public static int DEFAULT_CHECKED_BORDER_COLOR = Color.parseColor("#3F51B5");
    public static int DEFAULT_UNCHECKED_BORDER_COLOR = Color.parseColor("#9E9E9E");
    public static int DEFAULT_CHECK_MARK_COLOR = Color.WHITE;
    public static int DEFAULT_DISABLED_COLOR = Color.parseColor("#BDBDBD");
    public static int DEFAULT_DISABLED_BORDER_COLOR = Color.parseColor("#757575");

    private boolean isAnimating = false;

    public CustomColorCheckBox(Context context) {
        this(context, null);
    }

    public CustomColorCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order below matters. initPaints and initAnimations copy borderWidth, the colours and
     * animationDuration, so they must run after loadAttributes. initPaths must run before any
     * draw, because it also creates checkMarkBounds.
     */
    public CustomColorCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化默认值
        initDefaultValues();

        // 读取属性

        if(attrs  != null)
        loadAttributes(context, attrs, defStyleAttr);

        // 初始化画笔
        initPaints();

        // 初始化路径
        initPaths();

        // 初始化动画
        initAnimations();

        // 设置视图
        setupView();
    }

    /**
     * Runs before attributes are read, so any attribute that is missing, or that is skipped when
     * reading throws partway, keeps these values.
     */
    private void initDefaultValues() {
        // 默认颜色（可以根据需要调整）

        checkedColor = DEFAULT_CHECKED_COLOR;
        uncheckedColor = DEFAULT_UNCHECKED_COLOR;
        checkedBorderColor = DEFAULT_CHECKED_BORDER_COLOR;
        uncheckedBorderColor = DEFAULT_UNCHECKED_BORDER_COLOR;
        checkMarkColor = DEFAULT_CHECK_MARK_COLOR;
        disabledColor = DEFAULT_DISABLED_COLOR;
        disabledBorderColor = DEFAULT_DISABLED_BORDER_COLOR;

        // 默认尺寸
        borderWidth = dp2px(DEFAULT_BORDER_WIDTH_DP);
        radius = dp2px(DEFAULT_RADIUS_DP);
        checkMarkScale = DEFAULT_CHECK_MARK_SCALE;

        // 动画默认值
        animationEnabled = true;
        animationDuration = DEFAULT_ANIMATION_DURATION;
    }

    /**
     * 读取XML属性
     */
    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = null;
        try {
            // The TypedArray is recycled in the finally block whether reading succeeds or throws.
            // An exception is only printed, and every field assigned before the throw keeps its
            // new value.
            ta = context.obtainStyledAttributes(attrs, R.styleable.CustomColorCheckBox, defStyleAttr, 0);

            // 颜色属性
            checkedColor = ta.getColor(R.styleable.CustomColorCheckBox_checkedColor, DEFAULT_CHECKED_COLOR);
            uncheckedColor = ta.getColor(R.styleable.CustomColorCheckBox_uncheckedColor, DEFAULT_UNCHECKED_COLOR);
            // When no border colour is given, this falls back to the checkedColor just read, not
            // to DEFAULT_CHECKED_BORDER_COLOR. A custom fill therefore gets a matching border.
            checkedBorderColor = ta.getColor(R.styleable.CustomColorCheckBox_checkedBorderColor, checkedColor);
            uncheckedBorderColor = ta.getColor(R.styleable.CustomColorCheckBox_uncheckedBorderColor, DEFAULT_UNCHECKED_BORDER_COLOR);
            checkMarkColor = ta.getColor(R.styleable.CustomColorCheckBox_checkMarkColor, DEFAULT_CHECK_MARK_COLOR);
            disabledColor = ta.getColor(R.styleable.CustomColorCheckBox_disabledColor, DEFAULT_DISABLED_COLOR);
            disabledBorderColor = ta.getColor(R.styleable.CustomColorCheckBox_disabledBorderColor, DEFAULT_DISABLED_BORDER_COLOR);

            // 尺寸属性
            borderWidth = ta.getDimension(R.styleable.CustomColorCheckBox_borderWidth, dp2px(DEFAULT_BORDER_WIDTH_DP));
            radius = ta.getDimension(R.styleable.CustomColorCheckBox_checkboxRadius, dp2px(DEFAULT_RADIUS_DP));
            checkMarkScale = ta.getFloat(R.styleable.CustomColorCheckBox_checkMarkScale, DEFAULT_CHECK_MARK_SCALE);

            // 动画属性
            animationEnabled = ta.getBoolean(R.styleable.CustomColorCheckBox_animationEnabled, true);
            animationDuration = ta.getInteger(R.styleable.CustomColorCheckBox_animationDuration,
                    DEFAULT_ANIMATION_DURATION);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // 背景画笔
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(uncheckedColor);

        // 边框画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(uncheckedBorderColor);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);

        // 对勾画笔
        checkMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        checkMarkPaint.setStyle(Paint.Style.STROKE);
        // The tick stroke is always 1.5 times the border width. For example, a 4px border gives a
        // 6px tick; setBorderWidth keeps this ratio.
        checkMarkPaint.setStrokeWidth(borderWidth * 1.5f);
        checkMarkPaint.setColor(checkMarkColor);
        checkMarkPaint.setStrokeCap(Paint.Cap.ROUND);
        checkMarkPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * 初始化绘制路径
     */
    private void initPaths() {
        checkMarkPath = new Path();
        boundsRect = new RectF();
        checkMarkBounds = new RectF();
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        // 选中动画
        checkAnimator = ValueAnimator.ofFloat(0f, 1f);
        checkAnimator.setDuration(animationDuration);
        // A tension of 1.2 makes the progress overshoot past 1 before settling. While it does, the
        // tick's last segment runs slightly past its endpoint.
        checkAnimator.setInterpolator(new OvershootInterpolator(1.2f));
        checkAnimator.addUpdateListener(animation -> {
            animationProgress = (float) animation.getAnimatedValue();
            invalidate();
        });

        // 取消选中动画
        uncheckAnimator = ValueAnimator.ofFloat(1f, 0f);
        uncheckAnimator.setDuration(animationDuration);
        uncheckAnimator.setInterpolator(new DecelerateInterpolator());
        uncheckAnimator.addUpdateListener(animation -> {
            animationProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /**
     * 设置视图
     */
    private void setupView() {
        // 设置可点击、可聚焦
        setClickable(true);
        setFocusable(true);
        setSoundEffectsEnabled(true);

        // 移除默认背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The default background is removed so that only the shapes drawn in onDraw show.
            setBackground(null);
        } else {
            setBackgroundDrawable(null);
        }

        // 设置padding
        int padding = (int) dp2px(8);
        // This runs after the super constructor, so it replaces any padding set in XML with 8dp on
        // each side. The int cast truncates; for example, 8dp at a density of 2.75 gives 22px.
        setPadding(padding, padding, padding, padding);

        // 点击切换由CompoundButton.performClick()处理
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 计算绘制区域
        calculateBounds();

        // 绘制背景和边框
        if (!isEnabled()) {
            drawDisabled(canvas);
        } else if (isChecked()) {
            drawChecked(canvas);
        } else {
            drawUnchecked(canvas);
        }

        // 绘制对勾
        drawCheckMark(canvas);

        // 绘制文字（如果有的话）
        drawText(canvas);
    }

    /**
     * 计算绘制区域
     */
    private void calculateBounds() {
        int width = getWidth();
        int height = getHeight();

        // 计算中心位置和大小
        int centerX = width / 2;
        int centerY = height / 2;
        // Only the left and right padding are subtracted, even when the height is the smaller
        // side. For example, a 40x40 view with 8px padding gives size 24 and centre (20,20), so
        // the rect is 8..32 on both axes.
        float size = Math.min(width, height) - getPaddingLeft() - getPaddingRight();
        float halfSize = size / 2;

        // 设置绘制区域
        boundsRect.set(centerX - halfSize, centerY - halfSize,
                centerX + halfSize, centerY + halfSize);
    }

    /**
     * 绘制选中状态
     */
    private void drawChecked(Canvas canvas) {
        // 绘制背景
        backgroundPaint.setColor(checkedColor);
        canvas.drawRoundRect(boundsRect, radius, radius, backgroundPaint);

        // 绘制边框
        borderPaint.setColor(checkedBorderColor);
        canvas.drawRoundRect(boundsRect, radius, radius, borderPaint);
    }

    /**
     * 绘制未选中状态
     */
    private void drawUnchecked(Canvas canvas) {
        // 绘制背景
        backgroundPaint.setColor(uncheckedColor);
        canvas.drawRoundRect(boundsRect, radius, radius, backgroundPaint);

        // 绘制边框
        borderPaint.setColor(uncheckedBorderColor);
        canvas.drawRoundRect(boundsRect, radius, radius, borderPaint);
    }

    /**
     * 绘制禁用状态
     */
    private void drawDisabled(Canvas canvas) {
        // 绘制背景
        backgroundPaint.setColor(disabledColor);
        canvas.drawRoundRect(boundsRect, radius, radius, backgroundPaint);

        // 绘制边框
        borderPaint.setColor(disabledBorderColor);
        canvas.drawRoundRect(boundsRect, radius, radius, borderPaint);
    }

    private RectF checkMarkBounds;

    /**
     * 绘制对勾
     */
    private void drawCheckMark(Canvas canvas) {
        // Nothing is drawn when the view is disabled. Otherwise the tick shows while checked, or
        // while unchecked with progress still above 0 during the uncheck animation.
        if (!isEnabled() || (!isChecked() && animationProgress <= 0)) {
            return;
        }

        // 计算对勾区域
        float inset = (1 - checkMarkScale) * 0.5f;
        float left = boundsRect.left + boundsRect.width() * inset;
        float top = boundsRect.top + boundsRect.height() * inset;
        float right = boundsRect.right - boundsRect.width() * inset;
        float bottom = boundsRect.bottom - boundsRect.height() * inset;

        checkMarkBounds.set(left, top, right, bottom);

        // 设置对勾路径
        checkMarkPath.reset();

        // 计算三个关键点
        float startX = checkMarkBounds.left + checkMarkBounds.width() * 0.2f;
        float startY = checkMarkBounds.top + checkMarkBounds.height() * 0.5f;

        float midX = checkMarkBounds.left + checkMarkBounds.width() * 0.4f;
        float midY = checkMarkBounds.top + checkMarkBounds.height() * 0.7f;

        float endX = checkMarkBounds.right - checkMarkBounds.width() * 0.2f;
        float endY = checkMarkBounds.top + checkMarkBounds.height() * 0.3f;

        // 根据动画进度绘制部分或完整的对勾
        if (animationProgress < 0.5f) {
            // 第一阶段：绘制左下部分
            float localProgress = animationProgress * 2f;
            checkMarkPath.moveTo(startX, startY);
            checkMarkPath.lineTo(
                    startX + (midX - startX) * localProgress,
                    startY + (midY - startY) * localProgress
            );
        } else {
            // 第二阶段：绘制完整的对勾
            checkMarkPath.moveTo(startX, startY);
            checkMarkPath.lineTo(midX, midY);

            // At progress 0.75 this gives 0.5, so the long stroke reaches halfway to the end.
            // Overshoot above 1 makes this exceed 1.
            float localProgress = (animationProgress - 0.5f) * 2f;
            checkMarkPath.lineTo(
                    midX + (endX - midX) * localProgress,
                    midY + (endY - midY) * localProgress
            );
        }

        canvas.drawPath(checkMarkPath, checkMarkPaint);
    }

    /**
     * 绘制文字
     */
    private void drawText(Canvas canvas) {
        // 如果CheckBox有文字，则交给父类绘制
        if (getText() != null && getText().length() > 0) {
            // The parent's onDraw runs only when there is text, and it runs after the box and tick
            // are drawn.
            super.onDraw(canvas);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        boolean oldChecked = isChecked();
        super.setChecked(checked);

        // The check runs after super.setChecked, using the state saved beforehand. When the state
        // is unchanged or animation is off, the progress is snapped to 0 or 1 instead of animated.
        if (oldChecked != checked && animationEnabled) {
            startAnimation(checked);
        } else {
            animationProgress = checked ? 1f : 0f;
            invalidate();
        }
    }

    /**
     * 开始动画
     */
    private void startAnimation(boolean checked) {
        // Both animators are cancelled first because both write animationProgress; if they ran
        // together their updates would alternate. The new animator always starts from its own
        // start value, not from the current progress.
        if (checkAnimator.isRunning()) {
            checkAnimator.cancel();
        }
        if (uncheckAnimator.isRunning()) {
            uncheckAnimator.cancel();
        }

        if (checked) {
            checkAnimator.start();
        } else {
            uncheckAnimator.start();
        }
    }

    /**
     * 工具方法
     */
    private float dp2px(float dp) {
        // This multiplies by the display density. For example, 2dp at a density of 3 gives 6px.
        float scale = getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    private String intToHexString(int intValue) {
        // Formats the colour as eight uppercase hex digits with alpha first. For example,
        // Color.WHITE becomes "#FFFFFFFF".
        return String.format("#%08X", intValue);
    }

    /**
     * Each ARGB channel is interpolated linearly and then truncated. For example, a red channel
     * going from 0 to 255 at fraction 0.5 gives 127.
     */
    private int interpolateColor(int startColor, int endColor, float fraction) {
        int startA = Color.alpha(startColor);
        int startR = Color.red(startColor);
        int startG = Color.green(startColor);
        int startB = Color.blue(startColor);

        int endA = Color.alpha(endColor);
        int endR = Color.red(endColor);
        int endG = Color.green(endColor);
        int endB = Color.blue(endColor);

        return Color.argb(
                (int) (startA + (endA - startA) * fraction),
                (int) (startR + (endR - startR) * fraction),
                (int) (startG + (endG - startG) * fraction),
                (int) (startB + (endB - startB) * fraction)
        );
    }

    // Getter和Setter方法
    public void setCheckedColor(int color) {
        this.checkedColor = color;
        invalidate();
    }

    public int getCheckedColor() {
        return checkedColor;
    }

    public void setUncheckedColor(int color) {
        this.uncheckedColor = color;
        invalidate();
    }

    public int getUncheckedColor() {
        return uncheckedColor;
    }

    public void setCheckedBorderColor(int color) {
        this.checkedBorderColor = color;
        invalidate();
    }

    public int getCheckedBorderColor() {
        return checkedBorderColor;
    }

    public void setUncheckedBorderColor(int color) {
        this.uncheckedBorderColor = color;
        invalidate();
    }

    public int getUncheckedBorderColor() {
        return uncheckedBorderColor;
    }

    /**
     * Unlike the other colour setters, this one must update the paint, because the tick paint's
     * colour is set only in initPaints.
     */
    public void setCheckMarkColor(int color) {
        this.checkMarkColor = color;
        checkMarkPaint.setColor(color);
        invalidate();
    }

    public int getCheckMarkColor() {
        return checkMarkColor;
    }

    /**
     * The argument is in dp, but the field and getBorderWidth are in px. For example,
     * setBorderWidth(2) at a density of 2 stores 4, and the tick stroke becomes 6.
     */
    public void setBorderWidth(float widthDp) {
        this.borderWidth = dp2px(widthDp);
        borderPaint.setStrokeWidth(borderWidth);
        checkMarkPaint.setStrokeWidth(borderWidth * 1.5f);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /**
     * The radius is taken in dp and stored in px, so getCheckboxRadius returns px.
     */
    public void setCheckboxRadius(float radiusDp) {
        this.radius = dp2px(radiusDp);
        invalidate();
    }

    public float getCheckboxRadius() {
        return radius;
    }

    public void setCheckMarkScale(float scale) {
        // The value is clamped to 0.1..1. For example, 1.5 becomes 1, which gives zero inset so
        // the tick fills the box, and 0.05 becomes 0.1.
        this.checkMarkScale = Math.max(0.1f, Math.min(scale, 1f));
        invalidate();
    }

    public float getCheckMarkScale() {
        return checkMarkScale;
    }

    /**
     * This applies from the next setChecked call; an animation that is already running keeps
     * going.
     */
    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    /**
     * This updates both animators as well as the field, because their durations were copied in
     * initAnimations.
     */
    public void setAnimationDuration(int durationMs) {
        this.animationDuration = durationMs;
        checkAnimator.setDuration(durationMs);
        uncheckAnimator.setDuration(durationMs);
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public void setDisabledColor(int color) {
        this.disabledColor = color;
        // A redraw is needed only while disabled, because this colour is used only then.
        if (!isEnabled()) {
            invalidate();
        }
    }

    public int getDisabledColor() {
        return disabledColor;
    }

    public void setDisabledBorderColor(int color) {
        this.disabledBorderColor = color;
        if (!isEnabled()) {
            invalidate();
        }
    }

    public int getDisabledBorderColor() {
        return disabledBorderColor;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (checkAnimator != null && checkAnimator.isRunning()) {
            checkAnimator.cancel();
        }
        if (uncheckAnimator != null && uncheckAnimator.isRunning()) {
            uncheckAnimator.cancel();
        }
        // After cancelling, the progress is snapped to the final state, so when the view is
        // attached again it shows a full tick or none rather than a partial one.
        animationProgress = isChecked() ? 1f : 0f;
    }
}
