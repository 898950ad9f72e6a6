package com.ralnotor.module.group;

/** The steps of joining a group's activity **/
public abstract class ActivityOpenObserver {
    public abstract void onOpen(int status, String message, String channelId);

    public abstract void onActivityInfo(int status, ActivityInfo activityInfo);

    public abstract void onIncompleteInfo(boolean mic, boolean mv, boolean wb, boolean ppt, boolean onMic);

}
