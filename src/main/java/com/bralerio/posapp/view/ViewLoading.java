/*
 * Provides a loading overlay that consumes clicks while shown. On show it fades itself in, scales
 * and fades an inner content box from 92% to full size, and spins a progress image with a looping
 * animation. showLoading and hideLoading drive these ViewPropertyAnimator runs and track them with
 * mIsAnimating and mIsHiding, so a call that arrives mid-animation first resets everything through
 * cancelAllAnimAndResetState. After init, after a finished hide and after a cancel, the content
 * box is left shrunk and transparent, which is the state showLoading animates from.
 */
package com.bralerio.posapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralerio.posapp.R;

/**
 * 全局加载提示控件（拦截点击防止穿透、自定义旋转动画、加载文字可动态设置）
 */
public class ViewLoading extends LinearLayout {

    // 核心视图组件
    private LinearLayout id_view_loading_layout; // 加载内容容器（缩放/淡入动画目标）
    private LinearLayout id_view_loading_layout_root; // 布局根容器（可设置白色背景）
    private ImageView mProgressBar; // 圆形加载进度条
    private TextView mTvLoadingTip; // 加载提示文字（可动态设置）
    private View mRootView; // 控件根视图

    // 旋转动画
    private Animation rotateAnim; // 进度条旋转动画对象

    // 动画状态管理
    private boolean mIsAnimating = false; // 是否正在执行动画
    /**
     * True only while a hide that animates the content box is running; it lets showLoading restart
     * even though the view is still VISIBLE.
     */
    private boolean mIsHiding = false; // 是否正在执行隐藏动画
    private static final long ANIM_DURATION = 500L; // 动画时长（500毫秒）
    private final Interpolator mDecelerateInterpolator; // 显示动画插值器（减速）
    private final Interpolator mAccelerateInterpolator; // 隐藏动画插值器（加速）
    /**
     * Serves as both the start scale for show and the end scale for hide.
     */
    private static final float SCALE_INIT = 0.92f; // 弹窗初始缩放（缩小至92%）

