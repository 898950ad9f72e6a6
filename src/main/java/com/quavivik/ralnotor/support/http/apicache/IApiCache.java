package com.quavivik.ralnotor.support.http.apicache;

import java.util.HashMap;

public interface IApiCache {

	/**
	 * Stores response under a key built from url and data, read back by getApiCache with the same
	 * arguments.
	 */
	void saveApiCache(String url, HashMap<String, Object> data, String response);

	/**
	 * 获取接口缓存数据
	 * @param url api's url
	 * @param data the post data
	 * @return null if cache was not found or expired, else will return the response string
	 */
	String getApiCache(String url, HashMap<String, Object> data);

	/**
	 * 删除所有的接口缓存文件
	 */
	void clearApiCache();

	/**
	 * 获取接口缓存文件目录
	 */
	String getCachePath();
	
	/**
	 * @return the size of cache file. unit byte (B)
	 */
	long getCacheSize();
}
