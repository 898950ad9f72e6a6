package com.ralnotor.module.group;

/** The answer to an invitation the user sent **/
public final class InviteResultInfo {

    public InviteResultInfo() {
    }

    @Override
    public String toString() {
        return "InviteResultInfo{}";
    }
}
