/*
 * Stores search terms through the search history DAO, using maxNum as the cap. Re-entering a term
 * that is already stored deletes its old row and inserts it again. A new term first calls the
 * DAO's trim with the limit and is then inserted.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.logic.SearchHistoryProxy;
import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.vo.SearchHistoryVo;

import java.util.List;

public class SearchHistoryProxyImpl implements SearchHistoryProxy {
    private static final String TAG = SearchHistoryProxyImpl.class.getSimpleName();

    private static byte[] lock = new byte[0];
    private static SearchHistoryProxyImpl instance = null;

    /**
     * Passed to deleteFirstFromSearchHistory only when the content is new, not when an existing
     * entry is replaced.
     */
    private static int maxNum = 20;

    public static SearchHistoryProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SearchHistoryProxyImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    @Override
    public void insertSearchHistory(SearchHistoryVo searchHistoryVo) {
        // Either branch runs before the insert: a repeated term removes its old row so it is not
        // stored twice, while a new term first trims the table. The VO must not be null, since
        // getContent is called on it directly.
        String content = searchHistoryVo.getContent();

        if (DaoFactoryUtils.getSearchHistoryDao().isContentInDB(content)) {
            this.deleteSearchHistory(content);
        } else {
            DaoFactoryUtils.getSearchHistoryDao().deleteFirstFromSearchHistory(maxNum);
        }

        DaoFactoryUtils.getSearchHistoryDao().insertSearchHistory(searchHistoryVo);
    }

    @Override
    public void deleteSearchHistory(String content) {
        DaoFactoryUtils.getSearchHistoryDao().deleteSearchHistory(content);
    }

    @Override
    public List<SearchHistoryVo> querySearchHistory() {
        return DaoFactoryUtils.getSearchHistoryDao().querySearchHistory();
    }

}
