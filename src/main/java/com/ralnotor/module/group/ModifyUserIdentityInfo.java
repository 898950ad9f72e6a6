package com.ralnotor.module.group;

/** A member's identity changed **/
public final class ModifyUserIdentityInfo {

    public ModifyUserIdentityInfo() {
    }

    @Override
    public String toString() {
        return "ModifyUserIdentityInfo{}";
    }
}
