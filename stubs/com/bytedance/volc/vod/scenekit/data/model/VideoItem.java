// Stand-in for the VOD scene kit's video item (com.bytedance.volc.vod.scenekit, not served): one
// video of a scene by id, address and cover, the scene it plays in, and the media source a player
// plays it from.
package com.bytedance.volc.vod.scenekit.data.model;

import com.bytedance.playerkit.player.source.MediaSource;

public class VideoItem {
    private final String id;
    private final String url;
    private final String cover;
    private int playScene;

    private VideoItem(String id, String url, String cover) {
        this.id = id;
        this.url = url;
        this.cover = cover;
    }

    /** An item whose id is its address. */
    public static VideoItem createUrlItem(String url, String cover) {
        return new VideoItem(url, url, cover);
    }

    public static VideoItem createUrlItem(String id, String url, String cover) {
        return new VideoItem(id, url, cover);
    }

    public static MediaSource toMediaSource(VideoItem item) {
        return new MediaSource(item.id, item.url, item.cover);
    }

    public static void playScene(VideoItem item, int playScene) {
        item.playScene = playScene;
    }

    public static String dump(VideoItem item) {
        return item == null ? "null" : "VideoItem{id=" + item.id + ", url=" + item.url + ", scene=" + item.playScene + "}";
    }

    public String getId() {
        return id;
    }
}
