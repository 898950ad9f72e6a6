package com.quavivik.ralnotor.evaluate.model;

import java.io.Serializable;

/**
 * A rating tag of a business type and how many ratings carry it.
 */
public class CCRatingTagVo implements Serializable {
    private long tagId;
    private String title;
    private int sum;

    public long getTagId() {
        return tagId;
    }

    public String getTitle() {
        return title;
    }

    public int getSum() {
        return sum;
    }
}
