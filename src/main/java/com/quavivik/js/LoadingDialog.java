/*
 * Shows one full-screen, translucent loading dialog at a time, built from the js_loading_dialog
 * layout. Each show first dismisses the previous dialog. dismiss and cancel both close the dialog
 * and forget it, so isShowing reports only on the newest one.
 */
package com.quavivik.js;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog {

    private static LoadingDialog mInstance = new LoadingDialog();

    private Dialog mDialog;

    public static LoadingDialog getInstance() {
        if (mInstance == null) {
            mInstance = new LoadingDialog();
        }

        return mInstance;
    }

    public void show(Context context) {
        // Any exception while building or showing is printed and leaves no dialog stored. The
        // overload taking canCancel does not catch, so its exceptions reach the caller.
        try {
            dismiss();
            mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            mDialog.setContentView(R.layout.js_loading_dialog);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            mDialog = null;
        }

    }

    public void show(Context context,boolean canCancel){
        dismiss();
        mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mDialog.setContentView(R.layout.js_loading_dialog);
        // canCancel controls both back-button cancellation and cancellation by touching outside
        // the dialog.
        mDialog.setCancelable(canCancel);
        mDialog.setCanceledOnTouchOutside(canCancel);

        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void cancel() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private LoadingDialog() {

    }

}
