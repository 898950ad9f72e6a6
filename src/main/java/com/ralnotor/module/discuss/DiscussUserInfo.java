package com.ralnotor.module.discuss;

/** A user of the discussion **/
public final class DiscussUserInfo {

    /*package*/ final int userId;

    /*package*/ final String account;

    /*package*/ final String nick;

    /*package*/ final String gnick;

    /*package*/ final int identity;

    /*package*/ final java.util.ArrayList<AvatarItem> avatars;

    /*package*/ final int avatarFrame;

    /*package*/ final int chatMedal;

    public DiscussUserInfo(
            int userId,
            String account,
            String nick,
            String gnick,
            int identity,
            java.util.ArrayList<AvatarItem> avatars,
            int avatarFrame,
            int chatMedal) {
        this.userId = userId;
        this.account = account;
        this.nick = nick;
        this.gnick = gnick;
        this.identity = identity;
        this.avatars = avatars;
        this.avatarFrame = avatarFrame;
        this.chatMedal = chatMedal;
    }

    public int getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getNick() {
        return nick;
    }

    public String getGnick() {
        return gnick;
    }

    public int getIdentity() {
        return identity;
    }

    public java.util.ArrayList<AvatarItem> getAvatars() {
        return avatars;
    }

    public int getAvatarFrame() {
        return avatarFrame;
    }

    public int getChatMedal() {
        return chatMedal;
    }

    @Override
    public String toString() {
        return "DiscussUserInfo{" + "userId=" + userId + "," + "account=" + account + "," + "nick=" + nick + "," + "gnick=" + gnick + "," + "identity=" + identity + "," + "avatars=" + avatars + "," + "avatarFrame=" + avatarFrame + "," + "chatMedal=" + chatMedal + "}";
    }
}
