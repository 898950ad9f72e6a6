package com.ralnotor.module.group;

/** The group's interactive discussions **/
public abstract class InteractiveDiscussListCallback {
    public abstract void invoke(int errNo, long retCode, java.util.ArrayList<GroupInteractiveDiscussInfo> discussInfos);

}
