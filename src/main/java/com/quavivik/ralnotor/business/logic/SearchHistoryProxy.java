package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.model.business.SearchHistoryVo;

import java.util.List;

/**
 * Unlike the other proxies, queries return their list directly instead of through a callback.
 * Delete matches by keyword only, with no user or word type.
 */
public interface SearchHistoryProxy {

    /**
     * 查询搜索记录
     * @param userName 查询相对用户的搜索记录
     * @param wordType 查询种类
     */
    public List<SearchHistoryVo> querySearchHistory(String userName, int wordType);

    /**
     * 查询搜索记录
     * @param wordType 查询种类
     */
    public List<SearchHistoryVo> querySearchHistory(int wordType);

    /**
     * 插入搜索历史记录
     * @param searchHistoryVo
     */
    public void insertSearchHistory(SearchHistoryVo searchHistoryVo);

    /**
     * 删除一条搜索记录
     * @param keyWord
     */
    public void deleteSearchHistory(String keyWord);

}
