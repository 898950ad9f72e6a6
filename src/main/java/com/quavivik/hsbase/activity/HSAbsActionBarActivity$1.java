/*
 * Click listener that forwards each click to the owning activity's onRightButtonClick hook,
 * ignoring which view was clicked.
 */
package com.quavivik.hsbase.activity;

import android.view.View;

class HSAbsActionBarActivity$1 implements View.OnClickListener {
    final HSAbsActionBarActivity activity;

    HSAbsActionBarActivity$1 (HSAbsActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (View v) {
        this.activity.onRightButtonClick();
    }
}
