package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.model.business.GroupUserVo;

import java.util.List;

/**
 * 功能描述：群成员数据库操作
 */
public interface GroupUserDao
{
	/**
	 * 插入群成员
	 * @param groupUserVo
	 * @return
	 */
	public boolean insertGroupUser(GroupUserVo groupUserVo);
	
	/**
	 * 批量插入或更新GroupUser数据
	 * @param groupUserList
	 */
	
	public void insertOrUpdateGroupUser(List<GroupUserVo> groupUserList) ;

    /**
     * 删除群成员
     * @param groupId
     * @param userId
     * @return
     */
    public boolean deleteGroupUser(long groupId, long userId);

    /**
     * 更改群成员信息
     * @param groupUserVo
     * @return
     */
    public boolean updateGroupUser(GroupUserVo groupUserVo);

    /**
     * 查询群成员信息
     * @param groupId
     * @param userId
     * @return
     */
    public GroupUserVo findGroupUser(long groupId, long userId);
    
    /**
     * 查询房间所有用户信息
     * 
     */
    public List<GroupUserVo> listGroupUser(long groupDbId);

	/**
	 * 删除所有该群成员
	 * 
	 */
	public boolean deleteGroup(long dbId);

	/**
	 * 批量删除群成员
	 * 
	 */
	public boolean deleteGroup(List<Long> groupIds);
}
