/*
 * At startup, loads the current account's user-group relations through the user-group proxy, keyed
 * by group id. A null list leaves the cache empty.
 */
package com.quavivik.ralnotor.business.data.cache;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.model.business.UserGroupVo;

import java.util.List;

public class UserGroupCache extends Cache<UserGroupVo> {

	@Override
	public void loadCache() {
		long userId = CCAccountSDK.getInstance().getUserId();
		List<UserGroupVo> groupList = ProxyFactory.getInstance().getUserGroupProxy().listUserGroup(userId);
		if (groupList != null) {
			for (UserGroupVo groupVo : groupList) {
				// 加到内存中
				put(groupVo.getGroupId(), groupVo);
			}
		}
	}

}
