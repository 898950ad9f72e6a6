/*
 * Immutable record of one user: a long id, account, nickname and group nickname strings, an int
 * identity, a list of avatar items, and int avatar-frame and chat-medal values. Fields are final
 * and set only by the constructor; code in this package may read them directly.
 */
package com.ralnotor.module.newwidget;

import java.util.ArrayList;

/** 新版小站用户信息 **/
public final class GroupNewWidgetUserInfo {

    /*package*/ final long userId;

    /*package*/ final String account;

    /*package*/ final String nick;

    /*package*/ final String gnick;

    /*package*/ final int identity;

    /*package*/ final ArrayList<GroupAvatarItem> avatars;

    /*package*/ final int avatarFrame;

    /*package*/ final int chatMedal;

    public GroupNewWidgetUserInfo(
            long userId,
            String account,
            String nick,
            String gnick,
            int identity,
            ArrayList<GroupAvatarItem> avatars,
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

    public long getUserId() {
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

    public ArrayList<GroupAvatarItem> getAvatars() {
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
        // Avatars print through ArrayList's own toString, which lists each item's toString inside
        // brackets.
        return "GroupNewWidgetUserInfo{" +
                "userId=" + userId + "," +
                "account=" + account + "," +
                "nick=" + nick + "," +
                "gnick=" + gnick + "," +
                "identity=" + identity + "," +
                "avatars=" + avatars + "," +
                "avatarFrame=" + avatarFrame + "," +
                "chatMedal=" + chatMedal +
        "}";
    }

}
