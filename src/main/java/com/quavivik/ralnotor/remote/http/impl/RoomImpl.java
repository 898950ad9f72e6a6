/*
 * Sends two room requests. getRoomEventList joins a set of room ids into one comma-separated rooms
 * parameter, requests v5/RoomListEvent with no headers and parses the reply into RoomListVo.
 * checkRoomAuthority asks ctmobile/api with path HasRoomAuthority about one room and user, sends
 * an access_token header and returns the raw String. Both end in RemoteUtils.httpRequest via
 * sendHttpRequest.
 */
package com.quavivik.ralnotor.remote.http.impl;

import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.model.RoomListVo;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.ralnotor.remote.RemoteUtils;
import com.quavivik.ralnotor.remote.http.HttpRequestType;
import com.quavivik.ralnotor.remote.http.RoomService;
import com.quavivik.ralnotor.utils.LogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class RoomImpl implements RoomService {

	private static byte[] lock = new byte[0];
	private static RoomImpl instance = null;

	private RoomImpl() {
	}

	/**
	 * Lazy single instance, guarded by a second null check inside the lock.
	 */
	public static RoomImpl getInstance() {
		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new RoomImpl();
				}

				return instance;
			}
		}

		return instance;
	}

	private static final String PARAME_USER_ID = "userid";
	private static final String PARAME_ROOM_ID = "roomid";
	private final String PARAM_ROOMS = "rooms";

	private static final String PATH_AUTHORITY = "HasRoomAuthority";
	
	/*
	 * (non-Javadoc)
	 * @see com.quavivik.ralnotor.remote.http.RoomService#getRoomEventList
	 */
	@Override
	public void getRoomEventList(Set<Long> roomIdSet,
			ServiceCallBack<RoomListVo> callback) {
		// A null or empty set is rejected before any request: the callback gets onFailure(-1, ...)
		// and a warning is logged, so callback must be non-null even on this path.
		if(null == roomIdSet || roomIdSet.size() == 0){
			callback.onFailure(-1, "roomIdSet is null or empty");
			LogUtils.w("参数roomIdSet为空，直接返回");
			return;
		}
		
		String url = RemoteContext.getInstance().getWebUrlAddr() + "v5/RoomListEvent";
		String path = "";
		
		// Example: ids 12 and 40 build "12,40,", and the substring then drops the last comma to
		// give "12,40"; the id order follows the set's iteration order.
		StringBuilder sb = new StringBuilder();
		for(Long l: roomIdSet){
			sb.append(l).append(",");
		}
		String roomIds = sb.toString();
		if(roomIdSet.size() > 0){
			roomIds = roomIds.substring(0, sb.length() - 1);
		}
		
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put(PARAM_ROOMS, roomIds);
		
		sendHttpRequest(HttpRequestType.Get, url, path, null, params,
				RoomListVo.class, callback);
	}

	@Override
	public void checkRoomAuthority(String accessToken, String roomId,
			String userId, ServiceCallBack<String> callback) {
		String url = RemoteContext.getInstance().getWebUrlAddr() + "ctmobile/api";
		String path = PATH_AUTHORITY;
		
		HashMap<String,String> headers = new HashMap<String,String>();
        headers.put("access_token", accessToken);
	    
	    HashMap<String,Object> params = new HashMap<String,Object>();
	    // roomId and userId are Strings here and are put as given under roomid and userid.
	    params.put(PARAME_ROOM_ID, roomId);
	    params.put(PARAME_USER_ID, userId);

		sendHttpRequest(HttpRequestType.Get, url, path, headers, params,
				String.class, callback);
	}

	private <D extends Serializable> void sendHttpRequest(HttpRequestType type,
			String url, String path, HashMap<String, String> headers,
			HashMap<String, Object> params, Class<D> returnDataType,
			ServiceCallBack<D> callback) {
		RemoteUtils.httpRequest(type, url, path, headers, params,
				returnDataType, callback);
	}

}
