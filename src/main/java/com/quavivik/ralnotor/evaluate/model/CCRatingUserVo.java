package com.quavivik.ralnotor.evaluate.model;

import java.io.Serializable;

/**
 * The user who wrote a rating.
 */
public class CCRatingUserVo implements Serializable {
    private long userId;
    private String userName;
    private String nickName;
    private String avatar;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
