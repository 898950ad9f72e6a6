/*
 * Lazily created singleton that turns a category, subject domain and subject into a conversation
 * key and delegates to a ConversationProvider. Single lookups go to the cache or the database by
 * that key. List queries read the whole cache, and the filtered form keeps only conversations
 * whose category and subject domain values match.
 */
package com.quavivik.ralnotor.business.data.provider.logic.impl;

import com.quavivik.ralnotor.business.data.provider.ConversationProvider;
import com.quavivik.ralnotor.business.data.provider.DataProvider;
import com.quavivik.ralnotor.business.data.provider.logic.TConversationProviderProxy;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.ConversationVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话信息提供者代理方法
 */

public class TConversationProviderProxyImpl implements TConversationProviderProxy {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile TConversationProviderProxy instance;

    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    private static byte[] lock = new byte[0];

    private DataProvider<ConversationVo> conversationProvider;

    private TConversationProviderProxyImpl() {
        conversationProvider = new ConversationProvider();
    }

    public static TConversationProviderProxy getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TConversationProviderProxyImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public ConversationVo providerConversation(int category, int subjectDomain, long subject) {
        long id = ConversationVo.getConversationKey(category, subjectDomain, subject);
        return conversationProvider.providerCache(id);
    }

    @Override
    public void providerConversation(int category, int subjectDomain, long subject, final ProxyCallBack<ConversationVo> callBack) {
        long id = ConversationVo.getConversationKey(category, subjectDomain, subject);
        // ConversationProvider.providerDatabase loads and answers synchronously, so the callback
        // runs on the calling thread before this returns.
        conversationProvider.providerDatabase(id, callBack);
    }

    @Override
    public void providerConversationList(final ProxyCallBack<List<ConversationVo>> callBack) {
        List<ConversationVo> conversationVoList = conversationProvider.providerList();
        callBack.onSuccess(conversationVoList);
    }

    @Override
    public void providerConversationList(final int category, int subjectDomain, final ProxyCallBack<List<ConversationVo>> callBack) {
        List<ConversationVo> conversationVoList = conversationProvider.providerList();
        if (conversationVoList == null) callBack.onSuccess(conversationVoList);
        if (conversationVoList != null) {
            List<ConversationVo> conversationVoListTmp = new ArrayList<>();
            for (ConversationVo conversationVo : conversationVoList) {
                // For category 1 and domain 2, a conversation is kept only if
                // getCategory().getValue() is 1 and getSubjectDomain().getValue() is 2.
                if (category == conversationVo.getCategory().getValue() && subjectDomain == conversationVo.getSubjectDomain().getValue()) {
                    conversationVoListTmp.add(conversationVo);
                }
            }
            callBack.onSuccess(conversationVoListTmp);
        }
    }
}
