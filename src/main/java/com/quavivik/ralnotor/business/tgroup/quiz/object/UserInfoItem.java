package com.quavivik.ralnotor.business.tgroup.quiz.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A user of an answer card.
 */
@DoNotStrip
public class UserInfoItem {

    private int userId;
    private String account;
    private String nick;
    private String gNick;
    private int identity;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setGNick(String gNick) {
        this.gNick = gNick;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }
}
