/*
 * Singleton that adds and removes the current user's group memberships in the shared user-group
 * cache, keyed by group id, and answers role queries from it.
 */
package com.quavivik.ralnotor.module.data.cache.logic.impl;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.data.cache.logic.TUserGroupCacheProxy;
import com.quavivik.ralnotor.vo.UserGroupVo;

import java.util.Map;

/**
 * 用户群组缓存实现类
 * 
 * 
 */
public class TUserGroupCacheProxyImpl implements TUserGroupCacheProxy {
	private static final String TAG = TUserGroupCacheProxyImpl.class.getSimpleName();

	private static byte[] lock = new byte[0];

	private static TUserGroupCacheProxy instance = null;

	private TUserGroupCacheProxyImpl() {

	}

	/**
	 * 获取实例.
	 * 
	 * @return 返回当前实例.
	 */
	public static TUserGroupCacheProxy getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (null == instance) {
					instance = new TUserGroupCacheProxyImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void addUserGroup(UserGroupVo userGroupVo) {
		// A null membership is ignored, and adding one for a group that is already cached replaces
		// it.
		if (userGroupVo != null) {
			ProxyFactory.getInstance().getTCacheProxy().getUserGroupCache()
					.put(userGroupVo.getGroupId(), userGroupVo);
		}

	}

	@Override
	public void removeUserGroup(long groupId) {
		ProxyFactory.getInstance().getTCacheProxy().getUserGroupCache().remove(groupId);

	}

	@Override
	public int getGroupRole(long groupId) {
		Map<Long, UserGroupVo> map = ProxyFactory.getInstance().getTCacheProxy().getUserGroupCache().getCacheMap();
		int role = -1;
		// 0: 游客, 2: 群组成员, 1: 非成员
		if("0".equals(SystemContext.getInstance().getCurrentUserId())){
			role =  0;
		}
		else if(map.containsKey(groupId)){
			role =  2;
		}else{
			role =  1;
		}
		return role;
	}

	@Override
	public void clearCache() {
		ProxyFactory.getInstance().getTCacheProxy().getUserGroupCache().clear();

	}
}
