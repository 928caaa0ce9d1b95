/*
 * Shows a numeric keypad that builds a value from typed digits in a text view, checks it against a
 * lower bound mMaxZhe and an upper bound of 100, and reports typing, deletion and confirmation to
 * an OnZheKeyBoardListener. The displayed text is the only store of the typed value: inputNumber
 * appends to it, deleteNumber trims it, clickSure parses it, and the public setters replace or
 * clear it. mIsEnable gates all three button handlers, and setKeyBoardEnable also disables and
 * grays the buttons. Errors are reported both as a Snackbar, shown only while the view is on
 * screen, and as an inline tip that any accepted edit hides again.
 */
package com.bralerio.posapp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bralerio.posapp.R;
import com.bralerio.posapp.base.L;
import com.bralerio.posapp.base.SnackBarUtil;
import com.bralerio.posapp.base.WordUtil;
import com.bralerio.posapp.util.APPVibrateUtil;

/**
 * 折扣输入键盘
 */
public class ViewKeyboardZhekouInput extends LinearLayout {

    // 资源缓存（颜色、Background）
    private int mColorMain;
    private int mColorRed;
    private int mColorText333;
    private int mColorText999;
    private int mColorErrorRed;

    /**
     * Drawable resource ids rather than drawables; setKeyBoardEnable picks one per state and
     * applies it through setBackgroundResourceWithPadding.
     */
    private int mBgSelectorNormal;
    private int mBgSelectorGray;

    // 默认最大可用折扣，同时也是折扣输入上限
    private static final int DEFAULT_MAX_ZHE = 100;

    // 键盘启用状态（默认可用）
    private boolean mIsEnable = true;


    // 控件声明
    // 1. 最大折扣显示
    private TextView id_view_keyboard_zhekou_input_tv_goodzhekou;
    // 2. 最大折扣说明文字
    private TextView id_view_keyboard_zhekou_input_tv_goodzhekou_tips;
    // 3. 当前输入的折扣数值（如输入“85”）
    private TextView id_view_keyboard_zhekou_input_tv_input_zhekou;
    // 4. 输入非法提示
    private TextView id_view_keyboard_zhekou_input_tv_input_tips;
    // 数字按钮（0-9）
    private Button[] mNumBtnArr; // 数字按钮数组（0-9）
    private Button btn_numDel; // 删除键
    private Button id_viewkeyboard_zhekou_input_btn_sure; // 确定键

    // 关联宿主Activity（用于在UI线程显示提示）
    private Activity mHostActivity;

    // 外部键盘事件监听器
    private OnZheKeyBoardListener mKeyBoardListener;

    // 最大可用折扣（范围：0-100）
    private int mMaxZhe;

    /**
     * 构造函数：使用默认最大可用折扣（100）
     * @param context 上下文环境
     */
    public ViewKeyboardZhekouInput(Context context) {
        super(context);
        long t1 = System.currentTimeMillis() ;
        // With a lower bound of 100, clickSure accepts only exactly 100, since anything below is
        // under the bound and anything above exceeds 100, until setMaxZheLimit lowers it.
        this.mMaxZhe = DEFAULT_MAX_ZHE;
        cacheRes(context);
        initView(context);
    }

    /**
     * 构造函数：指定最大可用折扣
     * @param context 上下文环境
     * @param maxZhe 最大可用折扣（0-100）
     */
    public ViewKeyboardZhekouInput(Context context, int maxZhe) {
        super(context);
        long t1 = System.currentTimeMillis() ;
        // 边界校验：折扣范围必须在0-100之间，超出则自动修正
        this.mMaxZhe = Math.max(0, Math.min(maxZhe, DEFAULT_MAX_ZHE));
        cacheRes(context);
        initView(context);
    }

