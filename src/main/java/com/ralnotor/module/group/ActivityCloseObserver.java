package com.ralnotor.module.group;

/** Told when the user left a group's activity **/
public abstract class ActivityCloseObserver {
    public abstract void onClose(int status, String message);

}
