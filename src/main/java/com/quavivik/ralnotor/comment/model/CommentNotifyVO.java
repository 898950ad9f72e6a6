package com.quavivik.ralnotor.comment.model;

import java.io.Serializable;

/**
 * What CommentUINotify tells the comment screens: a comment of an object was edited or deleted, or
 * a reply of it (type, as CommentConstant names them), with the text it has now.
 */
public class CommentNotifyVO implements Serializable {

    private int type;
    private long objectId;
    private long commentId;
    private long replyId;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
