/*
 * Builds a platform AlertDialog from chained settings: a title, a message, a confirm button that
 * reports to a callback, and a cancel button that just closes. Call build() after the setters,
 * then show() the returned dialog.
 */
package com.bralerio.posapp.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * 通用确认对话框
 */
public class APPDialogUitl {

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mContent;
        private String mConfrimString;
        private String mCancelString;
        /**
         * Defaults: dimmed background, cancelable by back key, and closable by touching outside.
         */
        private boolean mBackgroundDimEnabled = true;
        private boolean mCancelable = true;
        private boolean mCanClickMiss = true;
        private SimpleCallback mClickCallback;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setConfrimString(String confrimString) {
            mConfrimString = confrimString;
            return this;
        }

        public Builder setCancelString(String cancelString) {
            mCancelString = cancelString;
            return this;
        }

        public Builder setBackgroundDimEnabled(boolean backgroundDimEnabled) {
            mBackgroundDimEnabled = backgroundDimEnabled;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanClickMiss(boolean canClickMiss) {
            mCanClickMiss = canClickMiss;
            return this;
        }

        public Builder setClickCallback(SimpleCallback clickCallback) {
            mClickCallback = clickCallback;
            return this;
        }

        public Dialog build() {
            // The negative button has a null listener, so pressing it only dismisses the dialog.
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle(mTitle)
                    .setMessage(mContent)
                    .setCancelable(mCancelable)
                    .setNegativeButton(mCancelString, null)
                    .create();
            // The positive button is set on the created dialog so the lambda can hand that same
            // dialog to the callback. The callback also receives the message text; AlertDialog
            // dismisses itself after the click either way.
            dialog.setButton(Dialog.BUTTON_POSITIVE, mConfrimString, (d, which) -> {
                if (mClickCallback != null) {
                    mClickCallback.onConfirmClick(dialog, mContent);
                }
            });
            dialog.setCanceledOnTouchOutside(mCanClickMiss);
            if (!mBackgroundDimEnabled) {
                // getWindow is non-null here because create() has already run; clearing the flag
                // leaves the content behind the dialog undimmed.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            return dialog;
        }
    }

    /**
     * An abstract class rather than an interface, so callers subclass it, usually anonymously.
     */
    public abstract static class SimpleCallback {
        public abstract void onConfirmClick(Dialog dialog, String content);
    }
}
