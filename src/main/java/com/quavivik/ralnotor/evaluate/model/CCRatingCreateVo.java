/*
 * Serializable data holder for a rating being created: star count, text content, rater id,
 * creation and update times as strings, a new-rating flag and a list of tag objects. It only
 * stores and returns values, with no validation or conversion.
 */
package com.quavivik.ralnotor.evaluate.model;

import java.io.Serializable;
import java.util.List;

public class CCRatingCreateVo implements Serializable {

    private String createdTime;
    private boolean newRating;
    private String ratingContent;
    /**
     * Stored as a plain int with no range check, so callers must enforce any limit on the star
     * value.
     */
    private int ratingStar;
    private int ratingUserId;
    private String updatedTime;
    /**
     * The setter keeps the given list reference and the getter returns that same reference, so
     * changes made through it also change this object.
     */
    private List<CCRatingTagVo> tags;

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public boolean isNewRating() {
        return newRating;
    }

    public void setNewRating(boolean newRating) {
        this.newRating = newRating;
    }

    public String getRatingContent() {
        return ratingContent;
    }

    public void setRatingContent(String ratingContent) {
        this.ratingContent = ratingContent;
    }

    public int getRatingStar() {
        return ratingStar;
    }

    public void setRatingStar(int ratingStar) {
        this.ratingStar = ratingStar;
    }

    public int getRatingUserId() {
        return ratingUserId;
    }

    public void setRatingUserId(int ratingUserId) {
        this.ratingUserId = ratingUserId;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public List<CCRatingTagVo> getTags() {
        return tags;
    }

    public void setTags(List<CCRatingTagVo> tags) {
        this.tags = tags;
    }

    public static class TagsBean {
    }
}
