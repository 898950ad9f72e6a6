package com.quavivik.ralnotor.evaluate.model.body;

import java.io.Serializable;

/**
 * The body that pins a user's rating on top, or unpins it.
 */
public class CCRatingStickBodyVo implements Serializable {
    private int businessType;
    private String ratingUserId;

    public CCRatingStickBodyVo(int businessType, String ratingUserId) {
        this.businessType = businessType;
        this.ratingUserId = ratingUserId;
    }
}
