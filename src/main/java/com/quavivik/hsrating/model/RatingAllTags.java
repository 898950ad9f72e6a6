package com.quavivik.hsrating.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a rated object: current are those its ratings carry, all are those a user can pick.
 */
public class RatingAllTags implements Serializable {
    private List<RatingTag> current = new ArrayList<>();
    private List<RatingTag> all = new ArrayList<>();

    public List<RatingTag> getCurrent() {
        return current;
    }

    public void setCurrent(List<RatingTag> current) {
        this.current = current;
    }

    public List<RatingTag> getAll() {
        return all;
    }

    public void setAll(List<RatingTag> all) {
        this.all = all;
    }
}
