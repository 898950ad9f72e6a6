package com.ralnotor.module.discuss;

/** The answer to leaving the media channel **/
public abstract class LeaveChannelCallback {
    public abstract void invoke(int errNo, long retCode);

}
