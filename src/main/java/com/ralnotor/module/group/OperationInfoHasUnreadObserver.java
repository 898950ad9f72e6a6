package com.ralnotor.module.group;

/** Whether notices of a type are unread, and the time of the newest **/
public abstract class OperationInfoHasUnreadObserver {
    public abstract void onInfoHasUnread(int type, int status, long mills);

}
