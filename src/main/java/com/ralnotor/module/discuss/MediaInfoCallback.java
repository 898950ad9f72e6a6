package com.ralnotor.module.discuss;

/** The media channel of the discussion **/
public abstract class MediaInfoCallback {
    public abstract void invoke(int errNo, long retCode, DiscussMediaInfo mediaInfo);

}
