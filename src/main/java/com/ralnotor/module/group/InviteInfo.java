package com.ralnotor.module.group;

/** An invitation the user received **/
public final class InviteInfo {

    public InviteInfo() {
    }

    @Override
    public String toString() {
        return "InviteInfo{}";
    }
}
