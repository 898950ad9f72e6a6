/*
 * Declares local storage for user records, one at a time or in batches, with lookups by numeric or
 * string id.
 */
package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.model.business.UserInfoVo;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述：用户数据库操作
 * 
 */
public interface UserDao
{
	/**
	 * 插入用户
	 * 
	 * 
	 * @return
	 */
	public boolean insertUser(UserInfoVo userInfoVo);
	
	public boolean batchInsertUserInfoVoList(List<UserInfoVo> userInfoVoList);
	
	/**
	 * Takes ids as strings and returns a map keyed by Integer, with an extra type argument.
	 */
	public Map<Integer, Long> getUserVersion(List<String> subjectIdList,
                                             int type);

	public boolean deleteUser(UserInfoVo userInfoVo);

	/**
	 * 修改用户信息
	 * 
	 * @param userInfoVo
	 * @return
	 */
	public boolean updateUser(UserInfoVo userInfoVo);

	/**
	 * 查询用户信息
	 * 
	 * @param userId
	 * @return
	 */
	public UserInfoVo findUser(long userId);

	/**
	 * 查询用户信息，userId 可能为 "00000000000000000"
	 * 
	 * @param userId
	 * @return
	 */
	public UserInfoVo findUser(String userId);

	/**
	 * 批量插入或更新UserInfo数据
	 * 
	 * @param users
	 * @return
	 */

	public boolean insertOrUpdate(List<UserInfoVo> users);

	public Set<Long> getUserIdSet();

	/**
	 * Ids go in as strings while results come back keyed by Integer, so a lookup in the returned
	 * map needs the numeric form of each id.
	 */
	public Map<Integer, UserInfoVo> batchQueryUserVoList(
			List<String> subjectIdList);
}
