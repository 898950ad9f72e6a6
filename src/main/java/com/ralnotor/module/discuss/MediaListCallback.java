package com.ralnotor.module.discuss;

/** The users on the mic and the video **/
public abstract class MediaListCallback {
    public abstract void invoke(int errNo, long retCode, DiscussMediaList mediaList);

}
