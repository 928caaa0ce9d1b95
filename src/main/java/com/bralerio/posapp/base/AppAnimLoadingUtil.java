/*
 * Shows a full-screen overlay window holding a scaling loading panel, a swinging progress bar, a
 * text label and a close button, and reports elapsed seconds to a caller's callback. One shared
 * instance holds the window manager, the layout params, the inflated view and the timer. initView
 * must run first, and showCustomLoadingView can add the overlay only after initView's asynchronous
 * inflation has finished. Showing starts a one-second Timer whose ticks go to the current
 * callback. Closing, either by closeCustomLoadingView or by the close button, removes the window,
 * drops the callback and stops the timer; unInit clears the window manager and view so that
 * initView builds them again.
 */
package com.bralerio.posapp.base;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralerio.posapp.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @类描述: 自定义的动态loading工具
 */
public class AppAnimLoadingUtil {
    /**
     * showTime receives the seconds since the overlay was shown, starting at 1, and is called on
     * the Timer thread rather than the UI thread; cancelAction fires only when the close button is
     * tapped.
     */
    public interface APPAnimLoadingCallBack{
        void showTime(int time);
        void cancelAction();
    }

    private Context context;
    private static AppAnimLoadingUtil sInstance = null;
    private WindowManager.LayoutParams params = null;
    private WindowManager windowManager = null;
    private View customLoadingView = null;
    private ImageView id_frag_order_sheet_splash_img;
    private TextView id_frag_order_sheet_splash_tv;
    private RelativeLayout id_view_anim_loading_layout;
    private Button id_view_anim_loading_btn_close;
    private ProgressBar id_frag_order_sheet_splash_pbar;

    private APPAnimLoadingCallBack appAnimLoadingCallBack;

    private boolean isShow = false;
    private Timer animTimer;
    private TimerTask animTimerTask;
    /**
     * Seconds counter: goTime and stopTime reset it to 0, and it is incremented before each
     * showTime call.
     */
    private int nowTime = 0;
    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static AppAnimLoadingUtil getInstance() {
        if(sInstance == null) {
            synchronized (AppAnimLoadingUtil.class) {
                if (sInstance == null) {
                    sInstance = new AppAnimLoadingUtil();
                }
            }
        }
        return sInstance;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * 显示动态loading
     */
    public void showCustomLoadingView(APPAnimLoadingCallBack appAnimLoadingCallBack) {
        if(this.appAnimLoadingCallBack != null) {
            this.appAnimLoadingCallBack = null;
        }
        // The callback is replaced even when the overlay is already up, so a later caller takes
        // over the ticks and the cancel event from the earlier one.
        this.appAnimLoadingCallBack = appAnimLoadingCallBack;

        if(isShow) {
            return;
        }
        // Both stay null until initView has run with overlay permission and its inflation callback
        // has delivered the view, so a call made too early only logs.
        if (windowManager == null || customLoadingView == null) {
            L.e("窗口未初始化或者他妈的被禁止了！");
            return;
        }

        // Uses the params built in initView; the isShow guard above keeps the same view from being
        // added twice, which WindowManager would reject.
        windowManager.addView(customLoadingView, params);
        customLoadingView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        startAnimOfLoading();
        isShow = true;

        // Counting restarts from zero on every fresh show.
        goTime();

        // CycleInterpolator(2) turns progress into a sine of two full periods, so in each 5000 ms
        // run the bar slides from 0 to +400 px, back through 0 to -400 px and home, twice; a
        // repeat count of -1 (INFINITE) keeps it going until cleared.
        TranslateAnimation translateAnimation =new TranslateAnimation(0, 400, 0, 0);
        translateAnimation.setDuration(5000);
        translateAnimation.setInterpolator(new CycleInterpolator(2));//重复动作，次数2次。
        translateAnimation.setRepeatCount(-1);//设置循环
        id_frag_order_sheet_splash_pbar.startAnimation(translateAnimation);
    }

    /**
     * Appending "" turns a null argument into the text "null"; the label exists only after
     * initView's inflation callback has run.
     */
    public void setText(String str) {
        id_frag_order_sheet_splash_tv.setText(str+"");
    }

    /**
     * 关闭界面
     */
    public void closeCustomLoadingView() {
        // The window is removed only if it was added, but the callback and timer below are cleared
        // on every call, so calling this while hidden still resets them.
        if (isShow ) {
            // 去除自定义view
            if(customLoadingView != null) {
                closeAnimOfLoading();

                windowManager.removeView(customLoadingView);
                isShow = false;
            }
        }

        // Cleared before stopTime so that no further tick reaches the old caller.
        appAnimLoadingCallBack = null;
        stopTime();
    }

    /**
     * 异步加载布局，初始化view
     */
    public void initView(Context context) {
        // 检查是否有悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            L.e("检查是否有悬浮窗权限："+Settings.canDrawOverlays(context));
            // From Android 6.0 the overlay needs draw-over-other-apps permission; without it
            // nothing is set up, and later show calls only log.
            if(!Settings.canDrawOverlays(context)) {
                return;
            }
        }

        // The window manager and params are built once, and the context is stored only on this
        // first call; closeAnimOfLoading casts it to Activity, so that first context must be an
        // Activity.
        if (windowManager == null) {
            this.context = context;
            // 获取WindowManager服务
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // 获取WindowManager布局参数
            params = new WindowManager.LayoutParams();

            // 需要使用悬浮窗权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                L.e("窗口类型：TYPE_APPLICATION_OVERLAY");
                // From Android 8.0, apps must use TYPE_APPLICATION_OVERLAY for such windows
                // instead of TYPE_SYSTEM_ALERT.
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                L.e("窗口类型：TYPE_SYSTEM_ALERT");
            }
            // 全屏显示
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // 背景透明，否则会是白色背景
            params.format = PixelFormat.TRANSLUCENT;
            // 设置宽高
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // No touch-passing flag such as FLAG_NOT_TOUCHABLE is set, so the full-screen window
            // takes all touches and blocks the screens beneath it while shown.
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
        }

