package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * The author of a lesson.
 */
@DoNotStrip
public class UserInfoVo implements Serializable {

    private int userId;
    private String userName;
    private String nickName;
    private String avatar;

    public int getUserId() {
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
