/*
 * Singleton that writes conversation view objects into the shared conversation cache, obtained
 * through ProxyFactory, and removes them again. Every entry is keyed by
 * ConversationVo.getConversationKey. A conversation stored from its object and one removed by its
 * type, target type and target id reach the same entry only when both key forms agree.
 */
package com.quavivik.ralnotor.module.data.cache.logic.impl;

import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.data.cache.logic.TConversationCacheProxy;
import com.quavivik.ralnotor.vo.ConversationVo;

import java.util.List;

/**
 * 会话缓存实现类
 * 
 * 
 */
public class TConversationCacheProxyImpl implements TConversationCacheProxy {
    private static final String TAG = TConversationCacheProxyImpl.class.getSimpleName();

    private static byte[] lock = new byte[0];

    private static TConversationCacheProxy instance = null;

    private TConversationCacheProxyImpl() {

    }

    /**
     * 获取实例.
     * 
     * @return 返回当前实例.
     */
    public static TConversationCacheProxy getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new TConversationCacheProxyImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void put(ConversationVo conversationVo) {
        // A null conversation is ignored rather than stored.
        if (conversationVo == null) {
            return;
        }
        ProxyFactory.getInstance().getTCacheProxy().getConversationCache().put(ConversationVo.getConversationKey(conversationVo), conversationVo);
    }

    @Override
    public void put(List<ConversationVo> list) {
        if (list == null) {
            return;
        }
        // Null elements are skipped one at a time, so the rest of the list is still stored. A
        // repeated key keeps the later element.
        for (ConversationVo conversationVo : list) {
            if (conversationVo == null) {
                continue;
            }
            ProxyFactory.getInstance().getTCacheProxy().getConversationCache().put(ConversationVo.getConversationKey(conversationVo), conversationVo);
        }
    }

    @Override
    public void removeCache(int type, int toType, long toId) {
        // The key is built from its parts rather than from an object, so callers can drop a
        // conversation without holding its view object.
        ProxyFactory.getInstance().getTCacheProxy().getConversationCache()
                .remove(ConversationVo.getConversationKey(type, toType, toId));
    }

    @Override
    public void removeCache(long conversationkey) {
        ProxyFactory.getInstance().getTCacheProxy().getConversationCache().remove(conversationkey);
    }
}
