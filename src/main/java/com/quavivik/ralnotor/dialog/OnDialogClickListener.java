/*
 * Click callbacks for SimpleDialog's buttons; each receives the dialog so it can be dismissed.
 */
package com.quavivik.ralnotor.dialog;

import android.app.Dialog;

public interface OnDialogClickListener {
    void onPositiveClick(Dialog dialog);

    void onNegativeCLick(Dialog dialog);
}
