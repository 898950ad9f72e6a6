package com.quavivik.ralnotor.logic.object;

/**
 * A user of a group's white board authorization list: id, identity in the group, account, group
 * nick name and nick name.
 */
public class TGroupUserInfo {

    private int userId;

    private int identity;

    private String account;

    private String gNick;

    private String nick;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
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

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
