/*
 * Lazily created singleton over the user-group cache. Adds and removes are keyed by group id.
 * getGroupRole answers from the cache and the account's registration state only, while
 * getUserGroup falls back to the user-group proxy on a cache miss without caching the result.
 */
package com.quavivik.ralnotor.business.data.cache.logic.impl;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.data.cache.logic.TUserGroupCacheProxy;
import com.quavivik.ralnotor.model.business.UserGroupVo;

import java.util.Map;

public class TUserGroupCacheProxyImpl implements TUserGroupCacheProxy {

	private static final String TAG = TUserGroupCacheProxyImpl.class.getSimpleName();

	private static TUserGroupCacheProxy instance;
	private static byte[] lock = new byte[0];

	private TUserGroupCacheProxyImpl() {
	}

	public static TUserGroupCacheProxy getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new TUserGroupCacheProxyImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void addUserGroup(UserGroupVo userGroupVo) {
		// Null is ignored, so the ConcurrentHashMap never receives a null value.
		if (userGroupVo != null) {
			ProxyFactory.getInstance().getTCacheProxy().getUserGroupCache()
					.put(userGroupVo.getGroupId(), userGroupVo);
		}
	}

	@Override
	public void removeUserGroup(long groupId) {
		ProxyFactory.getInstance().getTCacheProxy().getUserGroupCache()
				.remove(groupId);
	}

	@Override
	public int getGroupRole(long groupId) {
		// Registration is checked before membership, so an unregistered account gets 0 even for a
		// cached group. A registered account gets 2 when group 42 is cached and 1 when it is not;
		// no database lookup is made.
		Map<Long, UserGroupVo> cacheMap = ProxyFactory.getInstance().getTCacheProxy().getUserGroupCache().getCacheMap();
		if (!CCAccountSDK.getInstance().isRegisterUser()) {
			return 0;
		} else if (cacheMap.containsKey(groupId)) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public UserGroupVo getUserGroup(long groupId) {
		UserGroupVo userGroupVo = ProxyFactory.getInstance().getTCacheProxy()
				.getUserGroupCache().get(groupId);
		// On a miss, looks up the relation for the current account id; the found value is not put
		// back, so each later miss repeats the lookup.
		if (userGroupVo == null) {
			userGroupVo = ProxyFactory
					.getInstance()
					.getUserGroupProxy()
					.findUserGroupVo(CCAccountSDK.getInstance().getUserId(),
							groupId);
		}
		return userGroupVo;
	}

	@Override
	public void clearCache() {
		ProxyFactory.getInstance().getTCacheProxy().getUserGroupCache().clear();
	}
}
