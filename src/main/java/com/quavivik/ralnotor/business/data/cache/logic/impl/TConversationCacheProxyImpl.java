/*
 * Lazily created singleton that writes to the conversation cache held by the cache proxy. Single
 * adds and list adds key each conversation by ConversationVo.getConversationKey. One removal
 * overload rebuilds that key from talk type, message type and opponent id; the other uses the
 * given id directly as the map key.
 */
package com.quavivik.ralnotor.business.data.cache.logic.impl;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.data.cache.logic.TConversationCacheProxy;
import com.quavivik.ralnotor.model.business.ConversationVo;

import java.util.List;

public class TConversationCacheProxyImpl implements TConversationCacheProxy {

	private static final String TAG = TConversationCacheProxyImpl.class.getSimpleName();

	private static TConversationCacheProxy instance;
	private static byte[] lock = new byte[0];

	private TConversationCacheProxyImpl() {
	}

	/**
	 * Two null checks around a lock keep racing first calls from creating two instances.
	 */
	public static TConversationCacheProxy getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new TConversationCacheProxyImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void put(ConversationVo conversationVo) {
		// Nulls are skipped because the backing ConcurrentHashMap rejects null values.
		if (conversationVo != null) {
			ProxyFactory.getInstance().getTCacheProxy().getConversationCache()
					.put(ConversationVo.getConversationKey(conversationVo), conversationVo);
		}
	}

	@Override
	public void put(List<ConversationVo> conversationVoList) {
		if (conversationVoList != null) {
			for (ConversationVo conversationVo : conversationVoList) {
				// Null elements are skipped one by one; the rest of the list is still stored.
				if (conversationVo != null) {
					ProxyFactory
							.getInstance()
							.getTCacheProxy()
							.getConversationCache()
							.put(ConversationVo.getConversationKey(conversationVo),
									conversationVo);
				}
			}
		}
	}

	@Override
	public void removeCache(int talkType, int messageType, long opponentId) {
		// Builds the same key put uses, so removal matches the entry stored for that talk type,
		// message type and opponent.
		ProxyFactory.getInstance().getTCacheProxy().getConversationCache()
				.remove(ConversationVo.getConversationKey(talkType, messageType, opponentId));
	}

	@Override
	public void removeCache(long groupId) {
		// The id is used as the map key as given, without building a conversation key.
		ProxyFactory.getInstance().getTCacheProxy().getConversationCache()
				.remove(groupId);
	}
}
