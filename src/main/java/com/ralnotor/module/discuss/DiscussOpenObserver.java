package com.ralnotor.module.discuss;

/** The steps of opening a discussion **/
public interface DiscussOpenObserver {
    void onOpen(int errNo, long retCode);

    void onActiveInfo(int errNo, DiscussActiveInfo activeInfo);

    void onPowerUpdate(int errNo);

    void onBaseInfo(int errNo, DiscussBaseInfo baseInfo);

}
