package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.model.business.GroupVo;

import java.util.List;

/**
 * 功能描述：群组数据库操作
 * 
 */
public interface GroupDao
{
	/**
	 * 插入群组
	 * 
	 * @return
	 */
	public GroupVo insertGroup(GroupVo groupVo);

	/**
	 * 插入群组
	 * 
	 * 
	 */
	public boolean insertOrUpdate(
		List<GroupVo> groups);

	/**
	 * 删除群组
	 * 
	 * @param groupVo
	 */
	public boolean deleteGroup(GroupVo groupVo);

	/**
	 * 删除群组
	 * 
	 * @param roomId
	 */
	public boolean deleteGroup(long roomId);

	/**
	 * 删除群组
	 * 
	 * @param roomId
	 */
	public boolean deleteGroupByDbId(long roomId);
	
	/**
	 * 批量删除群组
	 * 
	 * @param groupIds
	 */
	public boolean deleteGroup(List<Long> groupIds);

	/**
	 * 修改群组信息
	 * 
	 * 
	 * @return
	 */
	public boolean updateGroup(GroupVo groupVo);

	/**
	 * 修改群组信息
	 * 
	 * @param groupDBId
	 * @param groupId
	 * @return
	 */
	public boolean updateGroupIdByDbId(long groupDBId, long groupId);

	/**
	 * 查询群组信息
	 * 
	 * @param groupId
	 * @return
	 */
	public GroupVo findGroup(long groupId);

	/**
	 * 查询群组信息，groupId 可能为 "00000000000000000"
	 * 
	 * @param groupId
	 * @return
	 */
	public GroupVo findGroup(String groupId);

	/**
	 * 查询群组信息
	 * 
	 * @param groupDBId
	 * @return
	 */
	public GroupVo findGroupByDbId(long groupDBId);

	/**
	 * 查询群组信息
	 * 
	 * @param groupDBId
	 * @return
	 */
	public GroupVo findGroupByDbId(String groupDBId);

	/**
	 * 查询群列表
	 * 
	 * @return
	 */
	public List<GroupVo> listGroup();

	/**
	 * 获取所有群列表ID
	 * 
	 */
	public List<Integer> getGroupIdList();

	/**
	 * 批量插入或更新Group数据
	 * 
	 */

	public void updateGroupList(List<GroupVo> allGroups);
}
