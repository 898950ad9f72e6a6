/*
 * Declares conversation lookups keyed by category, subject domain and subject: a synchronous cache
 * read, a database load answered through a callback, and list queries over all cached
 * conversations or only those matching a category and domain.
 */
package com.quavivik.ralnotor.business.data.provider.logic;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.ConversationVo;

import java.util.List;

public interface TConversationProviderProxy {

    /**
     * 从内存中获取对应的会话
     */
    ConversationVo providerConversation(int category, int subjectDomain, long subject);

    /**
     * 从数据库中获取对应的会话
     */
    void providerConversation(int category, int subjectDomain, long subject, final ProxyCallBack<ConversationVo> callBack);

    /**
     * 获取所有会话列表
     */
    void providerConversationList(final ProxyCallBack<List<ConversationVo>> callBack);

    /**
     * 根据类型获取不同的会话列表
     */
    void providerConversationList(int category, int subjectDomain, final ProxyCallBack<List<ConversationVo>> callBack);


}
