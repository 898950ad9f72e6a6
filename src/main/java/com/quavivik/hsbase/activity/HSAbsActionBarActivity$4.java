/*
 * Click listener that sends each click through the activity's onBackPressed, the same path the
 * system back key takes.
 */
package com.quavivik.hsbase.activity;

import android.view.View;

class HSAbsActionBarActivity$4 implements View.OnClickListener {
    final HSAbsActionBarActivity activity;

    HSAbsActionBarActivity$4 (HSAbsActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (View pView) {
        this.activity.onBackPressed();
    }
}
