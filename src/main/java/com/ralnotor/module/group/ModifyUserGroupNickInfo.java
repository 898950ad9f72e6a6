package com.ralnotor.module.group;

/** A member's group nick changed **/
public final class ModifyUserGroupNickInfo {

    public ModifyUserGroupNickInfo() {
    }

    @Override
    public String toString() {
        return "ModifyUserGroupNickInfo{}";
    }
}
