/*
 * Serves ConversationVo objects through the DataProvider contract, reading them from the
 * conversation cache held by ProxyFactory's TCacheProxy. A database load writes the loaded value
 * back into that cache before it is handed to the callback.
 */
package com.quavivik.ralnotor.business.data.provider;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.ConversationVo;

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
        // The cache values are copied into a new list, so callers get an empty list rather than
        // null when the cache map is absent.
        Map<Long, ConversationVo> longConversationVoMap = ProxyFactory.getInstance().getTCacheProxy().getConversationCache().getCacheMap();
        List<ConversationVo> conversationVoList = new ArrayList<>();
        if (longConversationVoMap != null) {
            conversationVoList.addAll(longConversationVoMap.values());
        }
        return conversationVoList;
    }

    @Override
    public ConversationVo providerCache(long id) {
        ConversationVo conversationVo = ProxyFactory.getInstance().getTCacheProxy().getConversationCache().get(id);
        return conversationVo;
    }

    @Override
    public void providerDatabase(long id, final ProxyCallBack<ConversationVo> callBack) {
        // The id is expected to be a key as built by ConversationVo.getConversationKey; these
        // static getters split it back into subject, category and domain for the query.
        long subject = ConversationVo.getSubject(id);
        int category = ConversationVo.getCategory(id);
        int subjectDomain = ConversationVo.getDomain(id);
        ConversationVo conversationVo = ProxyFactory.getInstance().getConversationProxy().getConversion(category, subject, subjectDomain);
        ProxyFactory.getInstance().getTCacheProxy().getConversationCache().put(id, conversationVo);
        callBack.onSuccess(conversationVo);
    }

    @Override
    public void providerServer(long id, ProxyCallBack<ConversationVo> callBack) {
    }
}
