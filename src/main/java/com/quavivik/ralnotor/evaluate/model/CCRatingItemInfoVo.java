package com.quavivik.ralnotor.evaluate.model;

import java.io.Serializable;
import java.util.List;

/**
 * A rating of a rating list, with the creator's reply; stickSet marks a rating pinned on top.
 */
public class CCRatingItemInfoVo implements Serializable {
    private long ratingUserId;
    private float stars;
    private String ratingContent;
    private String createdTime;
    private String updatedTime;
    private boolean stickSet;
    private CCRatingUserVo ratingUser;
    private List<CCRatingTagVo> tags;
    private String replyContent;
    private long repliedUserId;

    public long getRatingUserId() {
        return ratingUserId;
    }

    public float getStars() {
        return stars;
    }

    public String getRatingContent() {
        return ratingContent;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public boolean isStickSet() {
        return stickSet;
    }

    public CCRatingUserVo getRatingUser() {
        return ratingUser;
    }

    public List<CCRatingTagVo> getTags() {
        return tags;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public long getRepliedUserId() {
        return repliedUserId;
    }
}
