/*
 * Layout-change listener that keeps LiveActivity's chat view height in step with how far the
 * observed view's top edge moves.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.view.View;
import android.widget.RelativeLayout;

class LiveActivity$2 implements View.OnLayoutChangeListener {
    final LiveActivity liveActivity;

    LiveActivity$2(LiveActivity activity) {
        this.liveActivity = activity;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
            oldRight, int oldBottom) {
        // Skipped while the chat view has not been assigned.
        if (this.liveActivity.mChatView != null) {
            RelativeLayout.LayoutParams liveVideoParams = (RelativeLayout.LayoutParams) this.liveActivity.mChatView.getLayoutParams();
            // With height 500, oldTop 100 and top 40, the new height is 500 + 40 - 100 = 440,
            // shrinking by as much as the top rose.
            liveVideoParams.height = (liveVideoParams.height + top) - oldTop;
            this.liveActivity.mChatView.setLayoutParams(liveVideoParams);
        }
    }
}
