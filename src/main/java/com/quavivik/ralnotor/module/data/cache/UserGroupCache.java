/*
 * Fills the user-group cache with the groups returned for the current user by the user-group
 * proxy, keyed by group id.
 */
package com.quavivik.ralnotor.module.data.cache;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.vo.UserGroupVo;

import java.util.List;

/**
 * 用户群组缓存
 * 
 * 
 */
public class UserGroupCache extends Cache<UserGroupVo> {

    /**
     * 加载缓存
     */
    @Override
    public void loadCache() {
    	// Parsing the string user id throws NumberFormatException if it is not numeric.
    	long userId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
    	List<UserGroupVo> userGroupList = ProxyFactory.getInstance().getUserGroupProxy().listUserGroup(userId);
    	if(userGroupList != null){
			for (UserGroupVo userGroupVo : userGroupList) {
				put(userGroupVo.getGroupId(), userGroupVo);
			}
		}
    }
}
