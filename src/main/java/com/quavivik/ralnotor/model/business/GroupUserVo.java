package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

/**
 * A member of a group as the local database keeps it: the row id, the group and user ids (-1 while
 * unset), names, the member's card name in the group and the member's identity.
 */
public class GroupUserVo implements Serializable {

    /**
     * A member's identity in the group, with the values the server and the database use (the
     * same as GroupIdentityCenter's).
     */
    public enum IDENTITY {
        MEMBER(0),
        OWNER(1),
        MANAGER(2),
        TEMP_MANAGER(3);

        private final int value;

        IDENTITY(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The identity of this value, or null for a value that names none. */
        public static IDENTITY fromValue(int value) {
            for (IDENTITY identity : values()) {
                if (identity.value == value) {
                    return identity;
                }
            }
            return null;
        }
    }

    private long id = -1;
    private long groupId = -1;
    private long userId = -1;
    private String userName;
    private String nickName;
    private String userCard;
    private IDENTITY identity;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserCard() {
        return userCard;
    }

    public void setUserCard(String userCard) {
        this.userCard = userCard;
    }

    public IDENTITY getIdentity() {
        return identity;
    }

    public void setIdentity(IDENTITY identity) {
        this.identity = identity;
    }
}
