/*
 * Gson maps one JSON object with keys "id" and "time" to a group id and a recent time. A missing
 * key leaves its field at 0.
 */
package com.quavivik.ralnotor.logic.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupRecentItem {

    /**
     * The Java field names differ from the JSON keys, so renaming a field leaves the wire format
     * as it is, while editing the annotation changes it.
     */
    @Expose
    @SerializedName("id")
    private int groupId;

    @Expose
    @SerializedName("time")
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
