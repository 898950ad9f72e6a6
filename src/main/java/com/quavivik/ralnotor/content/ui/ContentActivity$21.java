/*
 * Callback that ignores the string it receives and asks the activity to refresh its evaluation
 * entry.
 */
package com.quavivik.ralnotor.content.ui;

import common.ResultCallback;

class ContentActivity$21 implements ResultCallback {

    final ContentActivity activity;

    ContentActivity$21(ContentActivity contentactivity) {
        activity = contentactivity;
    }

    @Override
    public void onResult(Object result) {
        // A result that is not a String fails this cast with ClassCastException.
        onCompleted((String) result);
    }

    public void onCompleted(String s) {
        activity.updateEvaluateEntry();
    }
}
