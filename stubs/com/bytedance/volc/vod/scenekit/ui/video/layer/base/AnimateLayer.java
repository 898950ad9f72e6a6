// Stand-in for the VOD scene kit's animated layer (com.bytedance.volc.vod.scenekit, not served): a
// controller layer that fades in and out; the gesture layer shows and hides these on a tap.
package com.bytedance.volc.vod.scenekit.ui.video.layer.base;

import android.view.View;

import com.bytedance.playerkit.player.playback.VideoLayer;

public abstract class AnimateLayer extends VideoLayer {
    private static final long DURATION = 200;

    public void animateShow(boolean withAnimation) {
        show();
        View view = getView();
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (withAnimation) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(DURATION).start();
        } else {
            view.setAlpha(1f);
        }
    }

    public void animateDismiss() {
        View view = getView();
        if (view == null || !isShowing()) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(() -> {
            dismiss();
            view.setAlpha(1f);
        }).start();
    }
}