    /**
     * XML构造函数：默认最大可用折扣
     * @param context 上下文环境
     * @param attrs XML属性集
     */
    public ViewKeyboardZhekouInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        long t1 = System.currentTimeMillis() ;
        this.mMaxZhe = DEFAULT_MAX_ZHE;
        cacheRes(context);
        initView(context);
    }

    /**
     * 缓存所有资源（颜色、Background）
     * @param context 上下文环境
     */
    private void cacheRes(Context context) {
        // The context must be an Activity, because it is cast here and later used to run Snackbar
        // calls on the UI thread, so any other Context type throws ClassCastException during
        // construction.
        long t1 = System.currentTimeMillis() ;

        // 保存宿主Activity
        mHostActivity = (Activity) context;
        // 缓存颜色资源
        mColorMain = ContextCompat.getColor(context, R.color.app_main_color);
        mColorRed = ContextCompat.getColor(context, R.color.btn_red);
        mColorText333 = ContextCompat.getColor(context, R.color.text333);
        mColorText999 = ContextCompat.getColor(context, R.color.text999);
        mColorErrorRed = ContextCompat.getColor(context, R.color.red);

        // 缓存Background资源ID（区分正常/灰化状态）
        mBgSelectorNormal = R.drawable.btn_num_selector; // 数字按钮正常Background
        mBgSelectorGray = R.drawable.btn_num_selector_gary; // 数字按钮禁用Background

    }

    /**
     * 初始化键盘视图（绑定XML布局+注册事件监听）
     * @param context 上下文环境
     */
    private void initView(Context context) {
        long t1 = System.currentTimeMillis();

        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_keyboard_zhekou_input, this, true);

        // 1. 绑定文字控件
        id_view_keyboard_zhekou_input_tv_goodzhekou = findViewById(R.id.id_view_keyboard_zhekou_input_tv_goodzhekou);
        id_view_keyboard_zhekou_input_tv_goodzhekou_tips = findViewById(R.id.id_view_keyboard_zhekou_input_tv_goodzhekou_tips);
        id_view_keyboard_zhekou_input_tv_input_zhekou = findViewById(R.id.id_view_keyboard_zhekou_input_tv_input_zhekou);
        id_view_keyboard_zhekou_input_tv_input_tips = findViewById(R.id.id_view_keyboard_zhekou_input_tv_input_tips);

        // 2. 绑定数字按钮和功能键
        // 数字按钮：0-9共10个
        mNumBtnArr = new Button[]{
                findViewById(R.id.btn_num0),
                findViewById(R.id.btn_num1),
                findViewById(R.id.btn_num2),
                findViewById(R.id.btn_num3),
                findViewById(R.id.btn_num4),
                findViewById(R.id.btn_num5),
                findViewById(R.id.btn_num6),
                findViewById(R.id.btn_num7),
                findViewById(R.id.btn_num8),
                findViewById(R.id.btn_num9)
        };
        // 功能按钮：删除、确定
        btn_numDel = findViewById(R.id.btn_numDel);
        id_viewkeyboard_zhekou_input_btn_sure = findViewById(R.id.id_viewkeyboard_zhekou_input_btn_sure);

        // 3. 注册数字按钮点击事件（按钮下标即输入的数字）
        for (int i = 0; i < mNumBtnArr.length; i++) {
            // Each listener captures its own copy of the index, so button i always appends digit
            // i, which relies on the array order matching btn_num0 to btn_num9.
            final int numIndex = i;
            mNumBtnArr[i].setOnClickListener(v -> inputNumber(numIndex));
        }
        // 4. 注册功能按钮点击事件
        btn_numDel.setOnClickListener(v -> deleteNumber());
        id_viewkeyboard_zhekou_input_btn_sure.setOnClickListener(v -> clickSure());

        // 输入错误提示：初始化隐藏
        id_view_keyboard_zhekou_input_tv_input_tips.setVisibility(GONE);


    }

    /**
     * 在UI线程显示Snackbar Toast
     * @param msg 提示内容
     */
    public void showSnackToast(String msg) {
        // isShown is false when this view or an ancestor is not visible or the view is not
        // attached, so messages raised while the keyboard is off screen are dropped. runOnUiThread
        // runs the task at once on the UI thread and posts it otherwise.
        long t1 = System.currentTimeMillis();
        // 视图隐藏时直接返回
        if (!isShown()) {
            return;
        }
        mHostActivity.runOnUiThread(() -> SnackBarUtil.show(mHostActivity, msg));
    }

    /**
     * 重载函数：在UI线程显示Snackbar Toast（字符串资源ID）
     * @param strResId 字符串资源ID
     */
    public void showSnackToast(int strResId) {
        // Same visibility rule, with the string resolved through WordUtil inside the posted task.
        long t1 = System.currentTimeMillis();
        // 视图隐藏时直接返回
        if (!isShown()) {
            return;
        }
        mHostActivity.runOnUiThread(() -> SnackBarUtil.show(mHostActivity, WordUtil.getString(strResId)));
    }

    /**
     * 输入数字按钮逻辑（0-9）：校验+更新显示
     * @param num 输入的数字（0-9）
     */
    private void inputNumber(int num) {
        // The candidate value is the displayed text plus the new digit, and it is written back
        // only if it passes, so a rejected digit leaves the display unchanged.
        long t1 = System.currentTimeMillis();
        // 键盘禁用检查
        if (!mIsEnable) {
            return;
        }
        // 构建输入内容
        StringBuilder inputBuilder = new StringBuilder(id_view_keyboard_zhekou_input_tv_input_zhekou.getText().toString());
        inputBuilder.append(num);
        // A lone 0 is allowed, but any digit after a leading 0 is refused, so typing 5 after "0"
        // keeps "0".
        String newInput = inputBuilder.toString();
        // 避免前导0
        if (newInput.length() > 1 && newInput.startsWith("0")) return;

        // 折扣数值校验：输入为2位数字时触发
        if (newInput.length() == 2) {
            // Only the two-digit case is checked here; one-digit values and values of three or
            // more digits pass straight through and are bounded only by clickSure, so "9" or "999"
            // can be displayed.
            int inputZhe;
            boolean isValid = true; // 有效性标记：校验失败时置false
            try {
                inputZhe = Integer.parseInt(newInput);
                L.e("折扣键盘输入：" + inputZhe + "   最大折扣：" + mMaxZhe);
                // 校验1：折扣不能低于最大可用折扣
                if (inputZhe < mMaxZhe && inputZhe * 10 > DEFAULT_MAX_ZHE) {
                    // A two-digit value below mMaxZhe is rejected unless it is 10 or less: with
                    // mMaxZhe 85, "80" gives 800 > 100 and is refused, while "10" gives exactly
                    // 100 and is accepted.
                    showSnackToast(R.string.str_view_layout_main_good_choose_zhekou_num_excess);
                    showInputError();
                    isValid = false;
                }
                // 校验2：折扣不能大于100
                if (inputZhe > DEFAULT_MAX_ZHE) {
                    showSnackToast(R.string.str_view_layout_main_good_choose_zhekou_max_num);
                    showInputError();
                    isValid = false;
                }
            } catch (NumberFormatException e) {
                showInputError();
                isValid = false;
            }

            // 校验不通过：仅提示，不更新输入
            if (!isValid) {
                return;
            }
        }

        // 更新输入显示
        APPVibrateUtil.getInstance().vibrate();
        id_view_keyboard_zhekou_input_tv_input_zhekou.setText(newInput);
        // 隐藏错误提示（输入合法时）
        id_view_keyboard_zhekou_input_tv_input_tips.setVisibility(GONE);

        // 通知外部监听器：输入变化
        if (mKeyBoardListener != null) {
            // The listener receives the whole new string, not just the digit.
            mKeyBoardListener.onInputChange(newInput);
        }
    }

    /**
     * 删除按钮逻辑：删除最后一位数字
     */
    private void deleteNumber() {
        // On empty input the text stays empty, but the tip is still hidden and onDelete still
        // fires. onDelete carries no value, so a listener that needs the result reads it with
        // getInputText.
        long t1 = System.currentTimeMillis();
        // 键盘禁用检查
        if (!mIsEnable) {
            return;
        }
        // 删除最后一位数字
        String currentInput = id_view_keyboard_zhekou_input_tv_input_zhekou.getText().toString();
        String newInput = currentInput;
        if (currentInput.length() >= 1) {
            newInput = currentInput.substring(0, currentInput.length() - 1);
        }
        // 更新显示区域
        id_view_keyboard_zhekou_input_tv_input_zhekou.setText(newInput);
        // 隐藏错误提示
        id_view_keyboard_zhekou_input_tv_input_tips.setVisibility(GONE);
        // 通知外部监听器：删除操作
        if (mKeyBoardListener != null) {
            mKeyBoardListener.onDelete();
        }
    }

    /**
     * 确定按钮逻辑：校验输入+回调结果
     */
    private void clickSure() {
        // Unlike inputNumber, this checks values of every length against both bounds. With mMaxZhe
        // 85, "9" and "80" are refused as below 85, "90" and "100" pass, and "101" is refused as
        // above 100.
        long t1 = System.currentTimeMillis();
        // 键盘禁用检查
        if (!mIsEnable) {
            return;
        }
        // 获取输入内容
        String sureZheStr = id_view_keyboard_zhekou_input_tv_input_zhekou.getText().toString();
        // 空内容不处理
        if (sureZheStr.isEmpty()) return;

        // A digit string too long for int, such as eleven nines, throws NumberFormatException and
        // shows only the inline tip, with no Snackbar.
        int inputZhe;
        try {
            // 解析输入字符串为整数，异常会被捕获并提示
            inputZhe = Integer.parseInt(sureZheStr);
            // 校验1：折扣不能低于最大可用折扣
            if (inputZhe < mMaxZhe) {
                showSnackToast(R.string.str_view_layout_main_good_choose_zhekou_num_excess);
                showInputError();
                return; // 校验失败直接返回，不执行后续逻辑
            }
            // 校验2：折扣不能大于100
            if (inputZhe > DEFAULT_MAX_ZHE) {
                showSnackToast(R.string.str_view_layout_main_good_choose_zhekou_max_num);
                showInputError();
                return;
            }
        } catch (NumberFormatException e) {
            // 异常处理：提示错误并退出
            showInputError();
            return;
        }

        // 通知外部监听器：确认输入（传递校验后的折扣值）
        if (mKeyBoardListener != null) {
            // The listener gets the displayed string itself, such as "90", not the parsed int.
            mKeyBoardListener.onSure(sureZheStr);
        }
    }

    /**
     * 显示默认的输入错误提示
     */
    private void showInputError(){
        // This form always shows the same below-bound message, including for parse failures and
        // the above-100 case; callers that need other wording use showInputError(String).
        id_view_keyboard_zhekou_input_tv_input_tips.setVisibility(VISIBLE);
        id_view_keyboard_zhekou_input_tv_input_tips.setText(WordUtil.getString(R.string.str_view_layout_main_good_choose_zhekou_num_excess));
    }

    /**
     * 隐藏输入错误提示
     */
    public void hideInputError(){
        // Also clears the tip text, while the button handlers only set the tip to GONE.
        id_view_keyboard_zhekou_input_tv_input_tips.setVisibility(GONE);
        id_view_keyboard_zhekou_input_tv_input_tips.setText("");
    }

    /**
     * 显示输入错误提示
     * @param tipsStr 错误提示内容
     */
    public void showInputError(String tipsStr){
        // Leaves the typed value and the enable state untouched.
        id_view_keyboard_zhekou_input_tv_input_tips.setVisibility(VISIBLE);
        id_view_keyboard_zhekou_input_tv_input_tips.setText(tipsStr);
    }

    /**
     * 设置键盘启用状态（同步切换背景与文字颜色）
     * @param isEnable true=可用，false=禁用
     */
    public void setKeyBoardEnable(boolean isEnable) {
        // Sets mIsEnable, which the three handlers check, and also disables the buttons
        // themselves. All twelve buttons get the same background, and each text view switches
        // between its normal color and text999.
        long t1 = System.currentTimeMillis();
        // 更新状态
        mIsEnable = isEnable;

        // 按钮背景
        int numBtnBg = isEnable ? mBgSelectorNormal : mBgSelectorGray;
        // 文字颜色
        int text999 = mColorText999;
        int txtRed = mColorRed;
        int txt333 = mColorText333;
        // When disabled, the tip turns gray instead of red.
        int tipColor = isEnable ? mColorErrorRed : mColorText999;

        // 设置数字按钮
        for (Button btn : mNumBtnArr) {
            btn.setEnabled(isEnable);
            // The helper swaps the background while keeping each button's padding.
            setBackgroundResourceWithPadding(btn, numBtnBg);
        }

        // 设置功能按钮
        btn_numDel.setEnabled(isEnable);
        id_viewkeyboard_zhekou_input_btn_sure.setEnabled(isEnable);
        setBackgroundResourceWithPadding(btn_numDel, numBtnBg);
        setBackgroundResourceWithPadding(id_viewkeyboard_zhekou_input_btn_sure, numBtnBg);


        // 设置文字颜色
        id_view_keyboard_zhekou_input_tv_goodzhekou.setTextColor(isEnable ? txtRed : text999);
        id_view_keyboard_zhekou_input_tv_goodzhekou_tips.setTextColor(isEnable ? txt333 : text999);
        id_view_keyboard_zhekou_input_tv_input_zhekou.setTextColor(isEnable ? txt333 : text999);
        id_view_keyboard_zhekou_input_tv_input_tips.setTextColor(tipColor);

    }

    /**
     * 设置最大折扣显示文本
     * @param maxZheStr 最大可用折扣描述文本
     */
    public void setMaxZheText(String maxZheStr) {
        long t1 = System.currentTimeMillis();
        // Changes only the label; the bound used in checks is set by the constructor or
        // setMaxZheLimit.
        id_view_keyboard_zhekou_input_tv_goodzhekou.setText(maxZheStr);
    }

    /**
     * 设置当前折扣输入显示内容
     * @param showZheStr 需展示的折扣数值字符串（如“85”）
     */
    public void setNowInputText(String showZheStr) {
        long t1 = System.currentTimeMillis();
        // Replaces the value without checking bounds and without notifying the listener.
        id_view_keyboard_zhekou_input_tv_input_zhekou.setText(showZheStr);
        // 隐藏错误提示
        id_view_keyboard_zhekou_input_tv_input_tips.setVisibility(GONE);
    }

    /**
     * 清空折扣输入显示内容
     */
    public void clearInput() {
        long t1 = System.currentTimeMillis();
        // Does not call the listener.
        id_view_keyboard_zhekou_input_tv_input_zhekou.setText("");
        // 隐藏错误提示
        id_view_keyboard_zhekou_input_tv_input_tips.setVisibility(GONE);
    }

    /**
     * 获取当前输入的折扣文本（去除首尾空白）
     * @return 输入的折扣文本
     */
    public String getInputText(){
        // Trims the text, while the button handlers read it untrimmed.
        return id_view_keyboard_zhekou_input_tv_input_zhekou.getText().toString().trim();
    }

    /**
     * 设置最大可用折扣（范围0-100，边界值自动修正）
     * @param maxZhe 最大可用折扣
     */
    public void setMaxZheLimit(int maxZhe) {
        // Clamps to the range 0 to 100, for example 120 becomes 100. A value already on display is
        // not re-checked; the new bound applies to the next two-digit entry and the next confirm.
        long t1 = System.currentTimeMillis();
        // 边界校验：确保折扣在0-100范围内
        mMaxZhe = Math.max(0, Math.min(maxZhe, DEFAULT_MAX_ZHE));
    }

    /**
     * 设置Background并保留原有Padding
     * @param view 目标控件
     * @param bgRes Background资源ID
     */
    private void setBackgroundResourceWithPadding(View view, int bgRes) {
        // setBackgroundResource can replace the view's padding with the new drawable's own
        // padding, so the four values are saved first and restored afterwards.
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();

        view.setBackgroundResource(bgRes);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    // 公开API：设置键盘事件监听器
    public void setOnZheKeyBoardListener(OnZheKeyBoardListener listener) {
        // Holds a single listener: a later call replaces it, and null stops all callbacks because
        // each call site checks it for null.
        this.mKeyBoardListener = listener;
    }

    /**
     * 折扣键盘事件监听接口
     */
    public interface OnZheKeyBoardListener {
        /**
         * 数字输入后内容发生变化
         * @param inputZheStr 当前完整输入的折扣字符串（如“85”）
         */
        void onInputChange(String inputZheStr);

        /**
         * 删除操作完成
         */
        void onDelete();

        /**
         * 点击确认按钮且校验通过
         * @param sureZheStr 确认的折扣字符串（如“85”）
         */
        void onSure(String sureZheStr);

    }
}
