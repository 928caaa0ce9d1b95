/*
 * Stores the theme colour as a hex string through SpUtil, defaulting to 3b8dc3, and turns it into
 * ARGB ints. It also builds rounded, optionally shadowed button backgrounds from a colour. Every
 * setViewStyle overload ends in the four-argument version, which builds a normal and a pressed
 * layer stack with buildShadowLayer. Those stacks are combined into a StateListDrawable and the
 * text is set to white. Colour strings are parsed in two different ways: the parseColorOf16 family
 * rejects or throws on bad input, while the private parseColor falls back to white for empty
 * input.
 */
package com.bralerio.posapp.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SpUtil;

/**
 * 主题皮肤颜色设置，用于设置界面皮肤颜色，默认 3b8dc3
 */
public class APPThemeUtil {
    private static APPThemeUtil sInstance;


    private APPThemeUtil() {
    }

    public static APPThemeUtil getInstance() {
        if (sInstance == null) {
            synchronized (APPThemeUtil.class) {
                if (sInstance == null) {
                    sInstance = new APPThemeUtil();
                }
            }
        }
        return sInstance;
    }

    public static final String APP_THEME_COLOR = "APP_THEME_COLOR";

    /**
     * 设置主题颜色
     *
     * @param colorString 颜色字符串，比如：3b8dc3等6位一般16进制
     */
    public void setAppThemeColor(String colorString) {
        SpUtil.getInstance().setStringValue(APP_THEME_COLOR, colorString);
    }

    /**
     * 获取主题颜色
     *
     * @return
     */
    public String getAppThemeColorString() {
        // Used when nothing has been stored under APP_THEME_COLOR.
        String value = SpUtil.getInstance().getStringOfDefaultValue(APP_THEME_COLOR, "3b8dc3");
        return value;
    }

    public int getAppThemeColorInt() {
        String color = getAppThemeColorString();
        // A failed conversion returns -1. That is 0xFFFFFFFF, which is the same int as opaque
        // white.
        int result = parseColorOf16(color);
        L.e("主题颜色：" + color + " 转换后：" + result);
        return result;
    }


    /**
     * 转换其他格式的颜色
     *
     * @param color 十六进制
     * @return
     */
    public int parseColorOf16(String color) {
        int result;
        if (color == null || color.isEmpty()) {
            result = -1;
        } else {
            if (color.startsWith("#")) {
                color = color.substring(1);
            }
            // Only six hex digits are accepted. Example: "#3b8dc3" becomes "3b8dc3" and parses to
            // 0xFF3B8DC3. Three- or eight-digit strings return -1, and non-hex characters make
            // Color.parseColor throw.
            if (color.length() == 6) {//6位格式颜色
                result = Color.parseColor("#" + color);
            } else {
                result = -1;
            }
        }
        return result;
    }

    /**
     * 转换其他格式的颜色
     *
     * @param color 十六进制
     * @param alpha 透明度（0-255）
     * @return
     */
    public int parseColorOf16ForAlpha(String color, int alpha) {
        // 1. 校验并清理颜色字符串（去除#号，转大写）
        if (color == null || color.isEmpty()) {
            throw new IllegalArgumentException("颜色不能为空");
        }
        // The length is not checked here. Example: alpha 128 formats as "80", so "3b8dc3" becomes
        // "#803B8DC3". An alpha above 255 gives three hex digits, and parseColor then throws.
        String hexColor = color.startsWith("#") ? color.substring(1) : color;

        // 2. 将透明度转换为两位十六进制（Android颜色格式：AARRGGBB，AA为透明度）
        int alpha255;
        alpha255 = alpha;
        String alphaHex = String.format("%02X", alpha255); // 补零对齐两位

        // 3. 拼接完整的颜色值：透明度(AA) + 原颜色(RRGGBB)
        String fullHexColor = "#" + alphaHex + hexColor.toUpperCase();

        // 4. 转换为整数
        return Color.parseColor(fullHexColor);
    }


    private static int dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. Example: 5 dp at density 1.5 is
        // 7.5 + 0.5, which becomes 8.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 有些按钮颜色设置了文字默认白色，用这个方法调用
     *
     * @param view
     */
    private static void setTextWhite(View view) {
        // -1 is Color.WHITE as an int.
        if (view instanceof Button) {
            ((Button) view).setTextColor(-1);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(-1);
        }
    }

    /**
     * 设置带阴影背景的按钮样式，颜色为主题颜色
     *
     * @param view 需要设置的 View
     */
    public static void setViewStyle(View view) {
        setViewStyle(view,APPThemeUtil.getInstance().getAppThemeColorString(),true);
    }
    public static void setViewStyle(View view,boolean hasShadow) {
        setViewStyle(view,APPThemeUtil.getInstance().getAppThemeColorString(),hasShadow);
    }
    public static void setViewStyle(View view,String colorString) {
        setViewStyle(view,colorString,true);
    }
    public static void setViewStyle(View view,String colorString,boolean hasShadow) {
        // 构建普通状态与按压状态的背景 Drawable
        LayerDrawable bgDrawableNormal = buildShadowLayer(view.getContext(),colorString, false,hasShadow);
        LayerDrawable bgDrawablePressed = buildShadowLayer(view.getContext(),colorString, true,hasShadow);

        // 设置状态列表：当按钮被按压时显示按压背景，否则显示普通背景
        StateListDrawable stateDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches. The empty state set matches
        // everything, so the pressed entry must be added before it.
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, bgDrawablePressed);
        stateDrawable.addState(new int[]{}, bgDrawableNormal);

