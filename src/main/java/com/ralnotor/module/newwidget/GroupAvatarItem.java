package com.ralnotor.module.newwidget;

/** 头像: one size of a user's avatar, its url and size in pixels **/
public final class GroupAvatarItem {

    /*package*/ final String avatar;

    /*package*/ final int size;

    public GroupAvatarItem(String avatar, int size) {
        this.avatar = avatar;
        this.size = size;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "GroupAvatarItem{" + "avatar=" + avatar + "," + "size=" + size + "}";
    }
}
