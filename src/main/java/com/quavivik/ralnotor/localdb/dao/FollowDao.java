/*
 * Declares local storage for follow and fan relations: a per-user follow state keyed by user id
 * with a type and update time, plus bulk list upserts, deletes and queries for mutual follows.
 */
package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.model.business.FollowUserInfo;
import com.quavivik.ralnotor.model.business.FollowVo;

import java.util.List;

/**
 * 功能描述：关注数据库操作,关注粉丝：
 * 
 */
public interface FollowDao
{
	// 关注、粉丝
	void insertFollowState(int userId, int followType, long updateTime);

    void updateFollowState(int userId, int followType, long updateTime);

	void deleteFollowState(int userId);

	int queryFollowState(int userId);

	void deleteFollow(List<Integer> uids);

	void insertOrUpdateFollowList(List<FollowVo> infoModels);

    List<FollowVo> queryFollowList();

	List<Integer> queryMutualUserIdList();

	List<FollowUserInfo> queryMutualUserInfoList();

	List<FollowUserInfo> queryFollowUserInfoList();
}
