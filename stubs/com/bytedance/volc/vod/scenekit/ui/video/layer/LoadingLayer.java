// Stand-in for the VOD scene kit's loading layer (com.bytedance.volc.vod.scenekit, not served): a
// spinning wheel in the middle while the video is being prepared.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.VideoLayer;
import com.bytedance.playerkit.utils.event.Event;

public class LoadingLayer extends VideoLayer {

    @Override
    public String tag() {
        return "loading";
    }

    @Override
    protected View createView(ViewGroup parent) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    @Override
    protected void onPlayerEvent(Event event) {
        if (event.code() == Player.EVENT_PREPARE) {
            show();
        } else if (event.code() != Player.EVENT_SOURCE_SET) {
            dismiss();
        }
    }
}
