/*
 * A plain data holder handed to OnLiveEventListener.onRefreshEvent. It carries a group id, a
 * lecture flag, and optional media and activity info, all set through setters.
 */
package com.quavivik.ralnotor.module.tgroup;

import com.ralnotor.module.group.ActivityInfo;
import com.quavivik.ralnotor.business.logic.object.MediaInfo;

public class LiveRefreshEvent {

    //info告知需要跳转的groupId
    private long groupId;

    /**
     * The fields keep their defaults (0, false, null) until set, and no setter validates its
     * value.
     */
    private boolean isLecture;


    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public boolean isLecture() {
        return isLecture;
    }

    public void setLecture(boolean lecture) {
        isLecture = lecture;
    }


    private MediaInfo mediaInfo;


    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    private ActivityInfo activeInfo;


    public ActivityInfo getActiveInfo() {
        return activeInfo;
    }

    public void setActiveInfo(ActivityInfo activeInfo) {
        this.activeInfo = activeInfo;
    }
}
