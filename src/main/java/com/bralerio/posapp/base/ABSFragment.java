/*
 * Base fragment that inflates the layout named by getLayoutId and then runs the subclass hook main
 * once the view exists. It keeps the inflated root so both finder methods can search it. Toasts,
 * navigation, loading and keyboard calls are forwarded to the hosting AbsActivity. A main-thread
 * handler's pending work is dropped when the view is destroyed.
 */
package com.bralerio.posapp.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：布局加载后执行 main()，提示与跳转交给所在的 AbsActivity
 */
public abstract class ABSFragment extends Fragment {

    /**
     * Created with the fragment rather than with the view, so it outlives view recreation;
     * onDestroyView clears anything still queued.
     */
    protected Handler absHandler = new Handler(Looper.getMainLooper());
    private View mRootView;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including when the fragment comes back from the back stack,
        // so main should not assume a first launch.
        main();
    }

    protected void main() {
    }

    public <T extends View> T findView(int id) {
        // Before onCreateView has run, mRootView is null and this throws.
        return mRootView.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        absHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private AbsActivity getAbsActivity() {
        // Throws ClassCastException if the host is not an AbsActivity, and returns null once the
        // fragment is detached.
        return (AbsActivity) getActivity();
    }

    public void showSnackToast(String msg) {
        // The other forwarding helpers below have no such check and need an attached fragment.
        if (getActivity() != null) {
            getAbsActivity().showSnackToast(msg);
        }
    }

    public void showSnackToast(int res) {
        showSnackToast(WordUtil.getString(res));
    }

    public boolean isStrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public void goActivity(Class<?> cls) {
        getAbsActivity().goActivity(cls);
    }

    public void showLoading() {
        getAbsActivity().showLoading();
    }

    public void hideLoading() {
        getAbsActivity().hideLoading();
    }

    public void hideKeyboard(View view) {
        getAbsActivity().hideKeyboard(view);
    }
}
