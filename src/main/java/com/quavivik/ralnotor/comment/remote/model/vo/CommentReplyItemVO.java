/*
 * Holds one comment as the server sends it, with its creator, counters, flags, a list of replies,
 * a brief topic and a TopicExtendVO for assignment details; getSelfHomeWork returns it. Every
 * member is a plain getter or setter that neither checks nor defaults anything. An unset int
 * therefore reads 0, and an unset object or list reads null, so callers must check. Because the
 * class is Serializable, every nested field type must also be serializable for Java serialization
 * to succeed.
 */
package com.quavivik.ralnotor.comment.remote.model.vo;

import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;

import java.io.Serializable;
import java.util.List;

public class CommentReplyItemVO implements Serializable {

    private int businessType;
    /**
     * createdTime and updateReplyTime are kept as raw strings; nothing here parses or compares
     * them.
     */
    private String createdTime;
    private UserVO createdUser;
    /**
     * createdUserId is an int while id and objectId are long, so a creator id beyond int range
     * cannot be held here.
     */
    private int createdUserId;
    /**
     * deleted, status, viewStatus, viewUserLiked, topSet and star are raw ints to which this class
     * gives no meaning; an absent value reads 0.
     */
    private int deleted;
    private long id;
    private int likeCount;
    /**
     * replyCount is a separate number from the size of replies, and nothing here keeps the two
     * equal.
     */
    private int replyCount;
    private int sequence;
    private String simpleContent;
    private int status;
    private String updateReplyTime;
    private int viewStatus;
    private int viewUserLiked;
    private List<ReplyItemVO> replies;
    private int topSet;
    private int star;
    private BriefVO briefTopicVO;
    /**
     * extend is null unless set, so check both levels before calling
     * getExtend().getPaperWorkExtend().
     */
    private TopicExtendVO extend;
    private long objectId;

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public UserVO getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(UserVO createdUser) {
        this.createdUser = createdUser;
    }

    public int getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(int createdUserId) {
        this.createdUserId = createdUserId;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateReplyTime() {
        return updateReplyTime;
    }

    public void setUpdateReplyTime(String updateReplyTime) {
        this.updateReplyTime = updateReplyTime;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public int getViewUserLiked() {
        return viewUserLiked;
    }

    public void setViewUserLiked(int viewUserLiked) {
        this.viewUserLiked = viewUserLiked;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this object too.
     */
    public List<ReplyItemVO> getReplies() {
        return replies;
    }

    public void setReplies(List<ReplyItemVO> replies) {
        this.replies = replies;
    }

    public BriefVO getBriefTopicVO() {
        return briefTopicVO;
    }

    public void setBriefTopicVO(BriefVO briefTopicVO) {
        this.briefTopicVO = briefTopicVO;
    }

    public int getTopSet() {
        return topSet;
    }

    public void setTopSet(int topSet) {
        this.topSet = topSet;
    }

    public TopicExtendVO getExtend() {
        return extend;
    }

    public void setExtend(TopicExtendVO extend) {
        this.extend = extend;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

}
