package com.quavivik.ralnotor.evaluate.model.body;

import java.io.Serializable;

/**
 * The body of a complaint about a user's rating.
 */
public class CCRatingComplainBodyVo implements Serializable {
    private int businessType;
    private String complainContent;
    private int complainType;
    private String ratingUserId;

    public CCRatingComplainBodyVo(int businessType, String complainContent, int complainType, String ratingUserId) {
        this.businessType = businessType;
        this.complainContent = complainContent;
        this.complainType = complainType;
        this.ratingUserId = ratingUserId;
    }
}
