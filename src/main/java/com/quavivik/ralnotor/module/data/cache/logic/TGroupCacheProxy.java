package com.quavivik.ralnotor.module.data.cache.logic;

import com.quavivik.ralnotor.module.tgroup.object.TGroupActiveInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupBaseActiveInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMyselfInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupPowerMapVo;
import com.quavivik.ralnotor.vo.GroupVo;

import java.util.List;

/**
 * 群组缓存接口类
 * 
 * 
 */
public interface TGroupCacheProxy {

	/**
	 * 清除群组缓存
	 * 
	 * @param groupId
	 */
	public void removeCache(long groupId);

	/**
	 * 清除缓存
	 */
	public void clearCache();

	/**
	 * 设置群组基本信息vo
	 * 
	 * @param groupId
	 * @param groupVo
	 */
	public void setGroupBaseInfo(long groupId, GroupVo groupVo);

	/**
	 * 设置群组活跃信息vo
	 * 
	 * @param groupId
	 * @param activeInfoVo
	 */
	public void setGroupActiveInfo(long groupId, TGroupActiveInfoVo activeInfoVo);

	/**
	 * 设置群组基本活跃信息vo
	 * 
	 * @param groupId
	 * @param baseActiveVo
	 */
	public void setGroupBaseActiveInfo(long groupId, TGroupBaseActiveInfoVo baseActiveVo);

	/**
	 * 设置群组自己的信息vo
	 * 
	 * @param groupId
	 * @param myselfInfoVo
	 */
	public void setGroupMyselfInfo(long groupId, TGroupMyselfInfoVo myselfInfoVo);

	/**
	 * 设置群组一维权限vo
	 * 
	 * @param groupId
	 * @param power1d
	 */
	public void setGroupPower1d(long groupId, TGroupPowerMapVo.Power1d power1d);

	/**
	 * 设置群组二维权限vo
	 * 
	 * @param groupId
	 * @param power2d
	 */
	public void setGroupPower2d(long groupId, TGroupPowerMapVo.Power2d power2d);

	/**
	 * 更新群组显示权限
	 * 
	 * @param groupId
	 * @param showPower
	 */
	public void setGroupShowPower1d(long groupId, TGroupPowerMapVo.Power1d showPower);

	/**
	 * 更新群组活跃状态vo
	 * 
	 * @param groupId
	 * @param isShowActive
	 */
	public void setIsShowActive(long groupId, boolean isShowActive);

	/**
	 * 获取群组id列表
	 */
	public List<Integer> getGroupIdList();

}