        // 应用到按钮（API 16+）
        view.setBackground(stateDrawable);

        setTextWhite(view);
    }

    /**
     * 辅助方法：构建多层叠按钮背景（促使获得阴影效果）
     * 样式：7层叠，5dp圆角
     *
     * @param colorString
     * @param isPressed true 表示构建按压状态的背景（颜色会稍暗），false 为常规背景
     * @return LayerDrawable 组成的叠层 Drawable
     */
    private static LayerDrawable buildShadowLayer(Context context,String colorString, boolean isPressed,boolean hasShadow) {
        // The array holds one slot without shadow and seven with shadow. The background always
        // overwrites the last slot, so with shadow the stack is six shadow rectangles (alpha 0x00
        // up to 0x60) under the background.
        GradientDrawable[] d;
        if(!hasShadow){
            // 分支 A：仅背景层（无阴影）
            d = new GradientDrawable[1]; // 仅分配1个图层
        }else {

            // 七层渐变阴影，外层较淡，越往内越深
            int[] shadowColors = new int[]{
                    0x00CCCCCC,
                    0x10CCCCCC,
                    0x15CCCCCC,
                    0x30CCCCCC,
                    0x45CCCCCC,
                    0x60CCCCCC,
                    0x75CCCCCC
            };
            // Alpha rises with the index, and higher indexes are inset further. The grey therefore
            // gets stronger toward the button and fades outward.
            d = new GradientDrawable[7];
            for (int i = 0; i < 7; i++) {
                GradientDrawable shadow = new GradientDrawable();
                shadow.setShape(GradientDrawable.RECTANGLE);
                shadow.setColor(shadowColors[i]);
                shadow.setCornerRadius(dp2Px(context,5));
                d[i] = shadow;
            }
        }



        // 最上层：实际背景（颜色会根据按压状态加暗）
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);

        // Unlike parseColorOf16, an empty string gives white here. Any length is passed to
        // Color.parseColor, which throws on malformed input.
        int bgColor = parseColor(colorString);
        background.setColor(isPressed ? darkenColor(bgColor) : bgColor); // 按压时颜色稍暗
        background.setCornerRadius(dp2Px(context,5));
        // A 1 dp light grey border is drawn around the background in both states.
        background.setStroke(dp2Px(context, 1),0x90CCCCCC);
        if(!hasShadow){
            // 将背景放在最后一层，产生轻微“凸起”感
            d[d.length - 1] = background;
        }else {
            // 将背景放在最后一层，产生轻微“凸起”感
            d[d.length - 1] = background;
        }


        // 创建叠层 Drawable
        LayerDrawable layerDrawable = new LayerDrawable(d);
        // 设置每层的偏移 insets 形成阴影效果（这里使用较小的偏移，模拟靠近按钮的阴影扩散）
        int inset = dp2Px(context, 1);
        // Without shadow, the single background layer fills the full bounds.
        if(hasShadow){
            for (int i = 0; i < d.length; i++) {
                if (i == 0) {
                    // 无 inset，贴近按钮底部
                } else {
                    // 增加四周 inset，形成扩散阴影效果
                    int offset = i * inset;
                    // Each layer is inset by i dp on every side. Example: at density 2, layer 3 is
                    // inset 6 px and the background at index 6 is inset 12 px, leaving graded grey
                    // rings around it.
                    layerDrawable.setLayerInset(i, offset, offset, offset, offset);
                }
            }
        }

        return layerDrawable;
    }

    /**
     * 解析颜色字符串为颜色值
     *
     * @param colorString 颜色字符串，若无 '#' 号会自动补上
     * @return 解析后的颜色（若为空返回白色）
     */
    private static int parseColor(String colorString) {
        if (colorString == null || colorString.isEmpty()) {
            return Color.WHITE;
        }
        if (!colorString.startsWith("#")) {
            colorString = "#" + colorString;
        }
        return Color.parseColor(colorString);
    }

    /**
     * 根据原始颜色返回一个稍暗的颜色，用于按压效果
     */
    private static int darkenColor(int color) {
        int a = Color.alpha(color);
        // Each channel is scaled to 80% and truncated, while alpha is kept. Example: 3b8dc3 has
        // channels 59, 141 and 195, which become 47, 112 and 156.
        int r = (int) (Color.red(color) * 0.8f);
        int g = (int) (Color.green(color) * 0.8f);
        int b = (int) (Color.blue(color) * 0.8f);
        return Color.argb(a, r, g, b);
    }

}
