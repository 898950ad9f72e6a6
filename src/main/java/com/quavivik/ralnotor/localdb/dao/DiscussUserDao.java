package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.vo.DiscussUserVo;

import java.util.List;
import java.util.Set;

/**
 * 定义讨论组人员DAO层基本操作
 */
public interface DiscussUserDao {
	/**
	 * 插入讨论组用户
	 * @param discussUser
	 * @return
	 */
	public boolean insertDiscussUser(DiscussUserVo discussUser);
	
	/**
	 * 删除讨论组成员
	 * @param discussId
	 * @param userId
	 * @return
	 */
	public boolean deleteDiscussUser(long discussId,long userId);
	
	/**
	 * 删除讨论组成员
	 * @param discussId
	 * @return
	 */
	public boolean deleteDiscussUser(long discussId);
	
	/**
	 * 通过discussId获取讨论组成员列表
	 * @param discussId
	 * @return
	 */
	public List<DiscussUserVo> getDiscussUserList(long discussId);
	
	/**
	 * 通过discussUser获取讨论组用户信息
	 * @param discussUser
	 * @return
	 */
	public DiscussUserVo findDiscussUser(DiscussUserVo discussUser);
	
	/**
	 * 通过用户Id和讨论Id判断讨论组用户是否存在
	 * @param userId
	 * @param discussId
	 * @return
	 */
	public DiscussUserVo findDiscussUser(long userId, long discussId) ;
	
	/**
	 * 获取讨论组用户信息
	 * @param discussId
	 * @return
	 */
	public List<UserSimpleInfo> getDiscussUserInfo(long discussId);
	
	/**
	 * 获取讨论组用户Id列表
	 * @param discussId
	 * @return
	 */
	public Set<Long> getDiscussUserIdSet(long discussId);
	
	/**
	 * 批量插入讨论组用户信息
	 * @param discussUsers
	 * @param discussId 
	 * @return
	 */
	public boolean batchInsertDiscussUser(List<DiscussUserVo> discussUsers, long discussId);
	
	
	
	/**
	 * 批量删除讨论组成员
	 * @param UserIdList
	 * @param discussId
	 * @return
	 */
	public boolean batchDeleteDiscussUser(List<Integer> UserIdList, long discussId);
	
}
