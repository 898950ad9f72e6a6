package com.quavivik.ralnotor.business.tgroup.object;

/**
 * How long a live may still run: remindType 1 the minutes left (remindStopTime), 2 a countdown.
 */
public class TGroupRemainTimeVo {

    private long groupId;
    private int remindType;
    private int remindStopTime;
    private int countDownStopTime;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getRemindStopTime() {
        return remindStopTime;
    }

    public void setRemindStopTime(int remindStopTime) {
        this.remindStopTime = remindStopTime;
    }

    public int getCountDownStopTime() {
        return countDownStopTime;
    }

    public void setCountDownStopTime(int countDownStopTime) {
        this.countDownStopTime = countDownStopTime;
    }
}
