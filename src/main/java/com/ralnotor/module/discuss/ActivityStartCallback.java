package com.ralnotor.module.discuss;

/** The answer to starting the voice or video activity **/
public abstract class ActivityStartCallback {
    public abstract void invoke(int errNo, long retCode);

}
