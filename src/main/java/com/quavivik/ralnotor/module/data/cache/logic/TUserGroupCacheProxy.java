package com.quavivik.ralnotor.module.data.cache.logic;

import com.quavivik.ralnotor.vo.UserGroupVo;

/**
 * 用户群组缓存接口类
 * 
 * 
 */
public interface TUserGroupCacheProxy {

	/**
	 * 加入群组
	 * @param userGroupVo
	 */
	void addUserGroup(UserGroupVo userGroupVo);

	/**
	 * 退出群组
	 * @param groupId
	 */
	void removeUserGroup(long groupId);

	/**
	 * 获取群组角色
	 * @param groupId
	 * @return 0 游客, 1 非成员, 2 成员
	 */
	int getGroupRole(long groupId);

	/**
	 * 清除缓存
	 */
	void clearCache();

}