    /**
     * Each constructor loads the two final interpolators itself, since Java requires final fields
     * to be set on every constructor path.
     */
    public ViewLoading(Context context) {
        super(context);
        // 初始化动画插值器（Cubic曲线实现自然效果）
        mDecelerateInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.decelerate_cubic);
        mAccelerateInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_cubic);
        initView();
    }

    public ViewLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化动画插值器
        mDecelerateInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.decelerate_cubic);
        mAccelerateInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_cubic);
        initView();
    }

    public ViewLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化动画插值器
        mDecelerateInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.decelerate_cubic);
        mAccelerateInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_cubic);
        initView();
    }

    /**
     * 初始化控件视图
     */
    private void initView() {
        // Inflates with attachToRoot false so the views can be bound from mRootView before addView
        // attaches it. The layout comes from getLayoutId, so an override must still provide the
        // same ids; the progress image in particular is used without a null check in show, hide
        // and cancel.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 加载子类指定的布局
        mRootView = inflater.inflate(getLayoutId(), this, false);

        if (mRootView == null) {
            return;
        }

        bindView(); // 绑定所有视图
        addView(mRootView); // 添加根视图
        // Starting GONE also makes a first hideLoading a no-op.
        setVisibility(GONE); // 初始隐藏弹窗

        // 初始缩放并将透明度设为0（动画从0→1）
        if (id_view_loading_layout != null) {
            // Puts the content box into showLoading's start state.
            id_view_loading_layout.setScaleX(SCALE_INIT);
            id_view_loading_layout.setScaleY(SCALE_INIT);
            id_view_loading_layout.setAlpha(0f);
        }

        // 拦截点击，防止事件穿透到下层控件
        setClickable(true);
        setFocusable(true);
        setOnClickListener(v -> {
            // 空实现：仅消费点击事件
        });

        // Loaded once and reused by every showLoading.
        rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loop);
    }

    /**
     * 绑定控件视图（根容器、内容容器、进度条和提示文字）
     */
    private void bindView() {
        // 根视图为空时不绑定
        if (mRootView == null) {
            return;
        }

        id_view_loading_layout_root = mRootView.findViewById(R.id.id_view_loading_layout_root);
        // 绑定内容容器
        id_view_loading_layout = mRootView.findViewById(R.id.id_view_loading_layout);
        // 绑定加载进度条
        mProgressBar = mRootView.findViewById(R.id.id_view_loading_progress);
        // 绑定加载提示文字
        mTvLoadingTip = mRootView.findViewById(R.id.id_view_loading_tv);
    }

    /**
     * 显示加载动画（含旋转动画启动）
     */
    public void showLoading() {
        // 已显示（且不在隐藏过程中）则直接返回
        if (getVisibility() == VISIBLE && !mIsHiding) {
            // Returns early only when fully shown; if a hide is running, the call continues so
            // that the hide is cancelled.
            return;
        }
        // 若正在动画中，先取消所有动画并重置状态
        if (mIsAnimating) {
            // animate().cancel() does not run withEndAction callbacks, so the reset sets GONE,
            // alpha and scale directly, and the code below then replays the show from zero.
            cancelAllAnimAndResetState();
        }

        mIsAnimating = true;

        // 显示根容器
        setVisibility(VISIBLE);
        setClickable(true);

        // 根容器淡入动画
        setAlpha(0f);
        // The root fade and the content scale run in parallel for the same 500 ms.
        animate()
                .alpha(1f)
                .setDuration(ANIM_DURATION)
                .setInterpolator(mDecelerateInterpolator)
                .withLayer()
                .withEndAction(() -> setClickable(true))
                .start();

        // 内容容器动画
        if (id_view_loading_layout != null) {
            id_view_loading_layout.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setDuration(ANIM_DURATION)
                    .setInterpolator(mDecelerateInterpolator)
                    .withLayer()
                    .withEndAction(() -> {
                        // Only the content animation clears mIsAnimating; the root's end action
                        // just re-enables clicks.
                        if (mIsAnimating) {
                            mIsAnimating = false;
                        }
                    })
                    .start();
        }

        // 启动自定义旋转动画
        mProgressBar.startAnimation(rotateAnim);
    }

    /**
     * 设置根容器背景色为白色
     */
    public void setBackgroundColorWhite(){
        // Needs the layout to contain id_view_loading_layout_root, which is used directly here.
        id_view_loading_layout_root.setBackgroundColor(Color.WHITE);
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoading() {
        // 已隐藏则直接返回
        if (getVisibility() == GONE) {
            // GONE covers both a view that was never shown and one already hidden.
            return;
        }
        // 若正在动画中，先取消所有动画并重置状态
        if (mIsAnimating) {
            cancelAllAnimAndResetState();
        }

        mIsAnimating = true;

        // 内容容器隐藏动画（加速插值器）
        if (id_view_loading_layout != null) {
            // The hide runs in two stages: the content shrinks and fades, then the root fades, for
            // 1000 ms in total. The view stays VISIBLE until the end; a showLoading during that
            // time cancels the hide and shows again.
            mIsHiding = true;
            // Scales back to SCALE_INIT at alpha 0, so the next showLoading starts from the same
            // values init set.
            id_view_loading_layout.animate()
                    .scaleX(SCALE_INIT)
                    .scaleY(SCALE_INIT)
                    .alpha(0f)
                    .setDuration(ANIM_DURATION)
                    .setInterpolator(mAccelerateInterpolator)
                    .withLayer()
                    .withEndAction(() -> {
                        // 根容器淡出动画
                        animate()
                                .alpha(0f)
                                .setDuration(ANIM_DURATION)
                                .setInterpolator(mAccelerateInterpolator)
                                .withLayer()
                                .withEndAction(() -> {
                                    // 动画结束：隐藏并取消点击拦截
                                    setVisibility(GONE);
                                    // Click interception is turned off only once the hide
                                    // finishes.
                                    setClickable(false);
                                    mIsHiding = false;
                                    // 停止自定义旋转动画
                                    mProgressBar.clearAnimation();
                                    // 标记当前隐藏动画结束
                                    if (mIsAnimating) {
                                        mIsAnimating = false;
                                    }
                                })
                                .start();
                    })
                    .start();
        } else {
            // Without the content box, the overlay disappears at once with no animation.
            setVisibility(GONE);
            mIsAnimating = false;
        }
    }

    /**
     * 设置加载提示文字
     *
     * @param tipsStr 提示字符串
     */
    public void setLoadingText(String tipsStr) {
        // 判断提示文字控件是否存在
        if (mTvLoadingTip != null) {
            // 替换加载提示文字内容
            mTvLoadingTip.setText(tipsStr);
        }
    }

    /**
     * 取消所有动画（含旋转动画）并重置控件状态
     */
    public void cancelAllAnimAndResetState() {
        // 取消根容器动画
        animate().cancel();
        // 取消内容容器动画
        if (id_view_loading_layout != null) {
            // Returns the content box to its pre-show values.
            id_view_loading_layout.animate().cancel();
            // 重置内容容器初始状态
            id_view_loading_layout.setScaleX(SCALE_INIT);
            id_view_loading_layout.setScaleY(SCALE_INIT);
            id_view_loading_layout.setAlpha(0f);
        }
        // 重置根容器状态
        setAlpha(0f);
        // Leaves the overlay hidden, so calling this directly also hides it without animation.
        setVisibility(GONE);
        // 取消旋转动画
        mProgressBar.clearAnimation();
        // 重置动画状态
        mIsAnimating = false;
        mIsHiding = false;
    }

    /**
     * 从窗口移除时取消动画并重置状态（确保无残留动画）
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach keeps pending end actions from running after the view is removed
        // and leaves the overlay GONE.
        cancelAllAnimAndResetState();
    }

    /**
     * 获取布局ID（支持子类重写）
     */
    protected int getLayoutId() {
        // Subclasses may return another layout, which must contain the ids that bindView looks up.
        return R.layout.layout_loading;
    }
}
