package com.quavivik.hsrating.model;

import java.io.Serializable;

/**
 * A tag a user can pick when rating; sum is how many ratings carry it.
 */
public class RatingTag implements Serializable {
    private long id;
    private String sum;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
