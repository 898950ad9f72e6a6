/*
 * A mutable pair of a search key and its request id, stored in CCSearchStatusManager; both fields
 * are null until set.
 */
package com.quavivik.ralnotor.search;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class SearchRequestIdVo {
    private String searchKey;
    private String searchRequestId;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchRequestId() {
        return searchRequestId;
    }

    public void setSearchRequestId(String searchRequestId) {
        this.searchRequestId = searchRequestId;
    }
}
