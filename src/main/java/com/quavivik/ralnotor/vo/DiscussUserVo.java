package com.quavivik.ralnotor.vo;

import java.io.Serializable;

/**
 * A member of a discussion as the local database keeps it: the row id, the discussion and user
 * ids, and the name shown for the member (acc).
 */
public class DiscussUserVo implements Serializable {

    private long id;
    private long discussId;
    private long userId;
    private String acc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDiscussId() {
        return discussId;
    }

    public void setDiscussId(long discussId) {
        this.discussId = discussId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }
}
