package com.ralnotor.module.group;

/** The group's muted users **/
public abstract class SilentListCallback {
    public abstract void invoke(int errNo, long retCode, java.util.ArrayList<Integer> silentUserIds);

}
