/*
 * Keeps a process-wide cache of message lists keyed by group id, held in one lazily created
 * singleton. Callers store, read and remove whole lists per group, and getLocalActiveChatCache
 * hands out the live map itself.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.logic.TGroupActiveChatCacheProxy;
import com.quavivik.ralnotor.vo.MessageVo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TGroupActiveChatCacheProxyImpl implements
        TGroupActiveChatCacheProxy {

    private static byte[] lock = new byte[0];

    private static volatile TGroupActiveChatCacheProxyImpl instance = null;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance. The
     * volatile field makes the finished object visible to all threads.
     */
    public static TGroupActiveChatCacheProxy getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new TGroupActiveChatCacheProxyImpl();
                }
            }
        }
        return instance;
    }


    public Map<Long, List<MessageVo>> activeChatCache;

    private TGroupActiveChatCacheProxyImpl() {
        activeChatCache = new ConcurrentHashMap<Long, List<MessageVo>>();
    }



    @Override
    public Map<Long, List<MessageVo>> getLocalActiveChatCache() {
        // Returns the live map rather than a copy, so any change a caller makes is seen by every
        // other user of the cache.
        return activeChatCache;
    }

    /**
     * 获取群的最后一条聊天记录
     *
     * @param groupId
     */
    @Override
    public List<MessageVo> getGroupActiveChatCache(long groupId) {
        return activeChatCache.get(groupId);
    }

    /**
     * 缓存群的最后一条聊天记录
     *
     * @param groupId
     */
    @Override
    public void cacheGroupActiveChat(long groupId, List<MessageVo> chatList) {
        // The list is stored by reference. ConcurrentHashMap rejects null values, so a null
        // chatList throws NullPointerException instead of clearing the entry.
        activeChatCache.put(groupId, chatList);
    }

    /**
     * 从缓存中移除群的最后一条聊天记录
     *
     * @param groupId
     */
    @Override
    public void removeGroupActiveChatCache(long groupId) {
        activeChatCache.remove(groupId);
    }

}