        // The view is inflated once; unInit nulls it so that a later initView inflates it afresh.
        if(customLoadingView != null) {
            return;
        }

        AsyncLayoutInflatePlus asyncLayoutInflatePlus = new AsyncLayoutInflatePlus(context);
        // The view fields are filled only inside this callback, so until it runs customLoadingView
        // stays null and showCustomLoadingView refuses to show.
        asyncLayoutInflatePlus.inflate(R.layout.layout_anim_loading, null, (view, resid, parent) -> {
            customLoadingView = view;
            id_frag_order_sheet_splash_img = view.findViewById(R.id.id_frag_order_sheet_splash_img);
            id_frag_order_sheet_splash_tv = view.findViewById(R.id.id_frag_order_sheet_splash_tv);
            id_frag_order_sheet_splash_pbar = view.findViewById(R.id.id_frag_order_sheet_splash_pbar);

            id_view_anim_loading_layout = view.findViewById(R.id.id_view_anim_loading_layout);
            id_view_anim_loading_btn_close = view.findViewById(R.id.id_view_anim_loading_btn_close);

            id_view_anim_loading_btn_close.setOnClickListener(v -> {
                // The callback is read before closeCustomLoadingView sets the field to null, so
                // cancelAction still reaches the caller that was active when the button was
                // tapped.
                APPAnimLoadingCallBack callBack = appAnimLoadingCallBack;
                closeCustomLoadingView();
                if(callBack != null) {
                    callBack.cancelAction();
                }
            });
        });

    }

    /**
     * 设置loadingView打开动画
     */
    private void startAnimOfLoading() {
        // Both axes scale the panel from 0 to full size over the same 500 ms, so it grows out from
        // its centre pivot.
        float start = 0.0f;
        float end = 1.0f;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                id_view_anim_loading_layout, "scaleX", start, end);
        objectAnimator.setDuration(500);
        objectAnimator.start();
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(
                id_view_anim_loading_layout, "scaleY", start, end);
        objectAnimator2.setDuration(500);
        objectAnimator2.start();
    }

    /**
     * 设置loadingView关闭动画
     */
    private void closeAnimOfLoading() {
        ((Activity)context).runOnUiThread(() -> {
            // Posted to the UI thread because closing may be requested from another thread; the
            // stored context must be an Activity for the cast above.
            float start = 1.0f;
            float end = 0.0f;
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
                    id_view_anim_loading_layout, "scaleX", start, end);
            objectAnimator.setDuration(500);
            objectAnimator.start();
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(
                    id_view_anim_loading_layout, "scaleY", start, end);
            objectAnimator2.setDuration(500);
            objectAnimator2.start();

            id_frag_order_sheet_splash_img.clearAnimation();
        });
    }

    /**
     * Acts only after initView has created a window manager; afterwards initView must rebuild both
     * the window manager and the view before the next show.
     */
    public void unInit(){
        if (windowManager != null) {
            closeCustomLoadingView();
            windowManager = null;
            customLoadingView = null;
        }
    }

    /**
     * 移除Timer
     */
    private void stopTime(){
        // Nulling both references after cancelling lets goTime start a fresh pair cleanly.
        nowTime = 0;
        if(animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }
        if(animTimerTask != null) {
            animTimerTask.cancel();
            animTimerTask = null;
        }
    }
    private void goTime() {
        nowTime = 0;
        if(animTimer != null) {
            animTimer.cancel();
            animTimerTask.cancel();
        }

        // A new Timer is created each time because a cancelled Timer cannot schedule tasks again.
        animTimer = new Timer();
        animTimerTask = new TimerTask(){
            @Override
            public void run() {
                // Runs on the Timer's background thread; the first run is immediate, so showTime
                // gets 1 at once, then 2 a second later, and so on.
                nowTime++;
                if(appAnimLoadingCallBack != null) {
                    appAnimLoadingCallBack.showTime(nowTime);
                }
            }

        };

        animTimer.schedule(animTimerTask, 0, 1 * 1000);
    }

    public void updateProgreseeBar(){

    }

    /**
     * Replaces the callback without showing anything; a running timer delivers its next tick to
     * the new callback.
     */
    public void setAppAnimLoadingCallBack(APPAnimLoadingCallBack appAnimLoadingCallBack) {
        this.appAnimLoadingCallBack = appAnimLoadingCallBack;
    }
}
