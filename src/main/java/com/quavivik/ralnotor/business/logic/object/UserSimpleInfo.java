package com.quavivik.ralnotor.business.logic.object;

/**
 * A user's id with the name to show (acc) and the nickname (nk).
 */
public class UserSimpleInfo {

    private int id;
    private String acc;
    private String nk;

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
}
