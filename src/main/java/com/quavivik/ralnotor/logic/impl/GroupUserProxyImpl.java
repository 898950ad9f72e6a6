/*
 * Serves group membership records from the group-user DAO through one lazily created shared
 * instance. Reads and deletes go straight to the DAO; only insertOrUpdateGroupUser does its own
 * find-then-write.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.logic.GroupUserProxy;
import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.vo.GroupUserVo;

import java.util.List;

/**
 * 群组用户业务接口
 */
public class GroupUserProxyImpl implements GroupUserProxy {
	
	private static byte[] lock = new byte[0];	
	private static GroupUserProxy instance = null;
	
	private GroupUserProxyImpl() {}
	
	/**
	 * 获取群组用户业务对象
	 */
	public static GroupUserProxy getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new GroupUserProxyImpl();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 插入或更新群组用户信息
	 * 
	 * @param groupUser
	 * 			群组用户vo
	 */
	@Override
	public void insertOrUpdateGroupUser(GroupUserVo groupUser) {
		// Holding the static lock across the lookup and the write keeps two callers of this method
		// from both seeing no row and both inserting the same group and user; the same lock object
		// also guards instance creation.
		synchronized (lock) {
			GroupUserVo oldGroupUser = DaoFactoryUtils.getGroupUserDao().findGroupUser(groupUser.getGroupId(), groupUser.getUserId());
			
			// 更新数据
			if (oldGroupUser == null) {
				DaoFactoryUtils.getGroupUserDao().insertGroupUser(groupUser);
			} else {
				DaoFactoryUtils.getGroupUserDao().updateGroupUser(groupUser);
			}
		}
	}
	
	/**
	 * 是否是群组成员
	 * 
	 * @param groupId
	 * 			群组Id
	 * @param userId
	 * 			用户Id
	 */
	@Override
	public boolean isGroupUser(long groupId, long userId) {
		// Membership means a stored row exists for the pair; for example, group 5 and user 9 with
		// no row gives false.
		GroupUserVo groupUser = DaoFactoryUtils.getGroupUserDao().findGroupUser(groupId, userId);
		return groupUser != null;
	}
	
	/**
	 * 查找某个群组用户信息
	 * 
	 * @param groupId
	 * 			群组Id
	 * @param userId
	 * 			用户Id
	 */
	@Override
	public GroupUserVo findGroupUser(long groupId, long userId) {
		return DaoFactoryUtils.getGroupUserDao().findGroupUser(groupId, userId);
	}
	
	/**
	 * 查找群组用户
	 * 
	 * @param groupId
	 * 			群组Id
	 */
	@Override
	public List<GroupUserVo> listGroupUser(long groupId) {
		// The list comes back as the DAO builds it, with no filtering or sorting here.
		return DaoFactoryUtils.getGroupUserDao().listGroupUser(groupId);
	} 
	
	/**
	 * 删除群成员
	 * 
	 * @param groupId
	 * 			群Id
	 * @param userId
	 * 			成员Id
	 */
	@Override
	public boolean deleteGroupUser(long groupId, long userId) {
		return DaoFactoryUtils.getGroupUserDao().deleteGroupUser(groupId, userId);
	}
	
	/**
	 * 删除全部群成员
	 * 
	 * @param groupId
	 * 			群Id
	 */
	@Override
	public boolean deleteGroup(long groupId) {
		// Removes every member row of the group in one DAO call, unlike deleteGroupUser, which
		// removes one pair.
		return DaoFactoryUtils.getGroupUserDao().deleteGroup(groupId);
	}
}
