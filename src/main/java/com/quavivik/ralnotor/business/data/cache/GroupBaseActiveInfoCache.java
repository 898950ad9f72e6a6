/*
 * Group activity cache that only wraps each base-class access with a log line under one tag. It
 * loads nothing at startup, so entries exist only after callers put them.
 */
package com.quavivik.ralnotor.business.data.cache;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.group.TGroupBaseActiveInfoVo;

import java.util.Map;

public class GroupBaseActiveInfoCache extends Cache<TGroupBaseActiveInfoVo> {

	@Override
	public Map<Long, TGroupBaseActiveInfoVo> getCacheMap() {
		// Logs the entry count on every call, including calls from the other proxies; clear() uses
		// the field directly and is not logged.
		Map<Long, TGroupBaseActiveInfoVo> map = super.getCacheMap();
		LogUtils.i("GroupCache", "群组缓存个数 = " + map.size());
		return map;
	}

	@Override
	public void put(long id, TGroupBaseActiveInfoVo value) {
		LogUtils.i("GroupCache", "put:id = " + id);
		super.put(id, value);
	}

	@Override
	public TGroupBaseActiveInfoVo get(long id) {
		LogUtils.i("GroupCache", "get:id = " + id);
		return super.get(id);
	}

	@Override
	public void remove(long id) {
		LogUtils.i("GroupCache", "remove:id = " + id);
		super.remove(id);
	}

	/**
	 * Left empty, so clear-then-load leaves this cache empty until something puts entries.
	 */
	@Override
	public void loadCache() {
		// 不做启动加载
	}

}
