package com.quavivik.ralnotor.module.data.cache.logic;

import com.quavivik.ralnotor.vo.ConversationVo;

import java.util.List;

/**
 * 会话缓存接口
 * 
 * 
 */
public interface TConversationCacheProxy {

    /**
     * 插入或更新缓存.
     * 
     * @param conversationVo
     *            会话对象
     */
    void put(ConversationVo conversationVo);

    /**
     * 插入或更新缓存.
     * 
     * @param list
     *            会话集合.
     */
    void put(List<ConversationVo> list);

    /**
     * 清除对应缓存
     * 
     * @param type
     *            会话类型
     * @param toType
     *            会话目标类型
     * @param toId
     *            会话目标id
     */
    void removeCache(int type, int toType, long toId);

    /**
     * 清除对应缓存.
     */
    void removeCache(long conversationkey);
}
