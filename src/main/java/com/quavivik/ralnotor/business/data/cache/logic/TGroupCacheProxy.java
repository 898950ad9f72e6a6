package com.quavivik.ralnotor.business.data.cache.logic;

import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.group.TGroupBaseActiveInfoVo;

import java.util.List;

/**
 * setGroupBaseInfo can end with nothing stored, because the group cache drops groups whose local
 * lite version is 0 or below. getGroupIdList returns null when the cache is empty.
 */
public interface TGroupCacheProxy {

	public void removeCache(long groupId);

	public void clearCache();

	/**
	 * 更新群组基本信息
	 * 
	 * @param groupId
	 * @param groupVo
	 *            为null时不做处理
	 */
	public void setGroupBaseInfo(long groupId, GroupVo groupVo);

	/**
	 * 更新群组活跃信息
	 * 
	 * @param groupId
	 * @param vo
	 */
	public void setGroupBaseActiveInfo(long groupId, TGroupBaseActiveInfoVo vo);

	/**
	 * 获取当前群组id列表
	 */
	public List<Integer> getGroupIdList();

	/**
	 * 清除指定群组缓存中的音视频引擎信息
	 * 
	 * @param userId
	 */
	public void removeCacheOfUser(long userId);
}
