package com.quavivik.account.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The one loading dialog of the account requests: shown while a request runs, dismissed when it
 * ends. Showing it again while it shows changes nothing.
 */
public final class LoginLoadingDialog {

    private static final LoginLoadingDialog INSTANCE = new LoginLoadingDialog();

    private Dialog mDialog;

    private LoginLoadingDialog() {
    }

    public static LoginLoadingDialog Instance() {
        return INSTANCE;
    }

    /**
     * Needs an activity's context; a finishing activity, or another context, shows nothing.
     */
    public void show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        mDialog = new Dialog(context);
        mDialog.setCancelable(false);
        mDialog.setContentView(new ProgressBar(context));
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                try {
                    mDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // its activity is gone already
                }
            }
            mDialog = null;
        }
    }
}
