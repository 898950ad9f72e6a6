/*
 * Gson fills these two ints from JSON through @SerializedName, and a missing key leaves its field
 * at 0.
 */
package com.quavivik.ralnotor.model.business;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class GroupLiveUsableTimeVo {

    /**
     * JSON keys differ from field names: availableTime reads available_day and
     * remainingAvailableTime reads available_time, so match keys by annotation.
     */
    @SerializedName("available_day")
    private int availableTime;

    @SerializedName("available_time")
    private int remainingAvailableTime;

    public int getAvailableTime() {
        return availableTime;
    }

    public void setAvailableTime(int availableTime) {
        this.availableTime = availableTime;
    }

    public int getRemainingAvailableTime() {
        return remainingAvailableTime;
    }

    public void setRemainingAvailableTime(int remainingAvailableTime) {
        this.remainingAvailableTime = remainingAvailableTime;
    }
}
