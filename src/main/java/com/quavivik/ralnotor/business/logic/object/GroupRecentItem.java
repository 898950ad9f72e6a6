/*
 * Gson-mapped entry pairing a group id with the time of its newest message, read from the JSON
 * keys "id" and "time"; both fields carry @Expose, so a Gson set to require it still fills them.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class GroupRecentItem {

    /**
     * 讨论组ID
     */
    @Expose
    @SerializedName("id")
    private int groupId;

    /**
     * 最新一条消息的时间
     */
    @Expose
    @SerializedName("time")
    private long recentTime;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public long getRecentTime() {
        return recentTime;
    }

    public void setRecentTime(long recentTime) {
        this.recentTime = recentTime;
    }
}
