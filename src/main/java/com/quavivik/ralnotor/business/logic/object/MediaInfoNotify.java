package com.quavivik.ralnotor.business.logic.object;

/**
 * The answer to a request of a group's live media info.
 */
public class MediaInfoNotify {

    private long groupId;
    private MediaInfo mediaInfo;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
}
