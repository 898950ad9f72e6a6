package com.ralnotor.module.discuss;

/** The answer to joining the media channel **/
public abstract class JoinChannelCallback {
    public abstract void invoke(int errNo, long retCode);

}
