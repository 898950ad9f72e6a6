/*
 * Holds the PascalCase field-name strings for a user's id, names, avatar, gender, mood, password
 * and token.
 */
package com.quavivik.ralnotor.db;

public final class CTUserConst {
    public static final String ID = "ID";

    public static final String USER_ID = "UserID";

    public static final String USER_NAME = "UserName";

    public static final String USER_NICK_NAME = "UserNickName";

    public static final String USER_AVATAR = "UserAvatar";

    public static final String USER_GENDER = "UserGender";

    public static final String USER_MOOD = "UserMood";

    public static final String USER_PASSWORD = "UserPassword";

    /**
     * The value is spelled UsertToken, and lookups must use that exact string.
     */
    public static final String USER_TOKEN = "UsertToken";
}
