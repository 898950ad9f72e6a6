/*
 * Keeps user-group memberships in the DAO and repeats each change in the group cache reached
 * through `ProxyFactory`. Deletes remove DAO rows first and then drop cache entries by group id.
 * Single inserts pick insert or update from an existence check, and batch inserts add only the ids
 * the user does not already have. The list, find and membership reads go straight to the DAO and
 * never touch the cache.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.UserGroupProxy;
import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.vo.UserGroupVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户群组代理实现类
 *
 */
public class UserGroupProxyImpl implements UserGroupProxy {
	
	private UserGroupProxyImpl() {}

	private static byte[] lock = new byte[0];
	private static UserGroupProxy instance = null;
	
	/**
	 * Lazy singleton: the instance is created inside the `lock` block only on the first call that
	 * finds it null.
	 */
	public static UserGroupProxy getInstance() {
		
		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new UserGroupProxyImpl();
				}
			}
		}
		
		return instance;
	}

	@Override
	public void deleteUserGroup(long userId, long groupId) {
		
		DaoFactoryUtils.getUserGroupDao().deleteUserGroup(userId, groupId);
		
		// 同时要删除群组内存化相关信息。
		ProxyFactory.getInstance().getTUserGroupCacheProxy().removeUserGroup(groupId);
		
	}

	@Override
	public void deleteUserGroup(long userId, List<Long> groupIds) {
		
		DaoFactoryUtils.getUserGroupDao().deleteUserGroup(userId, groupIds);
		
		// The DAO gets `groupIds` as it is, and the cache loop runs only when the list is
		// non-null.
		if( null != groupIds) {
			
			for (Long item : groupIds) {
				// 同时要删除群组内存化相关信息。
				ProxyFactory.getInstance().getTUserGroupCacheProxy().removeUserGroup(item);
			}
			
		}
		
	}

	@Override
	public void insertOrUpdateUserGroup(UserGroupVo vo) {
		
		if (null == vo) {
			return;
		}
		
		// The (`userId`, `groupId`) pair decides the branch: if a row for that pair exists it is
		// updated, otherwise a new row is inserted.
		UserGroupVo result = DaoFactoryUtils.getUserGroupDao().findUserGroup(vo.getUserId(), vo.getGroupId());
		if (null == result) {
			
			DaoFactoryUtils.getUserGroupDao().insertUserGroup(vo);
			
		} else {
			
			DaoFactoryUtils.getUserGroupDao().updateUserGroup(vo);
			
		}
		
		// The cache gets the value object on both the insert and the update path.
		ProxyFactory.getInstance().getTUserGroupCacheProxy().addUserGroup(vo);
		
	}

	@Override
	public void insertOrUpdateUserGroup(long userId, List<Long> groupIds) {
		
		if (null == groupIds || groupIds.size() == 0) {
			return;
		}
		
		List<Long> insertGroupIds = new ArrayList<Long>();
		// The user's current group ids are read once, before the loop. If this is null, every
		// distinct id in `groupIds` counts as new.
		List<Long> groupIds2 = listGroupId(userId);
		
		// 只插入用户尚未加入的群组
		for (Long item : groupIds) {
			
			// `insertGroupIds` also serves as a seen-set. For example, `groupIds` [5, 7, 5] with
			// existing [7] gives [5]: 7 is skipped as existing, and the second 5 as already added.
			if( insertGroupIds.contains(item) ) {
				continue;
			}
			
			if( null != groupIds2 ) {
				
				if( groupIds2.contains(item) ) {
				}
				else {
					
					insertGroupIds.add(item);
					UserGroupVo vo = new UserGroupVo(userId, item);
					// Cache entries are added before the batch insert, one per new id. An id
					// repeated within groupIds is added once.
					ProxyFactory.getInstance().getTUserGroupCacheProxy().addUserGroup(vo);
					
				}
				
			} else {
				
				insertGroupIds.add(item);
				UserGroupVo vo = new UserGroupVo(userId, item);
				ProxyFactory.getInstance().getTUserGroupCacheProxy().addUserGroup(vo);
				
			}
			
		}
		
		// Called even when `insertGroupIds` is empty, for example when every id was already
		// present.
		DaoFactoryUtils.getUserGroupDao().insertUserGroup(userId, insertGroupIds);
		
	}

	@Override
	public List<UserGroupVo> listUserGroup(long userId) {
		
		List<UserGroupVo> vos = DaoFactoryUtils.getUserGroupDao().listUserGroup(userId);
		
		return vos;
	}

	@Override
	public List<Long> listGroupId(long userId) {
		
		List<Long> groupIds = DaoFactoryUtils.getUserGroupDao().listGroupId(userId);
		
		return groupIds;
	}

	@Override
	public boolean isGroupOfUser(long userId, long groupId) {
		
		UserGroupVo vo = DaoFactoryUtils.getUserGroupDao().findUserGroup(userId, groupId);
		
		// Membership means the DAO found a row for the pair.
		return null != vo;
	}

	@Override
	public UserGroupVo findUserGroupVo(long userId, long groupId) {
		
		UserGroupVo vo = DaoFactoryUtils.getUserGroupDao().findUserGroup(userId, groupId);
		
		return vo;
	}

}
