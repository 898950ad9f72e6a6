package com.quavivik.ralnotor.business.logic.object;

/**
 * A group member as the white board shows the author of an element.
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
