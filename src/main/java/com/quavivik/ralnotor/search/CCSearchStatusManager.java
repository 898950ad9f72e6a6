/*
 * A process-wide singleton holding shared search state: where the search was started from, whether
 * results exist, the current request-id pair, and whether results for the current keyword have
 * come back. Fields start at 0, false and null until callers set them.
 */
package com.quavivik.ralnotor.search;

public class CCSearchStatusManager {
    private static CCSearchStatusManager instance;

    private CCSearchStatusManager() {
    }

    /**
     * The instance is created lazily on first call. The null check is repeated inside the class
     * lock so that two callers racing through the first check create only one instance.
     */
    public static CCSearchStatusManager getInstance() {
        if (instance == null) {
            synchronized (CCSearchStatusManager.class) {
                if (instance == null) {
                    instance = new CCSearchStatusManager();
                }
            }
        }
        return instance;
    }

    public void setSearchFrom(int searchFrom) {
        mSearchFrom = searchFrom;
    }

    public int getSearchFrom() {
        return mSearchFrom;
    }

    private int mSearchFrom;

    private boolean hasSearchResult;

    private SearchRequestIdVo searchRequestIdVo;

    public boolean isHasSearchResult() {
        return hasSearchResult;
    }

    public void setHasSearchResult(boolean hasSearchResult) {
        this.hasSearchResult = hasSearchResult;
    }

    public SearchRequestIdVo getSearchRequestIdVo() {
        return searchRequestIdVo;
    }

    public void setSearchRequestIdVo(SearchRequestIdVo requestIdVo) {
        searchRequestIdVo = requestIdVo;
    }

    //标记当前keyword 的搜索结果是否已经有返回了
    private boolean mCurrentSearchFinish = false;
    public boolean isCurrentSearchFinish() {
        return mCurrentSearchFinish;
    }

    public void setCurrentSearchFinish(boolean currentSearchFinish) {
        mCurrentSearchFinish = currentSearchFinish;
    }
}
