package com.quavivik.ralnotor.business.person.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * The name and avatar of a user as the content pages show an author.
 */
@DoNotStrip
public class UserBaseInfoVo implements Serializable {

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
