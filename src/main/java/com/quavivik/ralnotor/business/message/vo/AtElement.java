package com.quavivik.ralnotor.business.message.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * An @ of a user in a rich text message: the user's id, account, nickname and nickname in the
 * group.
 */
@DoNotStrip
public class AtElement extends BaseElement {

    private int userId;
    private String userName;
    private String nickName;
    private String gNickName;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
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

    public String getgNickName() {
        return gNickName;
    }

    public void setgNickName(String gNickName) {
        this.gNickName = gNickName;
    }
}
