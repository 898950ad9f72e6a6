package com.quavivik.ralnotor.evaluate.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of ratings from start.
 */
public class CCRatingItemListVo implements Serializable {
    private List<CCRatingItemInfoVo> items;
    private boolean nextPage;
    private int start;

    public List<CCRatingItemInfoVo> getItems() {
        return items;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public int getStart() {
        return start;
    }
}
