package com.quavivik.ralnotor.listener;

import android.widget.EditText;

import com.quavivik.ralnotor.model.search.HotWordData;

/**
 * Search lifecycle callbacks: init, then start and end, or cancel. Each int argument is the
 * visibility for the default text.
 */
public interface OnSearchListener {

	/**
	 * 搜索初初始化
	 * @param etSearch
	 * @param defTextVisibility
	 * @param data
	 */
	public void onSearchInit(EditText etSearch, int defTextVisibility, HotWordData data);
	
	/**
	 * 开始搜索
	 * @param defTextVisibility
	 */
	public void onSearchStart(int defTextVisibility);
	
	/**
	 * 搜索完成
	 */
	public void onSearchEnd(int defTextVisibility);
	
	/**
	 * 取消搜索
	 */
	public void onCancelSearch();
}
