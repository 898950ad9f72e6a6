package com.ralnotor.module.group;

/** The answer to setting a user's private chat **/
public abstract class ChatPrivateUserCallback {
    public abstract void invoke(int errNo, int retCode, int userId, int action, int duration);

}
