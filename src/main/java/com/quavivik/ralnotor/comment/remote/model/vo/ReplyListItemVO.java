package com.quavivik.ralnotor.comment.remote.model.vo;

import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import java.io.Serializable;

/**
 * One of the user's own replies, with the post (thread) and comment it belongs to and where that
 * post comes from.
 */
public class ReplyListItemVO implements Serializable {

    private long replyId;
    private long commentId;
    private long threadId;
    private int threadType;
    private int replyType;
    private String createdTime;
    private String fromSource;
    private String simpleContent;
    private BriefVO briefTopicVO;

    public long getReplyId() {
        return replyId;
    }

    public long getCommentId() {
        return commentId;
    }

    public long getThreadId() {
        return threadId;
    }

    public int getThreadType() {
        return threadType;
    }

    public int getReplyType() {
        return replyType;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getFromSource() {
        return fromSource;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public BriefVO getBriefTopicVO() {
        return briefTopicVO;
    }

    public void setBriefTopicVO(BriefVO briefTopicVO) {
        this.briefTopicVO = briefTopicVO;
    }
}
