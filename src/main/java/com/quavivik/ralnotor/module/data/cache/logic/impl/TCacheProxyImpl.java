/*
 * Lazily created singleton that owns the four data caches and drives them together. The caches are
 * static fields created when the class loads, so every caller that reaches them through the
 * getters shares the same maps. loadCache and clear call each cache in the same fixed order, and
 * clearGroupVo drops one group entry by its id.
 */
package com.quavivik.ralnotor.module.data.cache.logic.impl;

import com.quavivik.ralnotor.module.data.cache.Cache;
import com.quavivik.ralnotor.module.data.cache.ConversationCache;
import com.quavivik.ralnotor.module.data.cache.GroupCache;
import com.quavivik.ralnotor.module.data.cache.UserGroupCache;
import com.quavivik.ralnotor.module.data.cache.UserInfoCache;
import com.quavivik.ralnotor.module.data.cache.logic.TCacheProxy;
import com.quavivik.ralnotor.vo.ConversationVo;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.ralnotor.vo.UserGroupVo;
import com.quavivik.ralnotor.vo.UserInfoVo;

/**
 * 数据缓存类
 * 
 * 
 */
public class TCacheProxyImpl implements TCacheProxy {
    private static byte[] lock = new byte[0];

    private static TCacheProxy instance = null;

    private TCacheProxyImpl() {

    }

    /**
     * 获取实例.
     * 
     * @return 返回当前实例.
     */
    public static TCacheProxy getInstance() {
        // The unsynchronized check skips locking once the instance exists. The second check under
        // the lock stops two threads from each constructing one.
        if (instance == null) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new TCacheProxyImpl();
                }
            }
        }
        return instance;
    }

    // 会话缓存
    private static Cache<ConversationVo> conversationCache = new ConversationCache();

    // 群组缓存
    private static Cache<GroupVo> groupCache = new GroupCache();

    // 用户缓存
    private static Cache<UserInfoVo> userInfoCache = new UserInfoCache();

    // 用户群组缓存
    private static Cache<UserGroupVo> userGroupCache = new UserGroupCache();

    @Override
    public void loadCache() {
        // Each cache loads from its own source, in this order: conversations, groups, user info,
        // then user groups.
        conversationCache.loadCache();
        groupCache.loadCache();
        userInfoCache.loadCache();
        userGroupCache.loadCache();
    }

    @Override
    public void clear() {
        conversationCache.clear();
        groupCache.clear();
        userInfoCache.clear();
        userGroupCache.clear();
    }

    @Override
    public Cache<ConversationVo> getConversationCache() {
        return conversationCache;
    }

    @Override
    public Cache<GroupVo> getGroupCache() {
        return groupCache;
    }

    @Override
    public Cache<UserInfoVo> getUserInfoCache() {
        return userInfoCache;
    }

    @Override
    public Cache<UserGroupVo> getUserGroupCache() {
        return userGroupCache;
    }

	@Override
	public void clearGroupVo(GroupVo groupVo) {
		// A null group is ignored; otherwise only the group cache entry with the same id is
		// removed.
		if(groupVo != null){
			groupCache.remove(groupVo.getGroupId());
		}
	}

}
