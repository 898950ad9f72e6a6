package com.ralnotor.module.group;

/** The user's mute: its start (seconds) and length **/
public final class GroupSelfInfoMute {

    /*package*/ final long startTime;

    /*package*/ final long forbidTime;

    public GroupSelfInfoMute(
            long startTime,
            long forbidTime) {
        this.startTime = startTime;
        this.forbidTime = forbidTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getForbidTime() {
        return forbidTime;
    }

    @Override
    public String toString() {
        return "GroupSelfInfoMute{" + "startTime=" + startTime + "," + "forbidTime=" + forbidTime + "}";
    }
}
