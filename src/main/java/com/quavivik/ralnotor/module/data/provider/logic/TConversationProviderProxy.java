/*
 * Conversation lookups for other modules: one synchronous cache read by category, domain and
 * subject, and callback lists of all cached conversations or only those matching a category and
 * domain.
 */
package com.quavivik.ralnotor.module.data.provider.logic;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.vo.ConversationVo;

import java.util.List;

public interface TConversationProviderProxy {
    ConversationVo providerConversation(int category, int domain, long subject);

    void providerConversationList(int category, int domain, ProxyCallBack<List<ConversationVo>> callBack);

    void providerConversationList(ProxyCallBack<List<ConversationVo>> callBack);
}
