// Stand-in for the VOD scene kit's log layer (com.bytedance.volc.vod.scenekit, not served): a debug
// line over the video with the player's last event, state and position.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.VideoLayer;
import com.bytedance.playerkit.utils.event.Event;

public class LogLayer extends VideoLayer {

    @Override
    public String tag() {
        return "log";
    }

    @Override
    protected View createView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setTextColor(Color.GREEN);
        text.setTextSize(10);
        return text;
    }

    @Override
    protected void onPlayerEvent(Event event) {
        show();
        Player player = player();
        TextView text = (TextView) getView();
        if (text != null) {
            text.setText("event " + event.code() + (player == null ? "" :
                    " state " + player.getState() + " " + player.getCurrentPosition() + "/" + player.getDuration() + " ms"));
        }
    }
}
