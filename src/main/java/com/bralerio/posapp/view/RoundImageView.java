/*
 * Image view that always scales with CENTER_CROP and clips everything it draws to a rounded
 * rectangle covering the whole view. The corner radius is read from the first attribute of the
 * RoundImageView styleable, with a default of 10 dp. It can be replaced later with a value in dp
 * through setCornerRadius, which converts it to pixels and redraws. Each draw rebuilds the clip
 * path from the current width and height.
 */
package com.bralerio.posapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bralerio.posapp.R;

public class RoundImageView extends AppCompatImageView {
    public static final int ROUND_RADIUS = 0x1000001;
    /**
     * Stored in pixels, not dp; it is used for both the x and y radius of every corner.
     */
    private float radius; // 圆角半径
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public RoundImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 读取自定义属性，默认圆角 10dp
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Index 0 is the first attribute declared in R.styleable.RoundImageView. The 10 dp default
        // is converted to pixels, e.g. 20 px at density 2, and the stored value is in pixels
        // either way.
        radius = typedArray.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        typedArray.recycle();
        // The scale type is forced to CENTER_CROP after reading attributes, so any scale type
        // given in XML is overridden here.
        scaleType = ImageView.ScaleType.CENTER_CROP;
        setScaleType(scaleType);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        // 1. 创建裁剪路径（圆角矩形）
        Path path = new Path();
        // The size is read on every draw, so the clip follows resizes; a zero-sized view gets an
        // empty clip and draws nothing.
        float width = getWidth();
        float height = getHeight();
        // 前四个参数：裁剪矩形的左、上、右、下
        // 后两个参数：圆角的 x 半径、y 半径（均为 radius，实现统一圆角）
        path.addRoundRect(0, 0, width, height, radius, radius, Path.Direction.CW);
        // 2. 裁剪画布（后续绘制中超出路径的部分会被裁掉）
        canvas.clipPath(path);
        // 3. 调用父类 onDraw，绘制图片
        super.onDraw(canvas);
    }

    /**
     * 动态设置圆角半径（外部调用）
     * @param radiusDp 圆角半径（dp 单位）
     */
    public void setCornerRadius(float radiusDp) {
        // The value is converted from dp to pixels, e.g. 8 dp at density 3 gives 24 px.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, getResources().getDisplayMetrics());
        invalidate(); // 重新绘制生效
    }

    /**
     * Alias of setCornerRadius; its argument is also in dp.
     */
    public void setRoundRadius(float radiusDp) {
        this.setCornerRadius(radiusDp);
    }
}
