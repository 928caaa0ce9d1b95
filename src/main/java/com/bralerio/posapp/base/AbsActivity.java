/*
 * Base activity that hides the action bar, colors the status bar and registers with EventBus. It
 * creates a main-thread handler and then runs the subclass hook main. It also provides a
 * double-press exit, a title bar with up to two action items, a reusable loading dialog, keyboard
 * helpers and start-activity shortcuts with one optional string extra. Teardown in onDestroy
 * undoes the registration and clears queued work and the dialog.
 */
package com.bralerio.posapp.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.bralerio.posapp.bean.EventBean;
import com.bralerio.posapp.util.APPThemeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity 基类：布局、标题栏、EventBus、Handler、提示与跳转
 */
public abstract class AbsActivity extends AppCompatActivity {

    /**
     * Key shared by goActivityWithStringParms and getIntentStringParams.
     */
    private static final String INTENT_STRING_PARAMS = "INTENT_STRING_PARAMS";

    protected Context mContext;
    protected Handler absHandler;
    private ProgressDialog mLoadingDialog;
    private long mLastBackTime;

    private String mRightTvText;
    private AbsCallBackRightTv mRightTvCallBack;
    private int mRightImg1;
    private AbsCallBackRightTv mRightImg1CallBack;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Created before main so subclasses can post from main. Messages sent to it go to
        // absHandleMessage, which does nothing unless overridden.
        absHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                absHandleMessage(msg);
            }
        };
        // The bar stays hidden until setTitle is called.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(isStatusBarWhite() ? Color.WHITE : APPThemeUtil.getInstance().getAppThemeColorInt());
        // EventBus throws when a registered class has no @Subscribe method; the empty
        // eventBusAction below gives every subclass one.
        EventBus.getDefault().register(this);
        setContentView(getLayoutId());
        main();
        // Runs after main, so the theme color replaces any action bar background that main set.
        updateSunTheme();
    }

    protected void main() {
    }

    protected void absHandleMessage(Message msg) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusAction(EventBean eventBean) {
    }

    public boolean canDoDoubleBack() {
        return false;
    }

    /**
     * When both this and canDoDoubleBack return false, the back key does nothing.
     */
    public boolean canDoBack() {
        return false;
    }

    public boolean canHideKeyBoard() {
        return true;
    }

    protected boolean isStatusBarWhite() {
        return false;
    }

    public void updateSunTheme() {
        setTitleBarBackGroundColor16(APPThemeUtil.getInstance().getAppThemeColorInt());
    }

    @Override
    public void onBackPressed() {
        if (canDoDoubleBack()) {
            // Example: a first press at 10,000 ms with mLastBackTime 0 gives 10,000 > 2000, so the
            // time is stored and the hint is shown. A second press at 11,500 gives 1,500, so the
            // activity finishes.
            if (System.currentTimeMillis() - mLastBackTime > 2000) {
                mLastBackTime = System.currentTimeMillis();
                showSnackToast("再按一次退出");
                return;
            }
            finish();
        } else if (canDoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only on touch-down while an EditText has focus; the event is still dispatched normally
        // afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && canHideKeyBoard() && getCurrentFocus() instanceof EditText) {
            hideKeyboard(getCurrentFocus());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        absHandler.removeCallbacksAndMessages(null);
        // Dismissing here keeps the loading dialog from outliving the activity's window.
        hideLoading();
        super.onDestroy();
    }

    //标题栏
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getSupportActionBar() != null) {
            // Showing the bar undoes the hide in onCreate, so only screens that set a title get an
            // action bar.
            getSupportActionBar().show();
        }
    }

    public void setTitleBarBackGroundColor16(int color) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    public void setRightTvTextWithCallBcak(String text, AbsCallBackRightTv callBack) {
        mRightTvText = text;
        mRightTvCallBack = callBack;
        // Makes the system call onCreateOptionsMenu again so the new text or icon appears.
        invalidateOptionsMenu();
    }

    public void setRightImg1WithCallBcak(int imgRes, AbsCallBackRightTv callBack) {
        mRightImg1 = imgRes;
        mRightImg1CallBack = callBack;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 1 and 2 are added only when their callback is set, so those ids never reach
        // onOptionsItemSelected with a null callback.
        if (mRightImg1CallBack != null) {
            menu.add(0, 1, 0, "").setIcon(mRightImg1).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (mRightTvCallBack != null) {
            menu.add(0, 2, 0, mRightTvText).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            mRightImg1CallBack.onClick();
            return true;
        } else if (item.getItemId() == 2) {
            mRightTvCallBack.onClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //提示
    public void showSnackToast(String msg) {
        SnackBarUtil.show(this, msg);
    }

    public void showSnackToast(int res) {
        showSnackToast(getString(res));
    }

    public boolean isStrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    //跳转
    public void goActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void goActivityWithFinish(Class<?> cls) {
        goActivity(cls);
        finish();
    }

    public void goActivityWithStringParms(Class<?> cls, String params) {
        startActivity(new Intent(this, cls).putExtra(INTENT_STRING_PARAMS, params));
    }

    public String getIntentStringParams() {
        // Returns null if the activity was started without goActivityWithStringParms.
        return getIntent().getStringExtra(INTENT_STRING_PARAMS);
    }

    //加载框
    public void showLoading() {
        // One dialog is created lazily and reused. Because it is not cancelable, only hideLoading
        // or onDestroy closes it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    //键盘
    public void showKeyboard(View view) {
        // Focus is requested first because the input method attaches only to a focused view.
        view.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    public void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void asyncLoadView(int layoutId, ABSAsyncLoadViewCallBack callBack) {
        // With a null parent, the inflated view has no layout params from a container; the
        // callback runs on the main thread in a later message.
        new AsyncLayoutInflatePlus(this).inflate(layoutId, null, callBack::success);
    }

    /**
     * Used for both the text item and the icon item.
     */
    public interface AbsCallBackRightTv {
        void onClick();
    }

    public interface ABSAsyncLoadViewCallBack {
        void success(View view, int layoutId, ViewGroup parent);
    }
}
