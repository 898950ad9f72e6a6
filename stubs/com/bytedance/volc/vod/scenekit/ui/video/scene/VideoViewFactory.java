// Stand-in for the VOD scene kit's video view factory (com.bytedance.volc.vod.scenekit, not served):
// makes the video view, with its layers, that a scene plays in.
package com.bytedance.volc.vod.scenekit.ui.video.scene;

import android.view.ViewGroup;

import com.bytedance.playerkit.player.playback.VideoView;

public interface VideoViewFactory {
    VideoView createVideoView(ViewGroup parent, Object extra);
}
