package com.ralnotor.module.discuss;

/** The answer to closing a discussion **/
public interface DiscussCloseCallback {
    void invoke(int errNo, long retCode);

}
