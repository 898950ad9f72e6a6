// Stand-in for the VOD scene kit's play/pause layer (com.bytedance.volc.vod.scenekit, not served): a
// controller button in the middle that pauses a playing video and plays a paused one.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.utils.event.Event;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;

public class PlayPauseLayer extends AnimateLayer {
    private TextView button;

    @Override
    public String tag() {
        return "play_pause";
    }

    @Override
    protected View createView(ViewGroup parent) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        button = new TextView(parent.getContext());
        button.setTextColor(Color.WHITE);
        button.setTextSize(32);
        button.setOnClickListener(v -> {
            Player player = player();
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
        frame.addView(button, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        sync();
        return frame;
    }

    private void sync() {
        Player player = player();
        if (button != null) {
            button.setText(player != null && player.isPlaying() ? "\u275A\u275A" : "\u25B6");
        }
    }

    @Override
    protected void onPlayerEvent(Event event) {
        sync();
    }
}
