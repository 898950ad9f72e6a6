package com.ralnotor.module.group;

/** Told when a group is closed **/
public abstract class GroupCloseObserver {
    public abstract void onClose();

}
