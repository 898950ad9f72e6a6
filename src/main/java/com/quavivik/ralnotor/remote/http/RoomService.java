package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.model.RoomListVo;

import java.util.Set;

/**
 * A null or empty roomIdSet is reported through callback.onFailure with code -1, and no request is
 * made.
 */
public interface RoomService {
	/**
	 * 根据一组roomId获取对应的直播间列表
	 * @param roomIdSet
	 * @param callback
	 */
	public void getRoomEventList(Set<Long> roomIdSet, ServiceCallBack<RoomListVo> callback);

	/**
	 * 根据roomId检查用户对直播间有无权限
	 * @param accessToken
	 * @param roomId
	 * @param userId
	 * @param callback
	 */
	public void checkRoomAuthority(String accessToken, String roomId, String userId, ServiceCallBack<String> callback);
}
