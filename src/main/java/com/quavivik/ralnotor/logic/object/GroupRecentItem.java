package com.quavivik.ralnotor.logic.object;

import json.Exposed;
import json.JsonName;

/**
 * The JSON keys "id" and "time" map onto groupId and recentTime.
 */
public class GroupRecentItem {

    @Exposed
    @JsonName(name = "id")
    private int groupId;

    /**
     * Declared long, unlike the int groupId.
     */
    @Exposed
    @JsonName(name = "time")
    private long recentTime;

    public int getGroupId() {
        return this.groupId;
    }
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
    public long getRecentTime() {
        return this.recentTime;
    }
    public void setRecentTime(long recentTime) {
        this.recentTime =recentTime;
    }

}
