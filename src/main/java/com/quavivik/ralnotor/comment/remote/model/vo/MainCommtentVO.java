package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;

/**
 * The object that comments are made on (a post, a homework) as the object load answers it: its
 * author and its number of comments.
 */
public class MainCommtentVO implements Serializable {

    private int createdUserId;
    private int commentCount;

    public int getCreatedUserId() {
        return createdUserId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
