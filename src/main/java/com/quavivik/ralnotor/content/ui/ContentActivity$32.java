/*
 * Applies a boolean state to the activity: it stores the value as the auto-collapse flag,
 * collapses the app bar, and lets the app bar scroll only when the value is false.
 */
package com.quavivik.ralnotor.content.ui;

import common.ResultCallback;

class ContentActivity$32 implements ResultCallback {

    final ContentActivity activity;

    ContentActivity$32(ContentActivity contentactivity) {
        activity = contentactivity;
    }

    @Override
    public void onResult(Object result) {
        onStateChanged((Boolean) result);
    }

    public void onStateChanged(Boolean value) {
        activity.autoCollapse = value;
        activity.collapseAppBar();
        activity.setAppBarScrollEnabled(!value);
    }
}
