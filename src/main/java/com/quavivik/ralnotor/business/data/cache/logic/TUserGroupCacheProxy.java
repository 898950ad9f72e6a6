package com.quavivik.ralnotor.business.data.cache.logic;

import com.quavivik.ralnotor.model.business.UserGroupVo;

/**
 * getGroupRole reads only the cache, so a membership not yet cached yields 1. getUserGroup falls
 * back to storage on a miss.
 */
public interface TUserGroupCacheProxy {

	/**
	 * 添加用户群组
	 * 
	 * @param userGroupVo
	 */
	public void addUserGroup(UserGroupVo userGroupVo);

	/**
	 * 移除用户群组
	 * 
	 * @param groupId
	 */
	public void removeUserGroup(long groupId);

	/**
	 * 
	 * @param groupId
	 * @return 0：未登录或未注册时，统一返回0,否则，如果群不存在返回1，如果群存在返回2
	 */
	public int getGroupRole(long groupId);

	/**
	 * 
	 * @param groupId
	 * @return 返回用户与群的关系，如果没有，返回null
	 */
	public UserGroupVo getUserGroup(long groupId);

	/**
	 * 清除缓存
	 */
	public void clearCache();
}
