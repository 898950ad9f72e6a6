/*
 * Contract for the holder of every in-memory cache. loadCache and clear act on all caches
 * together, getters hand out each typed cache, and clearGroupVo drops one group from the
 * group-related caches.
 */
package com.quavivik.ralnotor.business.data.cache.logic;

import com.quavivik.ralnotor.business.data.cache.Cache;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.UserGroupVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.model.business.group.TGroupBaseActiveInfoVo;

public interface TCacheProxy {

	/**
	 * 初始化，载入缓存
	 */
	void loadCache();

	/**
	 * 清除缓存
	 */
	void clear();

	/**
	 * 得到会话缓存
	 */
	Cache<ConversationVo> getConversationCache();

	Cache<GroupVo> getGroupCache();

	Cache<UserInfoVo> getUserInfoCache();

	Cache<UserGroupVo> getUserGroupCache();

	/**
	 * Values are Boolean flags keyed by group id.
	 */
	Cache<Boolean> getRecentGroupCache();

	Cache<TGroupBaseActiveInfoVo> getGroupBaseActiveInfoCache();

	void clearGroupVo(GroupVo groupVo);
}
