package com.quavivik.ralnotor.group.space.remote.model.vo;

import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;

import java.io.Serializable;
import java.util.List;

/**
 * One comment with its nested replies. Fields keep the JSON types as received, and missing numbers
 * read as 0 while missing objects and strings read as null.
 */
public class CommentReplyItemVO implements Serializable {

    private int businessType;
    /**
     * Times are kept as received strings, and nothing here parses or compares them.
     */
    private String createdTime;
    private UserVO createdUser;
    private int createdUserId;
    /**
     * This flag is an int, not a boolean, so callers compare it against numeric values.
     */
    private int deleted;
    /**
     * id is a long but createdUserId is an int, so a user id beyond int range makes parsing fail.
     */
    private long id;
    /**
     * These counts are independent fields and are never recalculated from the replies list.
     */
    private int likeCount;
    private int replyCount;
    private int sequence;
    private String simpleContent;
    private int status;
    private String updateReplyTime;
    private int viewStatus;
    /**
     * This is an int like deleted and viewStatus, and it is 0 when the response omits it.
     */
    private int viewUserLiked;
    /**
     * Nested replies may be null. replyCount is sent separately and is not derived from this
     * list's size.
     */
    private List<ReplyItemVO> replies;
    /**
     * BriefVO comes from the group.space.model package rather than this vo package.
     */
    private BriefVO briefTopicVO;

    /**
     * @return the businessType
     */
    public int getBusinessType() {
        return businessType;
    }

    /**
     * @param businessType the businessType to set
     */
    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /**
     * @return the createdTime
     */
    public String getCreatedTime() {
        return createdTime;
    }

    /**
     * @param createdTime the createdTime to set
     */
    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * @return the createdUser
     */
    public UserVO getCreatedUser() {
        return createdUser;
    }

    /**
     * @param createdUser the createdUser to set
     */
    public void setCreatedUser(UserVO createdUser) {
        this.createdUser = createdUser;
    }

    /**
     * @return the createdUserId
     */
    public int getCreatedUserId() {
        return createdUserId;
    }

    /**
     * @param createdUserId the createdUserId to set
     */
    public void setCreatedUserId(int createdUserId) {
        this.createdUserId = createdUserId;
    }

    /**
     * @return the deleted
     */
    public int getDeleted() {
        return deleted;
    }

    /**
     * @param deleted the deleted to set
     */
    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return the likeCount
     */
    public int getLikeCount() {
        return likeCount;
    }

    /**
     * @param likeCount the likeCount to set
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * @return the replyCount
     */
    public int getReplyCount() {
        return replyCount;
    }

    /**
     * @param replyCount the replyCount to set
     */
    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * @return the sequence
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * @param sequence the sequence to set
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * @return the simpleContent
     */
    public String getSimpleContent() {
        return simpleContent;
    }

    /**
     * @param simpleContent the simpleContent to set
     */
    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the updateReplyTime
     */
    public String getUpdateReplyTime() {
        return updateReplyTime;
    }

    /**
     * @param updateReplyTime the updateReplyTime to set
     */
    public void setUpdateReplyTime(String updateReplyTime) {
        this.updateReplyTime = updateReplyTime;
    }

    /**
     * @return the viewStatus
     */
    public int getViewStatus() {
        return viewStatus;
    }

    /**
     * @param viewStatus the viewStatus to set
     */
    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    /**
     * @return the viewUserLiked
     */
    public int getViewUserLiked() {
        return viewUserLiked;
    }

    /**
     * @param viewUserLiked the viewUserLiked to set
     */
    public void setViewUserLiked(int viewUserLiked) {
        this.viewUserLiked = viewUserLiked;
    }

    /**
     * @return the replies
     */
    public List<ReplyItemVO> getReplies() {
        return replies;
    }

    /**
     * @param replies the replies to set
     */
    public void setReplies(List<ReplyItemVO> replies) {
        // The list reference is stored as given, so later changes by the caller show through here.
        this.replies = replies;
    }

    /**
     * @return the briefTopicVO
     */
    public BriefVO getBriefTopicVO() {
        return briefTopicVO;
    }

    /**
     * @param briefTopicVO the briefTopicVO to set
     */
    public void setBriefTopicVO(BriefVO briefTopicVO) {
        this.briefTopicVO = briefTopicVO;
    }
}
