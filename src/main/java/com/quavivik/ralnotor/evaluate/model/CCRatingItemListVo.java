package com.quavivik.ralnotor.evaluate.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of ratings from start.
 */
public class CCRatingItemListVo implements Serializable {
    private List<CCRatingItemInfoVo> items;
    private Boolean nextPage;
    private Integer start;

    public List<CCRatingItemInfoVo> getItems() {
        return items;
    }

    public Boolean getNextPage() {
        return nextPage;
    }

    public Integer getStart() {
        return start;
    }
}
