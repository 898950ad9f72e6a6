/*
 * Declares a per-room cache of MessageVo lists keyed by room id, with store, fetch and remove
 * operations and access to the whole map.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.model.business.MessageVo;

import java.util.List;
import java.util.Map;

public interface TGroupActiveChatCacheProxy {

	public void cacheGroupActiveChat(long roomId, List<MessageVo> activities);

	public List<MessageVo> getGroupActiveChatCache(long roomId);

	public void removeGroupActiveChatCache(long roomId);

	public Map<Long, List<MessageVo>> getLocalActiveChatCache();
}
