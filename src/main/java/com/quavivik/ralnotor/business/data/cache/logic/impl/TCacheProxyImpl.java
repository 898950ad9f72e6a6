/*
 * Lazily created singleton that owns the six caches as static fields, so every caller shares the
 * same maps. loadCache first clears all six caches and then loads them in a fixed order.
 * clearGroupVo removes one group id from both the group cache and the recent-group cache. The
 * other cache proxies reach these maps through ProxyFactory and the getters here.
 */
package com.quavivik.ralnotor.business.data.cache.logic.impl;

import com.quavivik.ralnotor.business.data.cache.Cache;
import com.quavivik.ralnotor.business.data.cache.ConversationCache;
import com.quavivik.ralnotor.business.data.cache.GroupBaseActiveInfoCache;
import com.quavivik.ralnotor.business.data.cache.GroupCache;
import com.quavivik.ralnotor.business.data.cache.UserGroupCache;
import com.quavivik.ralnotor.business.data.cache.UserInfoCache;
import com.quavivik.ralnotor.business.data.cache.logic.TCacheProxy;
import com.quavivik.ralnotor.business.data.provider.RecentGroupCache;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.UserGroupVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.model.business.group.TGroupBaseActiveInfoVo;

public class TCacheProxyImpl implements TCacheProxy {

	/**
	 * Created on first getInstance call and kept for the process.
	 */
	private static TCacheProxy instance;
	/**
	 * Zero-length array used only as the monitor for creating the singleton.
	 */
	private static byte[] lock = new byte[0];

	/**
	 * Created when the class loads, before any getInstance call, and never replaced, so clear and
	 * load change their contents in place.
	 */
	private static Cache<ConversationVo> conversationCache = new ConversationCache();
	private static Cache<GroupVo> groupCache = new GroupCache();
	private static Cache<UserInfoVo> userInfoCache = new UserInfoCache();
	private static Cache<UserGroupVo> userGroupCache = new UserGroupCache();
	private static Cache<Boolean> recentGroupCache = new RecentGroupCache();
	private static Cache<TGroupBaseActiveInfoVo> baseActiveInfoCache = new GroupBaseActiveInfoCache();

	private TCacheProxyImpl() {
	}

	/**
	 * Null check, then lock, then a second null check, so that two threads racing on the first
	 * call end up with one instance.
	 */
	public static TCacheProxy getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new TCacheProxyImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void loadCache() {
		// Clears first, so entries from an earlier load do not stay mixed with the reloaded data.
		clear();
		// Group cache loading calls the group provider once for each group, so this step can take
		// longer than the others.
		conversationCache.loadCache();
		groupCache.loadCache();
		userInfoCache.loadCache();
		userGroupCache.loadCache();
		// Recent-group and activity caches are loaded last; the activity cache loads nothing and
		// only ends up empty.
		recentGroupCache.loadCache();
		baseActiveInfoCache.loadCache();
	}

	@Override
	public void clear() {
		conversationCache.clear();
		groupCache.clear();
		userInfoCache.clear();
		userGroupCache.clear();
		recentGroupCache.clear();
		baseActiveInfoCache.clear();
	}

	@Override
	public Cache<ConversationVo> getConversationCache() {
		return conversationCache;
	}

	@Override
	public Cache<GroupVo> getGroupCache() {
		return groupCache;
	}

	@Override
	public Cache<UserInfoVo> getUserInfoCache() {
		return userInfoCache;
	}

	@Override
	public Cache<UserGroupVo> getUserGroupCache() {
		return userGroupCache;
	}

	@Override
	public Cache<Boolean> getRecentGroupCache() {
		return recentGroupCache;
	}

	@Override
	public Cache<TGroupBaseActiveInfoVo> getGroupBaseActiveInfoCache() {
		return baseActiveInfoCache;
	}

	@Override
	public void clearGroupVo(GroupVo groupVo) {
		// A null group does nothing.
		if(groupVo!=null){
			groupCache.remove(groupVo.getGroupId());
			// Recent-group entries are removed only when present under the same group id.
			if(recentGroupCache.getCacheMap().containsKey(groupVo.getGroupId())){
				recentGroupCache.remove(groupVo.getGroupId());
			}
		}
	}
}
