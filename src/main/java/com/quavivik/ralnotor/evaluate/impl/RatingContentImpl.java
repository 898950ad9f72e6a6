/*
 * Holds one content item's rating data: its tags, rating count, star value, identifiers, title and
 * business type. The rating library reads it through IRatingContent. Callers fill it with the
 * setters, and the getters return the stored values unchanged. Each field stays null, 0 or 0f
 * until it is set.
 */
package com.quavivik.ralnotor.evaluate.impl;

import com.quavivik.hsrating.model.IRatingContent;
import com.quavivik.hsrating.model.RatingAllTags;

/**
 * 评价业务实现类
 * <p>
 */
public class RatingContentImpl implements IRatingContent {

    /**
     * Null until setRatingTags is called, and getRatingTags returns it as is.
     */
    private RatingAllTags ratingAllTags;
    /**
     * Stored as a long, so getRatingTimes returns 0 until it is set.
     */
    private long ratingTimes;
    private float star;

    private String contentID;

    private String creatorID;

    private String contentTitle;

    /**
     * 0 until set, so an unset holder reports business type 0.
     */
    private int businessType;

    public int getBusinessType() {
        return businessType;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getCreatorID() {
        return creatorID;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public long getRatingTimes() {
        return ratingTimes;
    }

    public void setRatingTimes(long ratingTimes) {
        this.ratingTimes = ratingTimes;
    }

    public RatingAllTags getRatingTags() {
        return ratingAllTags;
    }

    public void setRatingTags(RatingAllTags ratingAllTags) {
        this.ratingAllTags = ratingAllTags;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setCreatorID(String creatorID) {
        this.creatorID = creatorID;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

}
