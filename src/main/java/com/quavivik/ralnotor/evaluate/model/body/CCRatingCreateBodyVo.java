package com.quavivik.ralnotor.evaluate.model.body;

import java.io.Serializable;
import java.util.List;

/**
 * The body of a new or changed rating: its text, stars and the ids of its tags.
 */
public class CCRatingCreateBodyVo implements Serializable {
    private int businessType;
    private String ratingContent;
    private float stars;
    private List<Long> tagIds;

    public CCRatingCreateBodyVo(int businessType, String ratingContent, float stars, List<Long> tagIds) {
        this.businessType = businessType;
        this.ratingContent = ratingContent;
        this.stars = stars;
        this.tagIds = tagIds;
    }
}
