package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.model.content.ProtectionConfigVo;

/**
 * 功能描述：家长控制数据库操作
 *
 */
public interface ProtectionConfigDao
{
	/**
	 * 功能描述：插入或更新用户控制信息
	 */
	public void insertOrUpdate(ProtectionConfigVo vo);

	/**
	 * 功能描述：查询用户控制信息
	 */
	public ProtectionConfigVo queryProjectionConfigVo(long userId);

}
