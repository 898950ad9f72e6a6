package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.model.business.RoomVo;

import java.util.List;
import java.util.Set;

/**
 * 功能描述：群组数据库操作
 * 
 */
public interface RoomDao
{
	/**
	 * 插入讨论组
	 * 
	 * @return
	 */
	public RoomVo insertRoom(RoomVo roomVo);

	/**
	 * 批量插入讨论组
	 * 
	 * @return
	 */
	public List<RoomVo> insertOrUpdateRoomList(
		List<RoomVo> rooms);

	/**
	 * 删除讨论组
	 * 
	 * @param roomVo
	 */
	public boolean deleteRoom(RoomVo roomVo);

	/**
	 * 删除讨论组
	 * 
	 * @param roomId
	 */
	public boolean deleteRoom(long roomId);

	/**
	 * 删除讨论组
	 * 
	 * @param roomId
	 */
	public boolean deleteRoomByDbId(long roomId);
	
	/**
	 * 批量删除讨论组
	 * 
	 * @param roomIds
	 */
	public boolean deleteRoom(List<Long> roomIds);

	/**
	 * 修改讨论组信息
	 * 
	 * 
	 * @return
	 */
	public boolean updateRoom(RoomVo roomVo);

	/**
	 * 修改讨论组信息
	 * 
	 * @param roomDBId
	 * @param roomId
	 * @return
	 */
	public boolean updateRoomIdByDbId(long roomDBId, long roomId);

	/**
	 * 查询讨论组信息
	 * 
	 * @param roomId
	 * @return
	 */
	public RoomVo findRoom(long roomId);

	/**
	 * 查询讨论组信息，roomId 可能为 "00000000000000000"
	 * 
	 * @param roomId
	 * @return
	 */
	public RoomVo findRoom(String roomId);

	/**
	 * 查询讨论组信息
	 * 
	 * @param roomDBId
	 * @return
	 */
	public RoomVo findRoomByDbId(long roomDBId);

	/**
	 * 查询讨论组信息
	 * 
	 * @param roomDBId
	 * @return
	 */
	public RoomVo findRoomByDbId(String roomDBId);

	/**
	 * 查询讨论组列表
	 * 
	 * @return
	 */
	public List<RoomVo> listRoom();

	/**
	 * 
	 * @param refreshTime
	 * @return
	 */
	public List<RoomVo> listRoom(boolean refreshTime);

	/**
	 * 查询讨论组roomId列表
	 * 
	 * @return
	 */
	public List<Long> getRoomIdList();

	/**
	 * 查询讨论组roomId集合
	 * 
	 * @return
	 */
	public Set<Long> getRoomIdSet();

	/**
	 * 删除所有讨论组
	 * @return 
	 */
	public boolean deleteRoom();
}
