/*
 * Immutable record of one member: a numeric id, an account string, user and group nicknames, a
 * short identity code, and int title, avatar-frame and chat-medal values. All eight fields are
 * final and set once by the constructor; the getters only return them, and code in this package
 * may read the fields directly.
 */
package com.ralnotor.module.group;

/** 成员信息 **/
public final class UserInfo {

    /*package*/ final int userId;

    /*package*/ final String account;

    /*package*/ final String userNick;

    /*package*/ final String groupNick;

    /*package*/ final short identity;

    /*package*/ final int title;

    /*package*/ final int avatarFrame;

    /*package*/ final int chatMedal;

    /**
     * Strings are stored as passed, null included, with no checks on any value.
     */
    public UserInfo(
            int userId,
            String account,
            String userNick,
            String groupNick,
            short identity,
            int title,
            int avatarFrame,
            int chatMedal) {
        this.userId = userId;
        this.account = account;
        this.userNick = userNick;
        this.groupNick = groupNick;
        this.identity = identity;
        this.title = title;
        this.avatarFrame = avatarFrame;
        this.chatMedal = chatMedal;
    }

    public int getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    /** The user's login name: the account it signs in with. */
    public String getLoginName() {
        // Reads the same field as getAccount, so the two getters always return the same string.
        return account;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getGroupNick() {
        return groupNick;
    }

    public short getIdentity() {
        return identity;
    }

    public int getTitle() {
        return title;
    }

    public int getAvatarFrame() {
        return avatarFrame;
    }

    public int getChatMedal() {
        return chatMedal;
    }

    @Override
    public String toString() {
        // A null account or nickname prints as the text null, since string concatenation converts
        // it that way.
        return "UserInfo{" +
                "userId=" + userId + "," +
                "account=" + account + "," +
                "userNick=" + userNick + "," +
                "groupNick=" + groupNick + "," +
                "identity=" + identity + "," +
                "title=" + title + "," +
                "avatarFrame=" + avatarFrame + "," +
                "chatMedal=" + chatMedal +
        "}";
    }

}
