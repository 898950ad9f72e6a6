/*
 * Serves conversations from the shared conversation cache reached through ProxyFactory, keyed by a
 * long that packs category, domain and subject. Reads go straight to the cache. The database load
 * decodes the key, fetches the record, stores it back in the cache under the same key and then
 * reports it through the callback.
 */
package com.quavivik.ralnotor.module.data.provider;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.vo.ConversationVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConversationProvider implements DataProvider<ConversationVo> {
    @Override
    public Map<Long, ConversationVo> providerMap() {
        return ProxyFactory.getInstance().getTCacheProxy().getConversationCache().getCacheMap();
    }

    @Override
    public List<ConversationVo> providerList() {
        // A null map yields an empty list rather than null. The list is new, though its elements
        // are the cached objects themselves.
        Map<Long, ConversationVo> conversationMap = ProxyFactory.getInstance().getTCacheProxy().getConversationCache().getCacheMap();
        List<ConversationVo> conversationList = new ArrayList<>();
        if (conversationMap != null) {
            conversationList.addAll(conversationMap.values());
        }

        return conversationList;
    }

    @Override
    public ConversationVo providerCache(long conversationKey) {
        return ProxyFactory.getInstance().getTCacheProxy().getConversationCache().get(conversationKey);
    }

    @Override
    public void providerDatabase(long conversationKey, ProxyCallBack<ConversationVo> callBack) {
        // Decodes the packed key into the three lookup fields that the conversation proxy expects.
        long subjectId = ConversationVo.getSubject(conversationKey);
        int category = ConversationVo.getCategory(conversationKey);
        int subjectDomain = ConversationVo.getDomain(conversationKey);

        ConversationVo conversionDb
                = ProxyFactory.getInstance().getConversationProxy().getConversion(category, subjectId, subjectDomain);
        ProxyFactory.getInstance().getTCacheProxy().getConversationCache().put(conversationKey, conversionDb);
        callBack.onSuccess(conversionDb);
    }

    @Override
    public void providerServer(long conversationKey, ProxyCallBack<ConversationVo> callBack) {

    }
}
