package com.quavivik.ralnotor.comment.remote.model.vo;

import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import java.io.Serializable;

/**
 * One reply to a comment: its text (content, and structContent, the JSON of its brief with images
 * and audio), who wrote it and to whom it answers (parentId, parentCreatedUser; 0 and null for a
 * reply to the comment itself).
 */
public class ReplyItemVO implements Serializable {

    private long id;
    private long objectId;
    private long commentId;
    private long parentId;
    private int businessType;
    private String content;
    private String structContent;
    private String createdTime;
    private int createdUserId;
    private UserVO createdUser;
    private UserVO parentCreatedUser;
    private BriefVO briefTopicVO;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStructContent() {
        return structContent;
    }

    public void setStructContent(String structContent) {
        this.structContent = structContent;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(int createdUserId) {
        this.createdUserId = createdUserId;
    }

    public UserVO getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(UserVO createdUser) {
        this.createdUser = createdUser;
    }

    public UserVO getParentCreatedUser() {
        return parentCreatedUser;
    }

    public void setParentCreatedUser(UserVO parentCreatedUser) {
        this.parentCreatedUser = parentCreatedUser;
    }

    public BriefVO getBriefTopicVO() {
        return briefTopicVO;
    }

    public void setBriefTopicVO(BriefVO briefTopicVO) {
        this.briefTopicVO = briefTopicVO;
    }
}
