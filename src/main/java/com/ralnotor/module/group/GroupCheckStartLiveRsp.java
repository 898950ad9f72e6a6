package com.ralnotor.module.group;

/** The answer to checking whether a live may start **/
public final class GroupCheckStartLiveRsp {

    public GroupCheckStartLiveRsp() {
    }

    @Override
    public String toString() {
        return "GroupCheckStartLiveRsp{}";
    }
}
