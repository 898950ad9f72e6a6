package com.ralnotor.module.group;

/** The state of the group's activity **/
public final class ActivitySimpleInfo {

    /*package*/ final short activityState;

    public ActivitySimpleInfo(
            short activityState) {
        this.activityState = activityState;
    }

    public short getActivityState() {
        return activityState;
    }

    @Override
    public String toString() {
        return "ActivitySimpleInfo{" + "activityState=" + activityState + "}";
    }
}
