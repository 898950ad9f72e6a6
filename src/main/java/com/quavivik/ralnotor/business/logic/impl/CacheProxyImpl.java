/*
 * Keeps the contact list and the online states of buddies in memory. getContactList loads groups
 * from the buddy DAO and fills each with its buddies, rebuilding the id set used by isBuddy. It
 * then sorts the members by online state and pinyin and keeps the result as cacheList, which
 * getContactListFromCache re-sorts on later reads. put and get keep a status pool that the sort
 * consults, so a status put after loading shows on the next sort. Follow and mutual lists become a
 * single ContactVo group.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import com.quavivik.ralnotor.business.logic.CacheProxy;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;
import com.quavivik.ralnotor.model.business.FollowUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 联系人及在线状态缓存
 * 
 */
public class CacheProxyImpl implements CacheProxy
{
	private static volatile CacheProxyImpl instance = null;

	private static byte[] lock = new byte[0];
	
	private CacheProxyImpl()
	{}
	
	public static CacheProxyImpl getInstance()
	{
		if (instance == null)
		{
			synchronized (lock)
			{
				if (instance == null)
				{
					instance = new CacheProxyImpl();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * 用户在线状态
	 */
	private final Map<Integer, Integer> onLineStatusPool = new ConcurrentHashMap<Integer, Integer>();
	
	/**
	 * Holds the ids of every buddy found by the last updateBuddy; it is cleared and refilled as a
	 * whole under mLock.
	 */
	private final Set<Integer> buddyIdSet = new HashSet<Integer>();
	
	private ReentrantLock mLock = new ReentrantLock();
	
	/**
	 * Holds the last sorted list from getContactList; it is null until that has run and is guarded
	 * by mReqDataLock.
	 */
	private List<ContactVo> cacheList;
	
	private ReentrantLock mReqDataLock = new ReentrantLock();
	
	@Override
	public void put(int buddyId, int onLineStatus)
	{
		onLineStatusPool.put(buddyId, onLineStatus);
	}

	@Override
	public int get(int buddyId, int defaultValue)
	{
		if (onLineStatusPool.containsKey(buddyId))
		{
			return onLineStatusPool.get(buddyId);
		}
		
		return defaultValue;
	}
	
	
	
	@Override
	public List<ContactVo> getContactList(ProxyCallBack<List<ContactVo>> callback)
	{
		List<ContactVo> contactVos = DaoFactoryUtils.getBuddyDao().queryBuddyGroup();
		if (contactVos == null)
		{
			if (callback != null)
			{
				callback.onSuccess(null);
			}
			
			return null;
		}
		
		updateBuddy(contactVos);
		
		// 在线人排在前面再排序
		contactVos = sortContactListByPinyin(contactVos);
		
		mReqDataLock.lock();
		try
		{
			cacheList = contactVos;
		}
		finally
		{
			mReqDataLock.unlock();
		}
		
		if (callback != null)
		{
			callback.onSuccess(contactVos);
		}
		
		return contactVos;
	}
	
	@Override
	public List<ContactVo> getContactListFromCache(ProxyCallBack<List<ContactVo>> callback)
	{
		mReqDataLock.lock();
		try
		{
			if (cacheList == null)
			{
				// mReqDataLock is a ReentrantLock, so getContactList can take it again on this
				// thread while this method holds it; the first load therefore runs entirely under
				// the lock.
				return getContactList(callback);
			}
			
			// 在线人排在前面再排序
			List<ContactVo> handleList = sortContactListByPinyin(cacheList);
			if (callback != null)
			{
				callback.onSuccess(handleList);
			}
			
			// Re-sorting on each read applies statuses put since loading. The sort reorders and
			// updates the same ContactVo and BuddyVo objects that cacheList holds, so the cache
			// itself changes too.
			return handleList;
		}
		finally
		{
			mReqDataLock.unlock();
		}
	}

	/**
	 * Answers from buddyIdSet, so it returns false for every id until getContactList has loaded
	 * the buddies.
	 */
	@Override
	public boolean isBuddy(int userId)
	{
		mLock.lock();
		
		try
		{
			return buddyIdSet.contains(userId);
		}
		finally
		{
			mLock.unlock();
		}
	}

	@Override
	public List<ContactVo> getFollowList(ProxyCallBack<List<ContactVo>> callback)
	{
		List<FollowUserInfo> followUserInfoList = DaoFactoryUtils.getFollowDao().queryFollowUserInfoList();
		if (followUserInfoList == null)
		{
			if (callback != null)
			{
				callback.onSuccess(null);
			}
			
			return null;
		}
		
		// All followed users become one ContactVo with no group id. For an empty DAO result,
		// convertFollowToContact returns null and the list holds a single null. The sort drops
		// that null, so the callback gets an empty list rather than null.
		ContactVo contactVo = convertFollowToContact(followUserInfoList);
		List<ContactVo> list = new ArrayList<ContactVo>();
		list.add(contactVo);
		
		// 在线人排在前面再排序
		list = sortContactListByPinyin(list);
		
		if (callback != null)
		{
			callback.onSuccess(list);
		}
		
		return list;
	}
	
	@Override
	public List<ContactVo> getMutualList(ProxyCallBack<List<ContactVo>> callback)
	{
		List<FollowUserInfo> followUserInfoList = DaoFactoryUtils.getFollowDao().queryMutualUserInfoList();
		if (followUserInfoList == null)
		{
			if (callback != null)
			{
				callback.onSuccess(null);
			}
			
			return null;
		}

		ContactVo contactVo = convertFollowToContact(followUserInfoList);
		List<ContactVo> list = new ArrayList<ContactVo>();
		list.add(contactVo);
		
		// 在线人排在前面再排序
		list = sortContactListByPinyin(list);
		
		if (callback != null)
		{
			callback.onSuccess(list);
		}
		
		return list;
	}
	
	@Override
	public List<FollowUserInfo> getFollowList() {
		List<FollowUserInfo> followUserInfoList = DaoFactoryUtils.getFollowDao().queryMutualUserInfoList();
		return followUserInfoList;
	}
	
	@Override
	public List<ContactVo> sortFollowList(List<FollowUserInfo> followUserInfoList)
	{
		if (followUserInfoList == null)
		{
			return null;
		}
		
		// This path does not sort, so online counts stay unset; an empty input gives a list that
		// holds one null.
		ContactVo contactVo = convertFollowToContact(followUserInfoList);
		List<ContactVo> list = new ArrayList<ContactVo>();
		list.add(contactVo);
		
		return list;
	}
	
	/**
	 * Copies the id, account, nickname, remark and both pinyin fields; the online status stays at
	 * BuddyVo's default until a sort finds one in the pool.
	 */
	private ContactVo convertFollowToContact(List<FollowUserInfo> followUserInfoList)
	{
		if (followUserInfoList == null || followUserInfoList.size() == 0)
		{
			return null;
		}
		
		List<BuddyVo> buddyVoList = new ArrayList<BuddyVo>();
		
		int size = followUserInfoList.size();
		for (int i = 0; i < size; i++)
		{
			FollowUserInfo followUserInfo = followUserInfoList.get(i);
			BuddyVo buddyVo = new BuddyVo();
			buddyVo.setBuddyId(followUserInfo.getUserId());
			buddyVo.setUserName(followUserInfo.getAccount());
			buddyVo.setNickName(followUserInfo.getNickname());
			buddyVo.setRemark(followUserInfo.getRemark());
			buddyVo.setPinyin(followUserInfo.getPinyin());
			buddyVo.setRemarkPinyin(followUserInfo.getRemarkPinyin());
			
			buddyVoList.add(buddyVo);
		}
		
		ContactVo contactVo = new ContactVo();
		contactVo.setList(buddyVoList);
		
		return contactVo;
	}
	
	private void updateBuddy(List<ContactVo> contactVos)
	{
		mLock.lock();
		
		try
		{
			// Clearing first means buddies removed since the last load stop counting. Holding
			// mLock for the whole refill keeps isBuddy from seeing a half-built set.
			buddyIdSet.clear();
			
			for (ContactVo contactVo : contactVos)
			{
				List<BuddyVo> buddyVos = DaoFactoryUtils.getBuddyDao().queryBuddy(contactVo.getGroupId());
				// A group whose buddy query returns null keeps its old list and count, and its
				// members are left out of buddyIdSet.
				if (buddyVos == null)
				{
					continue;
				}
				
				contactVo.setGroupNumber(buddyVos.size());
				contactVo.setList(buddyVos);
				
				for (BuddyVo buddyVo : buddyVos)
				{
					buddyIdSet.add(buddyVo.getBuddyId());
				}
			}
		}
		finally
		{
			mLock.unlock();
		}
	}
	
	private List<ContactVo> sortContactListByPinyin(List<ContactVo> contactVos)
	{
		if (contactVos == null)
		{
			return null;
		}
		
		List<ContactVo> data = new ArrayList<ContactVo>();
		
		for (ContactVo contactVo : contactVos)
		{
			if (contactVo == null)
			{
				continue;
			}
			
			List<BuddyVo> buddyVos = contactVo.getList();
			if (buddyVos == null)
			{
				data.add(contactVo);
				continue;
			}
			
			if (buddyVos.size() == 0)
			{
				data.add(contactVo);
				continue;
			}
			
			// A single member needs no sort, so its status is refreshed from the pool here; larger
			// groups get that refresh inside the comparator. Example: a lone buddy with pool
			// status 2 gives an online number of 1.
			if (buddyVos.size() == 1)
			{
				BuddyVo buddyVo = buddyVos.get(0);
				buddyVo.setOnLineStatus(get(buddyVo.getBuddyId(), buddyVo.getOnLineStatus()));
				
				if (isOnLine(buddyVo.getOnLineStatus()))
				{
					contactVo.setOnLineNumber(1);
				}
				else
				{
					contactVo.setOnLineNumber(0);
				}
				
				data.add(contactVo);
				continue;
			}

			// A sort failure is only printed; the group is still counted and added.
			try
			{
				Collections.sort(buddyVos, new ContactComparator());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			List<BuddyVo> onLineVos = new ArrayList<BuddyVo>();
			for (BuddyVo buddyVo : buddyVos)
			{
				if (isOnLine(buddyVo.getOnLineStatus()))
				{
					onLineVos.add(buddyVo);
				}
			}
			
			contactVo.setOnLineNumber(onLineVos.size());
			contactVo.setList(buddyVos);
			
			data.add(contactVo);
		}
		
		return data;
	}
	
	/**
	 * Statuses 0, 2, 3, 4 and 10 count as online; any other value, such as 1 or 5, counts as
	 * offline.
	 */
	private boolean isOnLine(int onLineStatus)
	{
		if (onLineStatus == 0 || 
				onLineStatus == 2 || 
				onLineStatus == 3 ||
				onLineStatus == 4 ||
				onLineStatus == 10)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * 状态10排在最前，其余按状态值升序，状态相同按拼音排序
	 */
	private class ContactComparator implements Comparator<BuddyVo>
	{
		/**
		 * Refreshes both statuses from the pool before comparing, so the BuddyVo values change
		 * during sorting. Example: statuses 3 and 0 give 3, which puts the 0 first; 10 against 0
		 * gives -1. Two equal statuses fall through to pinyin, where an empty pinyin sorts after a
		 * non-empty one.
		 */
		@Override
		public int compare(BuddyVo lhs, BuddyVo rhs)
		{
			lhs.setOnLineStatus(get(lhs.getBuddyId(), lhs.getOnLineStatus()));
			rhs.setOnLineStatus(get(rhs.getBuddyId(), rhs.getOnLineStatus()));
			
			if (lhs.getOnLineStatus() == 10)
			{
				if (rhs.getOnLineStatus() != 10)
				{
					return -1;
				}
			}
			else if (rhs.getOnLineStatus() == 10)
			{
				return 1;
			}
			
			int value = lhs.getOnLineStatus() - rhs.getOnLineStatus();
			
			if (value == 0)
			{
				if (TextUtils.isEmpty(lhs.getPinyin()) && TextUtils.isEmpty(rhs.getPinyin()))
				{
					return 0;
				}
				
				if (TextUtils.isEmpty(lhs.getPinyin()))
				{
					return 1;
				}
				
				if (TextUtils.isEmpty(rhs.getPinyin()))
				{
					return -1;
				}
				
				return lhs.getPinyin().compareTo(rhs.getPinyin());
			}
			
			return value;
		}
	}

}
