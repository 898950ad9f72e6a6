package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class UserInfoItem implements Serializable {

    private int userId;
    private String account;
    private String gNick;
    private int identity;
    private String nick;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGNick() {
        return gNick;
    }

    public void setGNick(String gNick) {
        this.gNick = gNick;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
