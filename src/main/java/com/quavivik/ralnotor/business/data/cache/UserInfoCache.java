/*
 * User info cache with no startup loading; entries come only from put.
 */
package com.quavivik.ralnotor.business.data.cache;

import com.quavivik.ralnotor.model.business.UserInfoVo;

public class UserInfoCache extends Cache<UserInfoVo> {

	@Override
	public void loadCache() {
	}
}
