package com.quavivik.ralnotor.logic.object;

/**
 * A user as the server's simple user lists and the discussion member table give it: id, account
 * name and nick name. isDel marks a member that the discussion card shows with its remove badge.
 */
public class UserSimpleInfo {

    private int id;

    private String acc;

    private String nk;

    private boolean isDel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getNk() {
        return nk;
    }

    public void setNk(String nk) {
        this.nk = nk;
    }

    public boolean getIsDel() {
        return isDel;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }
}
