package com.ralnotor.module.discuss;

/** The number of users in the discussion **/
public abstract class DiscussUserNumCallback {
    public abstract void invoke(int errNo, long retCode, int userNum);

}
