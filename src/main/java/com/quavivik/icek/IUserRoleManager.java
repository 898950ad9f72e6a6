package com.quavivik.icek;

/**
 * Role queries take no roomId, so they answer for the room last set.
 */
public interface IUserRoleManager
{
	/**
	 * 初始化用户角色
	 * @param roomId 教室ID
	 */
	void initUserRole(int roomId);
	/**
	 * 增加特定用户
	 */
	void addUserRole(int roomId, int userId, int userRole);
	/**
	 * 修改用户角色
	 */
	void modifyUserRole(int roomId, int userId, int userRole);
	/**
	 * 判断用户是否为老师
	 */
	boolean isTeacher(int userId);
	
	/**
	 * 判断用户角色是否为老师
	 * @param userId	用户ID
	 */
	boolean isTeacherV2(int userId);
	/**
	 * 获取教室用户老师列表
	 */
	int[] getAdminList();
}
