/*
 * Click listener that counts a click within 1000 ms of the activity's stored lastClickTime as a
 * double click; only slower clicks reset that shared timestamp.
 */
package com.quavivik.hsbase.activity;

import android.view.View;

class HSAbsActionBarActivity$3 implements View.OnClickListener {
    final HSAbsActionBarActivity activity;

    HSAbsActionBarActivity$3 (HSAbsActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (View v) {
        // 间隔在1000ms内的第二次点击视为双击
        if (System.currentTimeMillis() - this.activity.lastClickTime > 1000L) {
            this.activity.lastClickTime = System.currentTimeMillis();
        } else {
            this.activity.onDoubleClick();
        }
    }
}
