/*
 * Declares a card-string cache keyed by room id and user id; the set operation returns a boolean
 * result.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.vo.UserInfoVo;

public interface TGroupCardCacheProxy {

	public String getGroupCardCache(long roomId, int uid);

	public boolean setGroupCardCache(long roomId, UserInfoVo mUserInfoVo, String card);

	public void clearGroupCardCache(long roomId, int uid);

}
