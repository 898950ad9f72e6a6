/*
 * Declares local storage for search history entries: single inserts or upserts, deletion by
 * content or all at once, and queries capped by a limit, optionally filtered by a key string.
 */
package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.model.business.SearchHistoryVo;

import java.util.List;

/**
 * 功能描述：搜索记录数据库操作
 * 
 */
public interface SearchHistoryDao
{
  public void insertSearchHistory(SearchHistoryVo history);

  public void insertOrUpdateSearchHistory(SearchHistoryVo history);

  public void deleteFirstFromSearchHistory( int limit);

  public void deleteSearchHistory( String content);

  public void deleteAllHistory();

  public List<SearchHistoryVo> querySearchHistory( int limit);

  public List<SearchHistoryVo> querySearchHistory(String key, int limit);

  public boolean isContentInDB(String content);
}
