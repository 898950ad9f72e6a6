package com.ralnotor.module.discuss;

/** The answer to stopping the activity **/
public abstract class ActivityStopCallback {
    public abstract void invoke(int errNo, long retCode);

}
