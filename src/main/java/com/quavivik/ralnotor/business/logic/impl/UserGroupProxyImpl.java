/*
 * Keeps user-group membership rows in the DAO and the user-group cache proxy in step. Deletes
 * remove rows from the database and then drop the group from the cache. A single insert-or-update
 * asks the DAO whether a row exists before choosing insert or update. The batch form compares each
 * patch with the user's stored group IDs and updates the cache item by item. It sorts changes into
 * insert and update lists and writes each list in one DAO call. Read methods go straight to the
 * DAO and bypass the cache.
 */
package com.quavivik.ralnotor.business.logic.impl;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.UserGroupProxy;
import com.quavivik.ralnotor.business.tgroup.object.PatchGroupVo;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.model.business.UserGroupVo;
import com.quavivik.common.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class UserGroupProxyImpl implements UserGroupProxy {
	private static UserGroupProxy instance = null;
	private static byte[] lock = new byte[0];

	public static UserGroupProxy getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new UserGroupProxyImpl();
				}
				return instance;
			}
		} else {
			return instance;
		}
	}

	private UserGroupProxyImpl() {
	}

	@Override
	public void deleteUserGroup(long userId, long groupId) {
		DaoFactoryUtils.getUserGroupDao().deleteUserGroup(userId, groupId);
		// The cache is keyed by group ID alone, so only groupId is passed to removeUserGroup.
		ProxyFactory.getInstance().getTUserGroupCacheProxy().removeUserGroup(groupId);
	}
	
	@Override
	public void deleteUserGroup(long userId, List<Long> groupIdList) {
		// The DAO receives the list even if it is null; only the cache loop below checks for null.
		DaoFactoryUtils.getUserGroupDao().deleteUserGroup(userId, groupIdList);
		
		if (null != groupIdList) {
			for (Long groupId : groupIdList) {
				ProxyFactory.getInstance().getTUserGroupCacheProxy().removeUserGroup(groupId);
			}
		}
	}

	@Override
	public void insertOrUpdateUserGroup(UserGroupVo userGroupVo) {
		if (userGroupVo == null) {
			return;
		}
		
		// A row that already exists is updated rather than inserted again; the cache is refreshed
		// in both cases.
		if (null == DaoFactoryUtils.getUserGroupDao().findUserGroup(userGroupVo.getUserId(), userGroupVo.getGroupId())) {
			DaoFactoryUtils.getUserGroupDao().insertUserGroup(userGroupVo);
		} else {
			DaoFactoryUtils.getUserGroupDao().updateUserGroup(userGroupVo);
		}
		
		ProxyFactory.getInstance().getTUserGroupCacheProxy().addUserGroup(userGroupVo);
	}
	
	@Override
	public void insertOrUpdateUserGroup(long userId, List<PatchGroupVo> patchGroupVos) {
		// An empty or null patch list returns before any database read.
		if(patchGroupVos == null || patchGroupVos.size() == 0){
			return;
		}
		
		List<UserGroupVo> userGroupVos = new ArrayList<UserGroupVo>();
		List<UserGroupVo> userGroupUpdates = new ArrayList<UserGroupVo>();
		
		// Membership is read from the database once, before the loop. A group repeated in the
		// patch but not yet stored is added to the insert batch only once.
		List<Long> groupIdList = listGroupId(userId);
		List<Long> queuedGroupIds = new ArrayList<Long>();
		
		for (PatchGroupVo patchGroupVo : patchGroupVos) {
			// A null result from listGroupId counts as no stored groups, so every patch goes to
			// the insert path.
			if(groupIdList != null && groupIdList.contains(patchGroupVo.getGroupId())){
				
				// 更新该group对应的 indentity
				UserGroupVo groupVo = ProxyFactory.getInstance().getTUserGroupCacheProxy().getUserGroup(patchGroupVo.getGroupId());
				
				// A known group with no cached entry is read from the database instead.
				if (null == groupVo) {
					groupVo = DaoFactoryUtils.getUserGroupDao().findUserGroup(userId, patchGroupVo.getGroupId());
				}
				// Only an identity change is written. For example, a stored identity of 2 with a
				// patch identity of 2 is skipped, while a patch identity of 3 is set, cached and
				// queued for update.
				if (null != groupVo && groupVo.getIndentity() != patchGroupVo.getIdentity()) {
					groupVo.setIndentity(patchGroupVo.getIdentity());
					ProxyFactory.getInstance().getTUserGroupCacheProxy().addUserGroup(groupVo);
					userGroupUpdates.add(groupVo);
				}
				
			}else{
				// For example, group 7 appearing twice in the patch without being stored yields
				// one insert carrying the first entry's identity.
				if (queuedGroupIds.contains(patchGroupVo.getGroupId())) {
					continue;
				}
				queuedGroupIds.add(patchGroupVo.getGroupId());
				UserGroupVo userGroupVo = new UserGroupVo(userId, patchGroupVo.getGroupId());
				userGroupVo.setIndentity(patchGroupVo.getIdentity());
				// The cache gets the new membership before the batch insert below writes it to the
				// database.
				ProxyFactory.getInstance().getTUserGroupCacheProxy().addUserGroup(userGroupVo);
				
				userGroupVos.add(userGroupVo);
			}
		}
		
		/**
		 * 数据库新增group
		 */
		if(!ArrayUtils.isEmpty(userGroupVos)){
			// New rows are inserted before existing rows are updated, each batch in one call and
			// each only when non-empty.
			DaoFactoryUtils.getUserGroupDao().insertUserGroup(userId, userGroupVos);
		}
		
		/**
		 * 数据库更新group
		 */
		if (!ArrayUtils.isEmpty(userGroupUpdates)) {
			DaoFactoryUtils.getUserGroupDao().updateUserGroupList(userId, userGroupUpdates);
		}
	}
	
	@Override
	public List<UserGroupVo> listUserGroup(long userId) {
		return DaoFactoryUtils.getUserGroupDao().listUserGroup(userId);
	}
	
	@Override
	public List<Long> listGroupId(long userId) {
		return DaoFactoryUtils.getUserGroupDao().listGroupId(userId);
	}
	
	@Override
	public boolean isGroupOfUser(long userId, long groupId) {
		// Membership is true exactly when a row exists for this user and group pair.
		UserGroupVo vo = DaoFactoryUtils.getUserGroupDao().findUserGroup(userId, groupId);
		return vo != null;
	}
	
	@Override
	public UserGroupVo findUserGroupVo(long userId, long groupId) {
		return DaoFactoryUtils.getUserGroupDao().findUserGroup(userId, groupId);
	}
}
