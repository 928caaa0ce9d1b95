/*
 * Dialog fragment showing a title, message and one confirm button that reports to a listener. It
 * cannot be dismissed with the back key or by an outside touch. The three texts survive recreation
 * through the saved state, but the listener does not.
 */
package com.bralerio.posapp.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * 不可取消的提示对话框，只能点确定
 */
public class APPNotCancelableDialog extends DialogFragment {

    private String mTitle;
    private String mContent;
    private String mConfirmString;
    private ActionListener mActionListener;

    public APPNotCancelableDialog() {
        // Set in the constructor so the rule holds before any dialog is created.
        setCancelable(false);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setConfirmString(String confirmString) {
        mConfirmString = confirmString;
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateDialog.
        outState.putString("title", mTitle);
        outState.putString("content", mContent);
        outState.putString("confirm", mConfirmString);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After recreation the setters have not been called again, so the texts come from the
        // saved bundle. mActionListener stays null, and confirm then only dismisses.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("title");
            mContent = savedInstanceState.getString("content");
            mConfirmString = savedInstanceState.getString("confirm");
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setMessage(mContent)
                .setPositiveButton(mConfirmString, (dialog, which) -> {
                    if (mActionListener != null) {
                        // Passes the fragment itself so the listener can close or inspect it.
                        mActionListener.onConfirmClick(getContext(), this);
                    }
                })
                .create();
    }

    public interface ActionListener {
        void onConfirmClick(Context context, DialogFragment dialogFragment);
    }
}
