/*
 * Click listener that forwards each click to the owning activity's onLeftButtonClick hook;
 * onCreate shares one instance between two views.
 */
package com.quavivik.hsbase.activity;

import android.view.View;

class HSAbsActionBarActivity$2 implements View.OnClickListener {
    final HSAbsActionBarActivity activity;

    HSAbsActionBarActivity$2 (HSAbsActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (View v) {
        this.activity.onLeftButtonClick();
    }
}
