/*
 * Supplies SimpleDialog's title, button labels and content view when the dialog is built.
 */
package com.quavivik.ralnotor.dialog;

import android.view.View;

public interface OnDialogInitListener {
    String getTitleText();

    String getPositiveText();

    String getNegativeText();

    View getContentView();

}
