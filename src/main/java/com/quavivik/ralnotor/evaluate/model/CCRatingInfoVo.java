package com.quavivik.ralnotor.evaluate.model;

import java.io.Serializable;
import java.util.List;

/**
 * The ratings of an object (a course, a content, a group...): average and sum of the stars, how many
 * ratings, the tags given, and the current user's own rating (null when the user has not rated).
 */
public class CCRatingInfoVo implements Serializable {
    private long objectId;
    private String title;
    private long createdUserId;
    private float starAvg;
    private float starSum;
    private int ratingCount;
    private int score;
    private List<CCRatingTagVo> tags;
    private CCUserRatingInfoVo userRatingInfo;

    public long getObjectId() {
        return objectId;
    }

    public String getTitle() {
        return title;
    }

    public long getCreatedUserId() {
        return createdUserId;
    }

    public float getStarAvg() {
        return starAvg;
    }

    public float getStarSum() {
        return starSum;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public int getScore() {
        return score;
    }

    public List<CCRatingTagVo> getTags() {
        return tags;
    }

    public CCUserRatingInfoVo getUserRatingInfo() {
        return userRatingInfo;
    }
}
