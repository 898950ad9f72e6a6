/*
 * Write-side operations on the conversation cache: add one or many conversations, or remove one by
 * its key parts or by a bare id.
 */
package com.quavivik.ralnotor.business.data.cache.logic;

import com.quavivik.ralnotor.model.business.ConversationVo;

import java.util.List;

public interface TConversationCacheProxy {

	public void put(ConversationVo conversationVo);

	public void put(List<ConversationVo> list);

	public void removeCache(int talkType, int messageType, long opponentId);

	public void removeCache(long groupId);
}
