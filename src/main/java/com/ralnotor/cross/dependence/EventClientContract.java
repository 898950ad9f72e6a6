package com.ralnotor.cross.dependence;

/** What the native kit reports: its events and errors **/
public abstract class EventClientContract {
    public abstract void postEvent(String event, String param);

    public abstract void postError(int code, String module, String detail);

}
