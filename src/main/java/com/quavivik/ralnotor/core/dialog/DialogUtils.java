/*
 * Static helpers that build and show a two-button alert, a one-button confirm dialog, and a
 * loading dialog, then return the shown Dialog so callers can dismiss it. The button dialogs
 * dismiss themselves before forwarding the click to a CommonDialogCallback. The loading dialog's
 * back-key and outside-touch behaviour is set by its flags.
 */
package com.quavivik.ralnotor.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ralnotor.core.R;
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog;
import com.quavivik.ralnotor.dialog.CCAlertDialog;

@Deprecated
public class DialogUtils {
    /**
     * Returns null for a null context; callback must be non-null, because both handlers call it
     * without a check.
     */
    public static Dialog showCommonAlertDialog(Context context, String message, String positive, String negative,
                                               final CommonDialogCallback callback) {
        if (context == null) {
            return null;
        }
        CCAlertDialog.Builder builder = new CCAlertDialog.Builder();
        builder.setMessage(message).setSureText(positive).setCancelText(negative).setDialogListener(new CCAlertDialog.OnDialogListener() {
            @Override
            public void onNegative(DialogInterface dialog) {
                // Dismissing first closes the dialog before the callback runs, even if the
                // callback throws.
                dialog.dismiss();
                callback.doNegativeAction();
            }

            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                callback.doPositiveAction();
            }
        });
        Dialog dialog = builder.create(context);
        dialog.show();
        return dialog;
    }

    public static Dialog showCommonSingleDialog(Context context, String message, String buttonText, final CommonDialogCallback callback) {
        // Delegates with a null title.
        return showCommonSingleDialog(context, null, message, buttonText, callback);
    }

    /**
     * Returns null for a null context; a null callback is allowed, and the button then only
     * dismisses.
     */
    public static Dialog showCommonSingleDialog(Context context, String title, String message, String buttonText, final CommonDialogCallback callback) {
        if (context == null) {
            return null;
        }
        CCAlertConfirmDialog.Builder builder = new CCAlertConfirmDialog.Builder();
        builder.setTitle(title).setMessage(message).setSureText(buttonText).setDialogListener(new CCAlertConfirmDialog.OnDialogListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
                dialog.dismiss();
                if (callback != null) {
                    callback.doPositiveAction();
                }
            }
        });
        Dialog dialog = builder.create(context);
        dialog.show();
        return dialog;
    }

    /**
     * 请使用{@link #showLoadingDialog(Context, String, boolean, boolean)}
     */
    @Deprecated
    public static Dialog showLoadingDialog(Context context, String message, boolean enableBackBtn) {
        // Passes isTouchBack false, so outside taps do not close the dialog.
        return showLoadingDialog(context, message, enableBackBtn, false);
    }

    /**
     * Shows the dialog before returning it; the caller must dismiss it when the work ends.
     */
    public static Dialog showLoadingDialog(Context context, String message, boolean enableBackBtn, boolean isTouchBack) {

        Dialog loadingDialog = new Dialog(context, R.style.cc_core_dialog);
        loadingDialog.setContentView(R.layout.cc_core_dialog_loading);

        // Set before setCancelable, so with enableBackBtn false the dialog still ends up not
        // cancelable.
        loadingDialog.setCanceledOnTouchOutside(isTouchBack);
        if (enableBackBtn) {
            loadingDialog.setCancelable(true);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Returning false leaves the key to the dialog's normal handling, which also
                    // cancels because the dialog is cancelable.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return false;
                }

            });
        } else {
            loadingDialog.setCancelable(false);

        }
        // A transparent window background leaves only the loading layout visible over the
        // activity.
        loadingDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        // A null or empty message leaves the text view as the layout defines it.
        if (!TextUtils.isEmpty(message)) {
            TextView tvMessage = (TextView) loadingDialog
                    .findViewById(R.id.textView);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }
        loadingDialog.show();

        return loadingDialog;
    }
}
