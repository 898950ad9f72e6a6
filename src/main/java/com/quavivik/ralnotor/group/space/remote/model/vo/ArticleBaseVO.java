package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;

/**
 * The base information of an article: who wrote it and who may reply to it.
 */
public class ArticleBaseVO implements Serializable {

    private long id;
    private int createdUserId;
    private String title;
    private int type;
    private int replyStatus;
    private int sourceBusinessId;
    private boolean charge;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(int createdUserId) {
        this.createdUserId = createdUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public int getSourceBusinessId() {
        return sourceBusinessId;
    }

    public void setSourceBusinessId(int sourceBusinessId) {
        this.sourceBusinessId = sourceBusinessId;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }
}
