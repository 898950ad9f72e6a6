/*
 * Declares room operations: requesting room lists, checking room authority, storing and listing
 * RoomVo records, and updating conversations or messages from rooms.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.model.business.RoomVo;

import java.util.List;
import java.util.Set;

public interface RoomProxy
{
	public void requestRoomListEvent();

	/**
	 * Unlike the no-argument overload, this one limits the request to the given room ids and
	 * reports a Boolean through the callback.
	 */
	public void requestRoomListEvent(Set<Long> roomIds, ProxyCallBack<Boolean> callback);

	public void checkRoomAuthority(String uid, String id, String authValue, ProxyCallBack<String> callback);

	@Deprecated
	public void initDefaultRooms();

	public boolean updateConversationByRoomStatus(List<RoomVo> lisRoomVos);

	public List<RoomVo> listRoom();

	public List<RoomVo> listRoom(boolean isPermanent);

	public List<RoomVo> insertOrUpdateRoomList(List<RoomVo> lisRoomVos);

	public void notifyEvaluateClass(byte[] data);

	public boolean handleRoomToMessage(RoomVo room);

	public boolean handleRoomToMessage(List<RoomVo> mRooms);

	public void migrateVisitorRoom();
}
