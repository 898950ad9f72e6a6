// Stand-in for the VOD scene kit's feed preload strategy (com.bytedance.volc.vod.scenekit, not
// served): the vendor engine preloads a feed's coming videos; the stand-in player (Android's
// MediaPlayer) has no preloading, so both calls do nothing.
package com.bytedance.volc.vod.scenekit.ui.video.scene.feedvideo;

import com.bytedance.volc.vod.scenekit.data.model.VideoItem;

import java.util.List;

public class FeedVideoStrategy {
    public static void setEnabled(boolean enable) {
    }

    public static void setItems(List<VideoItem> items) {
    }
}
