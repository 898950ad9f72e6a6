package com.quavivik.ralnotor.evaluate.model.body;

import java.io.Serializable;

/**
 * The body of the creator's reply to a user's rating.
 */
public class CCRatingReplyBodyVo implements Serializable {
    private int businessType;
    private String replyContent;
    private int ratingUserId;

    public CCRatingReplyBodyVo(int businessType, String replyContent, int ratingUserId) {
        this.businessType = businessType;
        this.replyContent = replyContent;
        this.ratingUserId = ratingUserId;
    }
}
