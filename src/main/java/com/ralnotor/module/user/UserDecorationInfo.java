/*
 * Immutable record, the same shape as the group package's UserDecorationInfo, of a user id with
 * int avatar-frame and chat-medal values; the two are separate types, so one cannot be passed
 * where the other is expected.
 */
package com.ralnotor.module.user;

/** 用户装扮信息 **/
public final class UserDecorationInfo {

    /*package*/ final int userId;

    /*package*/ final int avatarFrame;

    /*package*/ final int chatMedal;

    public UserDecorationInfo(
            int userId,
            int avatarFrame,
            int chatMedal) {
        this.userId = userId;
        this.avatarFrame = avatarFrame;
        this.chatMedal = chatMedal;
    }

    public int getUserId() {
        return userId;
    }

    public int getAvatarFrame() {
        return avatarFrame;
    }

    public int getChatMedal() {
        return chatMedal;
    }

    @Override
    public String toString() {
        return "UserDecorationInfo{" +
                "userId=" + userId + "," +
                "avatarFrame=" + avatarFrame + "," +
                "chatMedal=" + chatMedal +
        "}";
    }

}
