// Stand-in for PlayerKit's playback controller (com.bytedance.playerkit, not served): binds to a
// video view and passes the events of its player to the listeners added.
package com.bytedance.playerkit.player.playback;

import com.bytedance.playerkit.utils.event.Dispatcher;

public class PlaybackController {
    private VideoView videoView;

    public void bind(VideoView view) {
        videoView = view;
    }

    public void addPlaybackListener(Dispatcher.EventListener listener) {
        if (videoView != null) {
            videoView.dispatcher().addEventListener(listener);
        }
    }
}
