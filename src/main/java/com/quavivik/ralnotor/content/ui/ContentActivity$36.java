/*
 * Error callback that ignores the message it receives and ends the activity through finishAndExit.
 */
package com.quavivik.ralnotor.content.ui;

import common.ResultCallback;

class ContentActivity$36 implements ResultCallback {

    final ContentActivity activity;


    ContentActivity$36(ContentActivity contentactivity) {
        activity = contentactivity;
    }

    @Override
    public void onResult(Object result) {
        onError((String) result);
    }

    public void onError(String s) {
        activity.finishAndExit();
    }
}
