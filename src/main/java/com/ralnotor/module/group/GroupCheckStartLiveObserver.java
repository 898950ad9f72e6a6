package com.ralnotor.module.group;

/** The answers to checking whether a live may start **/
public abstract class GroupCheckStartLiveObserver {
    public abstract void onCheckStartLiveRsp(int result, GroupCheckStartLiveRsp rsp);

    public abstract void onCheckRecordRsp(int result);

}
