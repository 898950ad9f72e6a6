package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.model.business.UserGroupVo;

import java.util.List;

/**
 * 功能描述：用户群组数据库操作
 * 
 */
public interface UserGroupDao
{


	/**
	 * 插入用户群组
	 * 
	 * @param userGroupVo
	 * @return
	 */
	public UserGroupVo insertUserGroup(UserGroupVo userGroupVo);

	/**
	 * 删除用户群组
	 * 
	 * @param userId
	 * @param groupDBId
	 */
	public boolean deleteUserGroup(long userId, long groupDBId);

	/**
	 * 删除用户群组
	 * 
	 * @param userId
	 * @param groupDBId
	 */
	public boolean deleteUserGroup(long userId, List<Long> groupDBId);
	
	/**
	 * 插入用户群组
	 * 
	 * @param userId
	 * @param groupDBIdList
	 * @return
	 */
	public boolean insertUserGroup(long userId, List<UserGroupVo> groupDBIdList);
	
	/**
	 * 更新用户群组列表
	 */
	public boolean updateUserGroupList(long userId, List<UserGroupVo> groupDBIdList);
	
	/**
	 * 修改用户群组信息
	 * 
	 * @param userGroupVo
	 * @return
	 */
	public UserGroupVo updateUserGroup(UserGroupVo userGroupVo);

	/**
	 * 查询用户群组信息
	 * 
	 * @param userId
	 * @param groupDBId
	 * @return
	 */
	public UserGroupVo findUserGroup(long userId, long groupDBId);

	/**
	 * Lists every UserGroupVo for one user. findUserGroup is the single-row lookup by user id and
	 * group db id.
	 */
	public List<UserGroupVo> listUserGroup(long uId);
	
	/**
	 * Returns the group ids as a List, which keeps order and does not rule out repeated values,
	 * unlike the Set returns in other DAOs.
	 */
	public List<Long> listGroupId(long uid);

}
