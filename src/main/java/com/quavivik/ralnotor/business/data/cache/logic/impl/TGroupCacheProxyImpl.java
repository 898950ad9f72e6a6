/*
 * Lazily created singleton for group-related cache writes and reads through the cache proxy.
 * Base-info updates are merged into the cached group, or into the group proxy's copy when the
 * cache misses, before being stored. Activity info goes to its own cache, and getGroupIdList
 * reports only groups that support the lite client.
 */
package com.quavivik.ralnotor.business.data.cache.logic.impl;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.data.cache.logic.TGroupCacheProxy;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.group.TGroupBaseActiveInfoVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TGroupCacheProxyImpl implements TGroupCacheProxy {

	private static final String TAG = TGroupCacheProxyImpl.class.getSimpleName();

	private static TGroupCacheProxy instance;
	private static byte[] lock = new byte[0];

	private TGroupCacheProxyImpl() {
	}

	public static TGroupCacheProxy getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new TGroupCacheProxyImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void removeCache(long groupId) {
		LogUtils.d(String.format("清除群组%d缓存", groupId));
		ProxyFactory.getInstance().getTCacheProxy().getGroupCache().remove(groupId);
	}

	@Override
	public void clearCache() {
		ProxyFactory.getInstance().getTCacheProxy().getGroupCache().clear();
	}

	@Override
	public void setGroupBaseInfo(long groupId, GroupVo groupVo) {
		// A null group changes nothing, as the interface states.
		if (groupVo == null) {
			return;
		}
		// 合并已有数据后存入缓存
		GroupVo vo = ProxyFactory
				.getInstance()
				.getTCacheProxy().getGroupCache().get(groupId);
		// On a cache miss, the group proxy lookup supplies the existing data to merge into.
		if (vo == null) {
			vo = ProxyFactory.getInstance().getGroupProxy().findGroup(groupId);
		}
		// When an existing group is found, the incoming fields are applied to it through
		// updateGroup and the merged object is stored in place of the argument; otherwise the
		// argument is stored as it is.
		if (vo != null) {
			vo.updateGroup(groupVo);
			groupVo = vo;
		}
		// Forces the stored object's id to match its key, even if the argument carried another id.
		groupVo.setGroupId(groupId);
		ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(groupId, groupVo);
	}

	@Override
	public void setGroupBaseActiveInfo(long groupId, TGroupBaseActiveInfoVo vo) {
		ProxyFactory
				.getInstance()
				.getTCacheProxy()
				.getGroupBaseActiveInfoCache().put(groupId, vo);
	}

	@Override
	public List<Integer> getGroupIdList() {
		Map<Long, GroupVo> groupMap = ProxyFactory.getInstance().getTCacheProxy().getGroupCache()
				.getCacheMap();
		// An empty cache returns null, not an empty list, so callers must check for null; a
		// non-empty cache with no lite groups returns an empty list.
		if (groupMap.size() == 0) {
			return null;
		}
		List<Integer> groupIds = new ArrayList<Integer>();
		for (long groupId : groupMap.keySet()) {
			GroupVo item = groupMap.get(groupId);
			// 只有支持轻客户端的群才同步轻客户端的消息
			if (item != null && item.supportLite()) {
				// The cast to int keeps only the low 32 bits, so only ids within int range come
				// out unchanged; for example, a cached lite group 7 gives [7].
				groupIds.add((int) item.getGroupId());
			}
		}
		return groupIds;
	}

	// 清除缓存中的音视频引擎信息
	@Override
	public void removeCacheOfUser(long userId) {
		// Looks up the group cache under the given id; on a miss a new GroupVo is created, so this
		// always writes an entry with engine type -1 and a null appid.
		GroupVo vo = ProxyFactory
				.getInstance()
				.getTCacheProxy().getGroupCache().get(userId);
		if (vo == null) {
			vo = new GroupVo();
		}
		vo.setEngine_type(-1);
		vo.setEngine_agora_appid(null);
		ProxyFactory.getInstance().getTCacheProxy().getGroupCache().put(userId, vo);
	}
}
