package com.ralnotor.module.group;

/** The users in private chat **/
public abstract class ChatPrivateUserListCallback {
    public abstract void invoke(int errNo, int retCode, java.util.ArrayList<Long> userIds);

}
