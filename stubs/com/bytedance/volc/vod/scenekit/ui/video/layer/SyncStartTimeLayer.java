// Stand-in for the VOD scene kit's start-time layer (com.bytedance.volc.vod.scenekit, not served):
// remembers where each video was left (by its media id) and starts it there the next time it is
// played, from the start once it had ended.
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.VideoLayer;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.event.Event;

import java.util.HashMap;
import java.util.Map;

public class SyncStartTimeLayer extends VideoLayer {
    private static final Map<String, Long> POSITIONS = new HashMap<>();

    @Override
    public String tag() {
        return "sync_start_time";
    }

    @Override
    protected View createView(ViewGroup parent) {
        return null;
    }

    private String mediaId() {
        VideoView videoView = videoView();
        MediaSource source = videoView == null ? null : videoView.getDataSource();
        return source == null ? null : source.getMediaId();
    }

    @Override
    protected void onPlayerEvent(Event event) {
        String id = mediaId();
        Player player = player();
        if (id == null || player == null) {
            return;
        }
        switch (event.code()) {
            case Player.EVENT_PREPARE:
                Long position = POSITIONS.get(id);
                if (position != null && position > 0) {
                    player.seekTo(position);
                }
                break;
            case Player.EVENT_PAUSED:
                POSITIONS.put(id, player.getCurrentPosition());
                break;
            case Player.EVENT_COMPLETED:
                POSITIONS.remove(id);
                break;
            default:
                break;
        }
    }
}
