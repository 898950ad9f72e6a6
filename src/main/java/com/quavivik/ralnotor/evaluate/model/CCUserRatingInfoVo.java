package com.quavivik.ralnotor.evaluate.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user's own rating of an object, with the creator's reply; times are the server's text.
 */
public class CCUserRatingInfoVo implements Serializable {
    private float stars;
    private String ratingContent;
    private String createdTime;
    private String updatedTime;
    private CCRatingUserVo ratingUser;
    private List<CCRatingTagVo> tags;
    private String replyContent;
    private long repliedUserId;
    private String repliedTime;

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

    public String getRepliedTime() {
        return repliedTime;
    }
}
