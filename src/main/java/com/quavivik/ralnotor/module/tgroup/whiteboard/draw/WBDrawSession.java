/*
 * Tracks the local user's whiteboard edits during a drawing session so they can be undone. Each
 * element added here goes into the WBCacheVo under a local id and stays unsynced on its page until
 * the listener's add callback confirms it with a server element id. The confirmed ids are recorded
 * as this user's own. Undo first drops the newest unsynced element; otherwise it asks the listener
 * to delete this user's highest confirmed id on the page. setWbCacheVo and setOnSessionListener
 * must be called before adding or undoing.
 */
package com.quavivik.ralnotor.module.tgroup.whiteboard.draw;

import com.quavivik.ralnotor.business.tgroup.whiteboard.object.WBCacheVo;
import com.quavivik.common.util.LogUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WBDrawSession
{
	private WBCacheVo wbCacheVo;

	/**
	 * Server ids confirmed for this user's own adds or passed to addMyselfElementIdList; only
	 * these are reachable by the server-side undo path, and endSession empties the set.
	 */
	private Set<Integer> myselfElementIdSet = new HashSet<Integer>();

	private Map<Integer, WBPageData> wbPageDataMap = new ConcurrentHashMap<Integer, WBDrawSession.WBPageData>();

	/**
	 * Only gates canUndo; addElement and the synced add and delete calls work whether or not a
	 * session is active.
	 */
	boolean isSessioning = false;

    private OnDrawSessionListener sessionListener;
    
	public interface OnDrawSessionListener
	{
		public void onAddElement(final int pageIndex, final int localId, String msg, OnAddElementCallback callback);
		
		public void onDeleteElement(final int pageIndex, final int elementId, OnDelElementCallback callback);
	}
    
	public interface OnAddElementCallback
    {
        public void onSuccess(int pageIndex, int elementId);
        
        public void onFailed(int pageIndex, int localId);
    }
	
	public interface OnDelElementCallback
    {
        public void onSuccess(int pageIndex, int elementId);
        
        public void onFailed(int pageIndex, int elementId);
    }

	/**
	 * Per-page bookkeeping; unSyncLocalIdList keeps insertion order, so its last entry is the most
	 * recent add still awaiting confirmation.
	 */
	public static class WBPageData
	{
		// 本地已经画完但是还没有收到服务端确认的elemntId集合
		private List<Integer> unSyncLocalIdList = new LinkedList<Integer>();

		// 本次会话作废的elementId集合
		private Set<Integer> invalidLocalIdSet = new HashSet<Integer>();

		public void clear()
		{
			unSyncLocalIdList.clear();
			invalidLocalIdSet.clear();
		}

		public boolean isUnsyncedEmpty()
		{
			return unSyncLocalIdList.size() == 0;
		}

		/**
		 * Scans the whole list even after a match; an empty list gives false.
		 */
		public boolean hasUnsyncedLocalId(int localId)
		{
			boolean b = false;

			for (int i : unSyncLocalIdList)
			{
				if (i == localId)
				{
					b = true;
				}
			}

			return b;
		}

		public void removeUnsyncedLocalId(int localId)
		{
			removeLocalId(unSyncLocalIdList, localId);
		}

		/**
		 * Assumes a non-empty list; undo checks isUnsyncedEmpty first, because index -1 would
		 * throw.
		 */
		public void removeLastUnsyncedLocalId()
		{
			unSyncLocalIdList.remove(unSyncLocalIdList.size() - 1);
		}

		public int getLastUnsyncedLocalId()
		{
			return unSyncLocalIdList.get(unSyncLocalIdList.size() - 1);
		}

		public void addUnsyncLocalId(int localId)
		{
			unSyncLocalIdList.add(localId);
		}

		public void addInvailLocalId(int localId)
		{
			invalidLocalIdSet.add(localId);
		}

		public void removeInvaildLocalId(int localId)
		{
			invalidLocalIdSet.remove(localId);
		}

		public boolean isInvaildLocalId(int localId)
		{
			return invalidLocalIdSet.contains(localId);
		}

		/**
		 * Removes only the first match; the position is found first because list.remove(int)
		 * removes by index, not by value.
		 */
		private void removeLocalId(List<Integer> list, int localId)
		{
			int index = -1;

			for (int i = 0; i < list.size(); i++)
			{
				if (localId == list.get(i))
				{
					index = i;
					break;
				}
			}

			if (index != -1)
			{
				list.remove(index);
			}
		}
	}

	public void setOnSessionListener(OnDrawSessionListener sessionListener)
	{
		this.sessionListener = sessionListener;
	}
	
	public void setWbCacheVo(WBCacheVo wbCacheVo)
	{
		this.wbCacheVo = wbCacheVo;
	}

	public boolean isInSession()
	{
		return isSessioning;
	}

	/**
	 * A second start only logs and leaves the session active.
	 */
	public void startSession()
	{
		if (isInSession())
		{
			LogUtils.e("当前正处于会话中...");
		}

		isSessioning = true;
	}

	public void endSession()
	{
		isSessioning = false;

		// 清空本次会话添加的elementId集合
		myselfElementIdSet.clear();

		// 清空此次会话产生的数据
		clear();
	}

	public void clear()
	{
		// 清除所有数据
		wbPageDataMap.clear();
	}
	
	/**
	 * getWBPageData creates an empty entry for the page as a side effect.
	 */
	public boolean canUndo(int pageIndex)
	{
		// 会话中，且当前页有未确认的元素或当前页有自己已确认的元素时可撤销
		return isInSession() && (!getWBPageData(pageIndex).isUnsyncedEmpty() || getLastMyselfElementId(pageIndex) != -1);
	}
	
	public void undo(int pageIndex)
	{
		if(!canUndo(pageIndex))
		{
			return;
		}
		
		WBPageData wbPageData = getWBPageData(pageIndex);

		// Unconfirmed adds are undone newest first: with unsynced [7, 9], 9 is deleted from the
		// cache, [7] remains, and 9 is marked invalid so its later confirmation gets deleted.
		if (!wbPageData.isUnsyncedEmpty())
		{
			// 1、优先删除本地缓存mixId值为-1的元素数据
			int lastLocalId = wbPageData.getLastUnsyncedLocalId();
			wbCacheVo.deleteLocalElement(pageIndex, lastLocalId);
			wbPageData.removeLastUnsyncedLocalId();
			wbPageData.addInvailLocalId(lastLocalId);
		}
		else
		{
			// 2、发送撤销命令给服务端
			int lastMixId = getLastMyselfElementId(pageIndex);

			if (lastMixId != -1)
			{
				// The cache delete and the invalid set are keyed by local id, so the server id is
				// resolved first.
				final int localId = wbCacheVo.getLocalId(pageIndex, lastMixId);
				// 1、删除本地服务端id对应的缓存数据
				wbCacheVo.deleteLocalElement(pageIndex, localId);
				// 2、将localId加入到无效集合中
				wbPageData.addInvailLocalId(localId);

				// The element is already gone locally before the request; onSuccess repeats the
				// local delete and mark, and onFailed does nothing, so the element stays removed
				// locally.
				sessionListener.onDeleteElement(pageIndex, lastMixId, new OnDelElementCallback()
				{
					@Override
					public void onSuccess(int pageIndex, int elementId)
					{
						wbCacheVo.deleteLocalElement(pageIndex, localId);
                        getWBPageData(pageIndex).addInvailLocalId(localId);
					}

					@Override
					public void onFailed(int pageIndex, int elementId)
					{
					}
				});
			}
		}
	}

	/**
	 * 新增自己产生的元素
	 */
	public void addElement(final int pageIndex, final String msg)
	{
		// The local id is queued as unsynced before the request is sent, so undo can remove it
		// while the reply is pending.
		final int localId = wbCacheVo.addLocalElement(pageIndex, msg);
        getWBPageData(pageIndex).addUnsyncLocalId(localId);

        sessionListener.onAddElement(pageIndex, localId, msg, new OnAddElementCallback()
        {
            @Override
            public void onSuccess(int pageIndex, int elementId)
            {
                WBPageData pageData = getWBPageData(pageIndex);
                // 过滤无效的hold操作
                if (pageData.isInvaildLocalId(localId))
                {
                    // Undo ran before confirmation, so the element that now exists on the server
                    // is deleted there as well as locally.
                    wbCacheVo.deleteLocalElement(pageIndex, localId);
                    sessionListener.onDeleteElement(pageIndex, elementId, new OnDelElementCallback()
                    {
                        @Override
                        public void onSuccess(int pageIndex, int elementId)
                        {
                        }

                        @Override
                        public void onFailed(int pageIndex, int elementId)
                        {
                        }
                    });
                }
                else
                {
                    // 将id_map表更新为服务端的id，保证mixId和wbCache中的key一致
                    wbCacheVo.updateLocalElement(pageIndex, localId, elementId);
                    // 添加到自己已确认的元素集合中
                    addMyselfElementId(elementId);
                    // 从未确认集合中删除
                    pageData.removeUnsyncedLocalId(localId);
                }
            }

            @Override
            public void onFailed(int pageIndex, int elementId)
            {
            }
        });
	}

	/**
	 * 添加其他人添加的元素
	 */
	public void addSyncedElement(int pageIndex, int mixId, String content)
	{
		// If the cache already maps this id to a local id, that entry's content is overwritten;
		// otherwise the cache adds the element under the mix id.
		int localId = wbCacheVo.getLocalId(pageIndex, mixId);
		
		if(localId == -1)
		{
			wbCacheVo.addElement(pageIndex, mixId, content);
		}
		else
		{
			// 本地直接更新成别人添加的数据
			wbCacheVo.getContentMap(pageIndex).put(localId, content);
		}
	}

	/**
	 * 删除其他人添加的元素
	 */
	public void deleteSyncedElement(int pageIndex, int mixId)
	{
		// Ids the cache has no mapping for are ignored.
		int localId = wbCacheVo.getLocalId(pageIndex, mixId);
		
		if(localId != -1)
		{
			wbCacheVo.deleteElement(pageIndex, mixId);
		}
	}
	
	public void clearElement(int pageIndex)
	{
		// Clears the page's unsynced and invalid ids too, but myselfElementIdSet keeps its
		// entries.
		wbCacheVo.clearElements(pageIndex);

		getWBPageData(pageIndex).clear();
	}

	public void addMyselfElementIdList(List<Integer> idList)
	{
		// A null list is ignored; duplicate ids collapse in the set.
		if (idList != null)
		{
			for (Integer id : idList)
			{
				addMyselfElementId(id);
			}
		}
	}

	// 获取当前页自己的最大元素id，没有则返回-1
	private int getLastMyselfElementId(int pageIndex)
	{
		// -1 means none; for page ids {12, 40, 33} with only 12 and 33 owned, the result is 33.
		int lastId = -1;

		Collection<Integer> mixIdCollection = wbCacheVo.getLocalElementIdMap(pageIndex).values();

		for (int mixId : mixIdCollection)
		{
			if (isMyselfElement(mixId) && mixId > lastId)
			{
				lastId = mixId;
			}
		}

		return lastId;
	}

	private boolean isMyselfElement(int elementId)
	{
		return myselfElementIdSet.contains(elementId);
	}

	private void addMyselfElementId(int id)
	{
		myselfElementIdSet.add(id);
	}

	/**
	 * Creates and stores an empty entry on first access, so callers always get a non-null page.
	 */
	private WBPageData getWBPageData(int pageIndex)
	{
		WBPageData data = wbPageDataMap.get(pageIndex);

		if (data == null)
		{
			data = new WBPageData();
			wbPageDataMap.put(pageIndex, data);
		}

		return data;
	}
}
