package com.ralnotor.module.group;

/** The live's usable time and what is left of it, in seconds **/
public final class ActivityInfoLiveInfoUsableTime {

    /*package*/ final int availableTime;

    /*package*/ final int remainingAvailableTime;

    public ActivityInfoLiveInfoUsableTime(
            int availableTime,
            int remainingAvailableTime) {
        this.availableTime = availableTime;
        this.remainingAvailableTime = remainingAvailableTime;
    }

    public int getAvailableTime() {
        return availableTime;
    }

    public int getRemainingAvailableTime() {
        return remainingAvailableTime;
    }

    @Override
    public String toString() {
        return "ActivityInfoLiveInfoUsableTime{" + "availableTime=" + availableTime + "," + "remainingAvailableTime=" + remainingAvailableTime + "}";
    }
}
