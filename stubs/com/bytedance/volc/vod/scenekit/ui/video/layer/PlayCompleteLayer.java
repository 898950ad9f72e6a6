// Stand-in for the VOD scene kit's play-complete layer (com.bytedance.volc.vod.scenekit, not
// served): when the video ends, a replay button that plays it again from the start.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.VideoLayer;
import com.bytedance.playerkit.utils.event.Event;

public class PlayCompleteLayer extends VideoLayer {

    @Override
    public String tag() {
        return "play_complete";
    }

    @Override
    protected View createView(ViewGroup parent) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setBackgroundColor(0x80000000);
        TextView replay = new TextView(parent.getContext());
        replay.setText("\u21BB");
        replay.setTextColor(Color.WHITE);
        replay.setTextSize(32);
        replay.setOnClickListener(v -> {
            Player player = player();
            dismiss();
            if (player != null) {
                player.seekTo(0);
                player.start();
            }
        });
        frame.addView(replay, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    @Override
    protected void onPlayerEvent(Event event) {
        if (event.code() == Player.EVENT_COMPLETED) {
            show();
        } else if (event.code() == Player.EVENT_STARTED || event.code() == Player.EVENT_PREPARE) {
            dismiss();
        }
    }
}
