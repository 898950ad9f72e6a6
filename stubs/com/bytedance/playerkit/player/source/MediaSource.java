// Stand-in for PlayerKit's media source (com.bytedance.playerkit, not served): what a player plays,
// a video by id, address and cover picture.
package com.bytedance.playerkit.player.source;

public class MediaSource {
    private final String mediaId;
    private final String url;
    private final String coverUrl;

    public MediaSource(String mediaId, String url, String coverUrl) {
        this.mediaId = mediaId;
        this.url = url;
        this.coverUrl = coverUrl;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
