package com.ralnotor.module.discuss;

/** The answer to sending a message, with its server id **/
public abstract class SendMessageCallback {
    public abstract void invoke(int errNo, long retCode, long msgId);

}
