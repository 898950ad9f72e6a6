package com.ralnotor.module.discuss;

/** The answer to joining the video chat **/
public abstract class JoinVideoCallback {
    public abstract void invoke(int errNo, long retCode);

}
