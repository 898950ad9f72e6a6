package com.ralnotor.module.discuss;

/** The answer to leaving the video chat **/
public abstract class QuitVideoCallback {
    public abstract void invoke(int errNo, long retCode);

}
