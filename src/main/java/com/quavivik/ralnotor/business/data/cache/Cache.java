/*
 * Base for id-keyed in-memory caches: subclasses fill the map in loadCache, callers read and
 * change it by id, and getCacheMap hands out the live map rather than a copy.
 */
package com.quavivik.ralnotor.business.data.cache;

import com.quavivik.ralnotor.common.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Cache<T> {
	/**
	 * K:id
	 * V:数据
	 */
	private final Map<Long, T> cacheMap = new ConcurrentHashMap<Long, T>();

	public void clear() {
		LogUtils.i("启动 清除缓存");
		cacheMap.clear();
	}

	public abstract void loadCache();

	public Map<Long, T> getCacheMap() {
		return cacheMap;
	}

	public void put(long id, T value) {
		// ConcurrentHashMap rejects null values, so putting null throws NullPointerException.
		cacheMap.put(id, value);
	}

	public T get(long id) {
		return cacheMap.get(id);
	}

	public void remove(long id) {
		cacheMap.remove(id);
	}
}
