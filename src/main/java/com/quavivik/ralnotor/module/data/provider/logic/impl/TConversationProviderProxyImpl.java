/*
 * Process-wide singleton that answers conversation queries from a ConversationProvider, using the
 * cache only: no method here reaches the database or the server. The list methods pass the
 * provider's list through or filter it by category and domain. They call the callback directly on
 * the caller's thread.
 */
package com.quavivik.ralnotor.module.data.provider.logic.impl;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.module.data.provider.ConversationProvider;
import com.quavivik.ralnotor.module.data.provider.DataProvider;
import com.quavivik.ralnotor.module.data.provider.logic.TConversationProviderProxy;
import com.quavivik.ralnotor.vo.ConversationVo;

import java.util.ArrayList;
import java.util.List;

public class TConversationProviderProxyImpl implements TConversationProviderProxy {

    private DataProvider<ConversationVo> conversationProvider;

    private static byte[] lock = new byte[0];
    private static TConversationProviderProxy instance = null;
    private TConversationProviderProxyImpl() {
        conversationProvider = new ConversationProvider();
    }

    /**
     * Builds the instance lazily. The second check inside the lock stops a thread that waited on
     * the lock from creating another instance.
     */
    public static TConversationProviderProxy getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new TConversationProviderProxyImpl();
                }
            }
        }

        return instance;
    }

    @Override
    public ConversationVo providerConversation(int category, int domain, long subject) {
        // Packs the three parts into the long cache key that ConversationProvider decodes back
        // into subject, category and domain.
        long key = ConversationVo.getConversationKey(category, domain, subject);
        return conversationProvider.providerCache(key);
    }

    @Override
    public void providerConversationList(ProxyCallBack<List<ConversationVo>> callBack) {
        List<ConversationVo> conversationVoList = conversationProvider.providerList();
        callBack.onSuccess(conversationVoList);
    }

    @Override
    public void providerConversationList(int category, int domain, ProxyCallBack<List<ConversationVo>> callBack) {
        List<ConversationVo> conversationVoList = conversationProvider.providerList();
        if (conversationVoList == null) {
            callBack.onSuccess(conversationVoList);
        }

        if (conversationVoList != null) {
            List<ConversationVo> operatorList = new ArrayList<>();
            for (ConversationVo conversationVo : conversationVoList) {
                // A conversation is kept only when both its category value and its domain value
                // equal the arguments. For example, category 1 with domain 2 skips an entry that
                // has category 1 and domain 3.
                if (category == conversationVo.getCategory().getValue() &&
                        domain == conversationVo.getSubjectDomain().getValue()) {
                    operatorList.add(conversationVo);
                }
            }

            callBack.onSuccess(operatorList);
        }
    }
}
