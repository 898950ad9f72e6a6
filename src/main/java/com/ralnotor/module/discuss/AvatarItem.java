package com.ralnotor.module.discuss;

/** One size of a user's avatar, its url and size in pixels **/
public final class AvatarItem {

    /*package*/ final String avatar;

    /*package*/ final int size;

    public AvatarItem(
            int size,
            String avatar) {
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
        return "AvatarItem{" + "avatar=" + avatar + "," + "size=" + size + "}";
    }
}
