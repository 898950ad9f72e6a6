package com.ralnotor.module.discuss;

/** The users of the discussion **/
public abstract class DiscussUserListCallback {
    public abstract void invoke(int errNo, long retCode, java.util.ArrayList<DiscussUser> memberList);

}
