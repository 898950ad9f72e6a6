package com.quavivik.ralnotor.business.logic.impl;

import com.quavivik.ralnotor.business.logic.SearchHistoryProxy;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.model.business.SearchHistoryVo;

import java.util.List;

/**
 * The user's search history in the local database, at most {@link #MAX_NUM} entries; searching a
 * word again moves it to the front instead of repeating it.
 */
public class SearchHistoryProxyImpl implements SearchHistoryProxy {

    private static final int MAX_NUM = 20;

    private static final byte[] lock = new byte[0];
    private static SearchHistoryProxyImpl instance;

    private SearchHistoryProxyImpl() {
    }

    public static SearchHistoryProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SearchHistoryProxyImpl();
                }
            }
        }
        return instance;
    }

    /** The entries that contain the key, newest first, at most limit of them. */
    @Override
    public List<SearchHistoryVo> querySearchHistory(String key, int limit) {
        return DaoFactoryUtils.getSearchHistoryDao().querySearchHistory(key, limit);
    }

    /** The newest entries, at most limit of them. */
    @Override
    public List<SearchHistoryVo> querySearchHistory(int limit) {
        return DaoFactoryUtils.getSearchHistoryDao().querySearchHistory(limit);
    }

    @Override
    public void insertSearchHistory(SearchHistoryVo searchHistoryVo) {
        String content = searchHistoryVo.getContent();
        if (DaoFactoryUtils.getSearchHistoryDao().isContentInDB(content)) {
            deleteSearchHistory(content);
        } else {
            DaoFactoryUtils.getSearchHistoryDao().deleteFirstFromSearchHistory(MAX_NUM);
        }
        DaoFactoryUtils.getSearchHistoryDao().insertSearchHistory(searchHistoryVo);
    }

    @Override
    public void deleteSearchHistory(String keyWord) {
        DaoFactoryUtils.getSearchHistoryDao().deleteSearchHistory(keyWord);
    }
}
