package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.vo.SearchHistoryVo;

import java.util.List;

/**
 * 搜索历史相关的接口
 */
public interface SearchHistoryProxy
{
	/**
	 * 查询所有历史搜索词
	 */
	public List<SearchHistoryVo> querySearchHistory();
	
	/**
	 *  插入一条搜索热词记录
	 */
	public void insertSearchHistory(SearchHistoryVo searchHistoryVo);
	
	/**
	 * 删除一条搜索热词
	 */
	public void deleteSearchHistory(final String searchTitle);
}
