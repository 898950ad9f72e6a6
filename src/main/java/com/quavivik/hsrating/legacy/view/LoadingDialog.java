/*
 * Holds at most one loading dialog through a lazily created singleton. show replaces any dialog
 * still showing with a new one built on the caller's context, and dismiss or cancel closes it and
 * drops the reference.
 */
package com.quavivik.hsrating.legacy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quavivik.hsrating.legacy.R;

/**
 * Description: 加载弹框
 */
public class LoadingDialog {
    private static LoadingDialog mInstance;
    private Dialog mDialog;

    public static LoadingDialog Instance() {
        if (null == mInstance) {
            mInstance = new LoadingDialog();
        }
        return mInstance;
    }

    private LoadingDialog() {
    }

    public void show(Context context) {
        try {
            if (null != mDialog && mDialog.isShowing()) {
                dismiss();
            }
            mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            mDialog.setContentView(R.layout.dialog_loading);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(Context context, boolean cancelable) {
        show(context);
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    /**
     * Behaves the same as dismiss: it calls Dialog.dismiss, which does not fire the cancel
     * listener, and any exception from it is swallowed.
     */
    public void cancel() {
        if (null != mDialog) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
            }
            mDialog = null;
        }
    }

    public void dismiss() {
        if (null != mDialog) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
            }
            mDialog = null;
        }
    }

    /**
     * Affects only the dialog held right now. Each show builds a new Dialog, so call this after
     * show; it does nothing when no dialog is held.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelLister) {
        if (null != mDialog) {
            mDialog.setOnCancelListener(cancelLister);
        }
    }
}
