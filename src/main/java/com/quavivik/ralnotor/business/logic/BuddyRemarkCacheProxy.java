package com.quavivik.ralnotor.business.logic;

import java.util.List;

/**
 * Cache of buddy remarks keyed by user id.
 */
public interface BuddyRemarkCacheProxy {

    /**
     * 获取一个好友备注
     *
     * @param uid
     * @return
     */
    String getBuddyRemark(int uid);

    /**
     * 设置一组备注
     *
     * @param buddyRemarkList
     */
    void setBuddyList(List<Integer> buddyRemarkList);

    /**
     * 插入一个备注
     *
     * @param accountId
     * @param remark
     */
    void setBuddyRemark(int accountId, String remark);

    /**
     * Drops one user's remark from the cache.
     */
    void removeBuddy(int uid);

    /**
     * 清空缓存
     */
    void clear();
}
