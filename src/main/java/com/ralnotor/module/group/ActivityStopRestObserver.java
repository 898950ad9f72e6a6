package com.ralnotor.module.group;

/** The answer to stopping the rest of a live class **/
public abstract class ActivityStopRestObserver {
    public abstract void onResult(int result);

}
