/*
 * Draws a horizontal segmented selector. setSwitchBtnList creates one equal-width Button per
 * string, and a tap or setNowSelect marks one of them selected and reports its index through
 * ViewSwitchButtonCallBack. Buttons are found again by tag. Each update rebuilds every button's
 * background as a LayerDrawable whose corners, colour and shadow insets depend on its position and
 * selected state. The colour, radius and shadow setters store their value and repaint with the
 * current selection; until a list is set, nothing is shown and repaints return without effect.
 */
package com.bralerio.posapp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class ViewSwitchButton extends LinearLayout {

    /**
     * Button i carries the tag btnTag + i, which findViewWithTag and the tap handler turn back
     * into i; for example, the third button has tag 10002 and reports index 2.
     */
    private int btnTag = 10000;
    /**
     * This flag only blocks taps; setNowSelect and setNowSelectNoCallBack still change the
     * selection while it is false.
     */
    private boolean canClick = true;
    //外部数据源
    private String[] switchBtnList;
    //回调
    private ViewSwitchButtonCallBack viewSwitchButtonCallBack;
    //当前选中的按钮tag
    private int currentSelectedIndex = 0;
    
    // 选中按钮样式
    private int selectedColor = 0xff333333;
    private int unSelectedColor = 0xffffffff;
    private int selectedTextColor = Color.WHITE;
    private int unSelectedTextColor = 0xff333333;
    private int strokeColor = 0xffeeeeee;
    /**
     * This value is in pixels, not converted from dp. It is both the border width passed to
     * setStroke and the overlap applied as negative margins between neighbouring buttons.
     */
    private int strokeWidth = 1;
    //圆角
    private int cornerRadius = 0;
    //阴影
    private boolean hasShadow = true;
    /**
     * This count must not exceed the length of SHADOW_COLORS, since shadow layer i takes
     * SHADOW_COLORS[i].
     */
    private static final int SHADOW_LAYER_COUNT = 7;
    //阴影颜色渐变数组
    private final int[] SHADOW_COLORS = {
            0x00EEEEEE,
            0x05EEEEEE,
            0x10EEEEEE,
            0x15EEEEEE,
            0x20EEEEEE,
            0x25EEEEEE,
            0x30EEEEEE,
    };
    //阴影弧度
    private int shadowCorner = 0;

    /**
     * Both constructors only set orientation, radii and a transparent background; no buttons exist
     * until setSwitchBtnList is called.
     */
    public ViewSwitchButton(Context context) {
        super(context);
        initDefaultConfig();
    }
    
    public ViewSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultConfig();
    }

    /**
     * 初始化默认配置
     */
    private void initDefaultConfig() {
        setOrientation(HORIZONTAL);
        // The default radii are converted from dp once here. setCornerRadiusDp can later replace
        // cornerRadius, but shadowCorner keeps this value.
        cornerRadius = dp2px(getContext(), 8);
        shadowCorner = dp2px(getContext(), 5);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 设置开关按钮的内容(必须)
     * @param list
     */
    public void setSwitchBtnList(String[] list) {
        // A null or empty list is still stored, but updateSelfViews then returns early and leaves
        // any earlier buttons on screen.
        switchBtnList = list;
        updateSelfViews();
    }

    /**
     * 设置是否可以点击
     * @param canClick
     */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    /**
     * 设置选中按钮的背景颜色
     * @param color 颜色值 (如：0xff333333 或 Color.RED)
     */
    public void setSelectedColor(int color) {
        // Each style setter stores its value and repaints with the current selection. Before a
        // list is set the repaint returns early, and the stored value applies once buttons are
        // built.
        this.selectedColor = color;
        updateSwitchBtnStatus(currentSelectedIndex);
    }

    /**
     * 设置未选中按钮的背景颜色
     * @param color 颜色值
     */
    public void setUnSelectedColor(int color) {
        this.unSelectedColor = color;
        updateSwitchBtnStatus(currentSelectedIndex);
    }

    /**
     * 设置选中按钮的文字颜色
     * @param color 颜色值
     */
    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        updateSwitchBtnStatus(currentSelectedIndex);
    }

    /**
     * 设置未选中按钮的文字颜色
     * @param color 颜色值
     */
    public void setUnSelectedTextColor(int color) {
        this.unSelectedTextColor = color;
        updateSwitchBtnStatus(currentSelectedIndex);
    }

    /**
     * 设置外边框圆角大小
     * @param cornerRadiusDP 圆角值 (单位：dp)
     */
    public void setCornerRadiusDp(int cornerRadiusDP) {
        this.cornerRadius = dp2px(getContext(), cornerRadiusDP);
        updateSwitchBtnStatus(currentSelectedIndex);
    }

    /**
     * 设置是否有阴影
     */
    public void setHasShadow(boolean hasShadow) {
        this.hasShadow = hasShadow;
        updateSwitchBtnStatus(currentSelectedIndex);
    }

    /**
     * 设置当前选中
     * @param index 索引
     */
    public void setNowSelect(int index) {
        // The index is not range-checked: a value outside 0..count-1 highlights no button, yet the
        // callback still receives it.
        updateSwitchBtnStatus(index);
        if (viewSwitchButtonCallBack != null) {
            viewSwitchButtonCallBack.clickIndex(index);
        }
    }

    /**
     * 设置当前选中（不触发回调 — 仅更新UI）
     * @param index 索引
     */
    public void setNowSelectNoCallBack(int index) {
        updateSwitchBtnStatus(index);
    }

    /**
     * 根据数据源，创建SelfViews
     */
    private void updateSelfViews() {
        if (switchBtnList == null || switchBtnList.length < 1) {
            return;
        }
        // Old buttons are removed only after the list is known to be non-empty, so each rebuild
        // starts from an empty row and the tags restart at btnTag.
        this.removeAllViews();
        final int count = switchBtnList.length;
        for (int i = 0; i < count; i++) {
            Button btn = new Button(getContext());
            btn.setText(switchBtnList[i]);
            btn.setTextSize(14);
            btn.setTag(btnTag + i);
            btn.setGravity(Gravity.CENTER);
            btn.setClickable(true);
            btn.setBackground(null);
            btn.setPadding(0,0,0,0);
            // The handler reads canClick at tap time, not when the button is built, so setCanClick
            // also affects existing buttons.
            btn.setOnClickListener(v -> {
                if (!this.canClick) {
                    return;
                }
                setNowSelect((Integer) v.getTag() - btnTag);
            });
            // 使用LayoutParams控制按钮间距
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            // Zero width plus equal weight splits the row evenly among all buttons, whatever the
            // length of their text.
            params.weight = 1.0f; // 每个按钮占相同的权重
            // 设置按钮间的负边距实现边框共享
            if (count > 1) {
                // Example with three buttons and strokeWidth 1: the first gets right margin -1,
                // the middle -1 on both sides, and the last left margin -1. Each adjacent pair is
                // pulled together so their border strokes overlap instead of sitting side by side.
                // A single button keeps zero margins.
                if (i == 0) {
                    // 第一个按钮，向右移动负边距
                    params.rightMargin = -strokeWidth;
                } else if (i == count - 1) {
                    // 最后一个按钮，向左移动负边距
                    params.leftMargin = -strokeWidth;
                } else {
                    // 中间按钮，两侧都减去负边距
                    params.leftMargin = -strokeWidth;
                    params.rightMargin = -strokeWidth;
                }
            }
            // 添加按钮到LinearLayout，使用新的LayoutParams
            addView(btn, params);
        }
        // Rebuilding selects no button and does not fire the callback, so no choice shows as made
        // until a tap or setNowSelect makes it.
        updateSwitchBtnStatus(-1);
    }

    /**
     * 更新按钮状态
     * @param index 选中索引
     */
    private void updateSwitchBtnStatus(int index) {
        if (switchBtnList == null) {
            return;
        }
        // The index is stored even when it matches no button, such as -1 after a rebuild, and the
        // style setters reuse it.
        currentSelectedIndex = index;
        int count = switchBtnList.length;
        for (int i = 0; i < count; i++) {
            Button btn = findViewWithTag(btnTag + i);
            if (btn != null) {
                boolean isSelected = (i == index);
                btn.setTextColor(isSelected ? selectedTextColor : unSelectedTextColor);
                // A fresh LayerDrawable is built for every button on every update, because each
                // one depends on that button's position and selected state.
                setBackgroundResourceWithPadding(btn, createFinalBgDrawable(i, count, isSelected));
            }
        }
    }

    /**
     * 创建最终的背景图层列表
     * @param position 位置
     * @param totalCount 总数量
     * @param isSelected 是否选中
     * @return 图层列表
     */
    private LayerDrawable createFinalBgDrawable(int position, int totalCount, boolean isSelected) {
        // With shadow, the array holds the seven shadow layers first and the button layer last;
        // without shadow it holds only the button layer. Either way, the last slot holds the
        // button background.
        GradientDrawable[] layers ;
        if (hasShadow) {
            int totalLayers = SHADOW_LAYER_COUNT + 1; // 阴影层数 + 按钮层
            layers = new GradientDrawable[totalLayers];
        }else{
            layers = new GradientDrawable[1];
        }

        if (hasShadow) {
            // 1. 添加阴影层（数组中的前SHADOW_LAYER_COUNT个）
            for (int i = 0; i < SHADOW_LAYER_COUNT; i++) {
                GradientDrawable shadowLayer = new GradientDrawable();
                shadowLayer.setShape(GradientDrawable.RECTANGLE);
                shadowLayer.setColor(SHADOW_COLORS[i]);

                // 设置圆角（与按钮一致）
                float[] radii = new float[8];
                // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, each
                // as x then y. The first button rounds its left corners, the last its right
                // corners, and middle buttons stay square.
                if(totalCount>1) {
                    if (position == 0) {
                        radii[0] = shadowCorner;
                        radii[1] = shadowCorner;
                        radii[6] = shadowCorner;
                        radii[7] = shadowCorner;
                    } else if (position == totalCount - 1) {
                        radii[2] = shadowCorner;
                        radii[3] = shadowCorner;
                        radii[4] = shadowCorner;
                        radii[5] = shadowCorner;
                    }
                }else {
                    shadowLayer.setCornerRadius(shadowCorner);
                }
                shadowLayer.setCornerRadii(radii);
                layers[i] = shadowLayer;
            }
        }

        // 2. 添加按钮背景层（数组中的最后一个）
        GradientDrawable bgLayer = new GradientDrawable();
        bgLayer.setShape(GradientDrawable.RECTANGLE);
        bgLayer.setColor(isSelected ? selectedColor : unSelectedColor);
        bgLayer.setStroke(strokeWidth, strokeColor);

        // 设置圆角
        if(totalCount == 1) {
            // A lone button is rounded on all four corners with one radius.
            bgLayer.setCornerRadius(cornerRadius);
        }else {
            float[] radii = new float[8];
            if (position == 0) {
                // 第一个按钮：左侧圆角
                radii[0] = cornerRadius; // 左上角X
                radii[1] = cornerRadius; // 左上角Y
                radii[6] = cornerRadius; // 左下角X
                radii[7] = cornerRadius; // 左下角Y
            } else if (position == totalCount - 1) {
                // 最后一个按钮：右侧圆角
                radii[2] = cornerRadius; // 右上角X
                radii[3] = cornerRadius; // 右上角Y
                radii[4] = cornerRadius; // 右下角X
                radii[5] = cornerRadius; // 右下角Y
            }
            bgLayer.setCornerRadii(radii);
        }
        layers[layers.length-1] = bgLayer;
        LayerDrawable finalDrawable = new LayerDrawable(layers);

        // 3. 设置阴影偏移
        int dx = dp2px(getContext(), 1);
        // Without shadow no inset is set, so the single button layer fills the whole bounds.
        if(hasShadow){
            for (int i = 0; i < layers.length; i++) {
                // 计算每层的偏移（模拟阴影）
                int left, top, right, bottom;
                if (totalCount == 1) {
                    // 单个按钮，四周都有偏移
                    left = top = right = bottom = i * dx;
                } else if (position == 0) {
                    // 第一个按钮，左、上、下偏移
                    left = top = bottom = i * dx;
                    right = 0;
                } else if (position == totalCount - 1) {
                    // 最后一个按钮，上、右、下偏移
                    top = right = bottom = i * dx;
                    left = 0;
                } else {
                    // 中间按钮，上、下偏移
                    top = bottom = i * dx;
                    left = right = 0;
                }

                finalDrawable.setLayerInset(i, left, top, right, bottom);
            }
        }

        return finalDrawable;
    }

    /**
     * Saving and restoring the padding keeps the values set in updateSelfViews, so the button's
     * text area does not change when a new drawable is swapped in.
     */
    public void setBackgroundResourceWithPadding(View view, LayerDrawable drawable) {
        // 1. 在设置背景前，保存原有内边距
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();

        // 2. 设置背景资源（这会重置内边距为0）
        view.setBackground(drawable);

        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }


    public int dp2px(Context context, float dpValue){
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 5dp at
        // density 1.5 gives 7.5 + 0.5 = 8 px.
        return (int)(dpValue * density + 0.5f);
    }

    /**
     * Setting the callback does not report the current selection; only setNowSelect and taps call
     * it.
     */
    public void setViewSwitchButtonCallBack(ViewSwitchButtonCallBack viewSwitchButtonCallBack) {
        this.viewSwitchButtonCallBack = viewSwitchButtonCallBack;
    }

    /**
     * Receives the index passed to setNowSelect; for taps, that is the button's tag minus btnTag.
     */
    public interface ViewSwitchButtonCallBack{
        void clickIndex(int index);
    }

}
