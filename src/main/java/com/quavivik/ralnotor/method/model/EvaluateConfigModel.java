/*
 * Plain holder for two evaluation settings, each a long with a getter and setter, and each 0 until
 * it is set.
 */
package com.quavivik.ralnotor.method.model;

/**
 * 评价相关动态配置
 */

public class EvaluateConfigModel {
    // 评价弹框的延迟时间
    private long ratingReviewShowDelay;
    // 离开当前页面后不再弹出评价框的时间
    private long ratingReviewShowAfterTurnBack;


    public long getRatingReviewShowDelay() {
        return ratingReviewShowDelay;
    }

    public void setRatingReviewShowDelay(long ratingReviewShowDelay) {
        this.ratingReviewShowDelay = ratingReviewShowDelay;
    }


    public long getRatingReviewShowAfterTurnBack() {
        return ratingReviewShowAfterTurnBack;
    }

    public void setRatingReviewShowAfterTurnBack(long ratingReviewShowAfterTurnBack) {
        this.ratingReviewShowAfterTurnBack = ratingReviewShowAfterTurnBack;
    }
}
