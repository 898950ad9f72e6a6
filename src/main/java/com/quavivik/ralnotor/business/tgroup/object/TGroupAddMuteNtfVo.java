/*
 * Adds two integer times to the mute notification data inherited from TGroupMuteNtfVo.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupAddMuteNtfVo extends TGroupMuteNtfVo{

    /**
     * Gson fills forbidTime from the JSON key "forbid_time" and startTime from "start_time". A key
     * that is absent leaves the field at 0.
     */
    @SerializedName("forbid_time")
    private int forbidTime;
    @SerializedName("start_time")
    private int startTime;

    public int getForbidTime() {
        return forbidTime;
    }

    public void setForbidTime(int forbidTime) {
        this.forbidTime = forbidTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
