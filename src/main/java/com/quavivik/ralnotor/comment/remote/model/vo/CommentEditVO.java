package com.quavivik.ralnotor.comment.remote.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One comment as its detail answer gives it: text, author, counts, the homework it answers
 * (extend, star) and its attachments.
 */
public class CommentEditVO implements Serializable {

    private long id;
    private long objectId;
    private String content;
    private String simpleContent;
    private String createdTime;
    private String updateReplyTime;
    private int createdUserId;
    private UserVO createdUser;
    private int likeCount;
    private int replyCount;
    private int sequence;
    private int star;
    private int topSet;
    private int viewStatus;
    private boolean allUserVisible;
    private TopicExtendVO extend;
    private List<AttachmentInfoVo> attachInfo;

    public long getId() {
        return id;
    }

    public long getObjectId() {
        return objectId;
    }

    public String getContent() {
        return content;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getUpdateReplyTime() {
        return updateReplyTime;
    }

    public int getCreatedUserId() {
        return createdUserId;
    }

    public UserVO getCreatedUser() {
        return createdUser;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getSequence() {
        return sequence;
    }

    public int getStar() {
        return star;
    }

    public int getTopSet() {
        return topSet;
    }

    public void setTopSet(int topSet) {
        this.topSet = topSet;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public boolean isAllUserVisible() {
        return allUserVisible;
    }

    public TopicExtendVO getExtend() {
        return extend;
    }

    public List<AttachmentInfoVo> getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(List<AttachmentInfoVo> attachInfo) {
        this.attachInfo = attachInfo;
    }

    public boolean isAttachmentNotEmpty() {
        return attachInfo != null && !attachInfo.isEmpty();
    }
}
