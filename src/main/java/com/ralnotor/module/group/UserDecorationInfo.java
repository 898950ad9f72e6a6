/*
 * Immutable record of a user id with int avatar-frame and chat-medal values, all set once by the
 * constructor; the getters return them, and code in this package can also read the final fields
 * directly.
 */
package com.ralnotor.module.group;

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
        // Prints all three values as name=value pairs inside braces after the class name.
        return "UserDecorationInfo{" +
                "userId=" + userId + "," +
                "avatarFrame=" + avatarFrame + "," +
                "chatMedal=" + chatMedal +
        "}";
    }

}
