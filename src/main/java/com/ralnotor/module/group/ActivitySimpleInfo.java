package com.ralnotor.module.group;

/** The state of the group's activity **/
public final class ActivitySimpleInfo {

    /*package*/ final int activityState;

    public ActivitySimpleInfo(
            int activityState) {
        this.activityState = activityState;
    }

    public int getActivityState() {
        return activityState;
    }

    @Override
    public String toString() {
        return "ActivitySimpleInfo{" + "activityState=" + activityState + "}";
    }
}
