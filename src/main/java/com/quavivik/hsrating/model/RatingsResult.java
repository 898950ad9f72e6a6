package com.quavivik.hsrating.model;

import com.quavivik.hsrating.legacy.api.apimodel.BaseRequestData;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of ratings: the items from offset start on, and the total count of all pages (or whether
 * a page follows).
 */
public class RatingsResult extends BaseRequestData {
    private List<Rating> datas = new ArrayList<>();
    private int start;
    private int totalCount;
    /** Whether a page follows, where the answer says so itself instead of giving a total; null if not. */
    private Boolean nextPage;

    public List<Rating> getDatas() {
        return datas;
    }

    public void setDatas(List<Rating> datas) {
        this.datas = datas;
    }

    /**
     * The offset of the page after this one, as the next request sends it.
     */
    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Boolean getNextPage() {
        return nextPage;
    }

    public void setNextPage(Boolean nextPage) {
        this.nextPage = nextPage;
    }

    public boolean hasNextPage() {
        return nextPage != null ? nextPage : start < totalCount;
    }
}
