/*
 * Title style for SimpleDialog: centered, at most two lines, with a color resource id.
 */
package com.quavivik.ralnotor.dialog;

import android.view.Gravity;

public class SimpleConfiguration {

    int titleGravity = Gravity.CENTER;
    int titleMaxLines = 2;
    int titleColor = R.color.cc_dialog_simple_title_color;
}
