package com.quavivik.hsrating.model;

import com.quavivik.hsrating.legacy.api.apimodel.BaseRequestData;

/**
 * Response envelope carrying one Rating.
 */
public class RatingUpdateResult extends BaseRequestData {
    private Rating data;
    private int score;

    public Rating getData() {
        return data;
    }

    public void setData(Rating data) {
        this.data = data;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
