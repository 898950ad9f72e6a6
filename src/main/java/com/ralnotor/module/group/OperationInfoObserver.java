package com.ralnotor.module.group;

/** A page of the group operation notices **/
public abstract class OperationInfoObserver {
    public abstract void onInfo(int errNo, java.util.ArrayList<GroupOperationInfo> infos);

}
