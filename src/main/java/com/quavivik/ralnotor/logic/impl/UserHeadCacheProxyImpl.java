/*
 * Serves avatar info from a memory map keyed by user id and size, falling back to local user
 * records and then to the person proxy's network call. A single lookup checks memory, then the
 * local record's avatar, then the network. A list lookup sorts ids into cached, found locally and
 * still missing, and requests only the missing ones in one call, merging them with what was found.
 * Local and network results are put into the map, and network results are also written to the user
 * store as records holding only an id and avatar. A size of 0 means the default size throughout.
 */
package com.quavivik.ralnotor.logic.impl;

import android.text.TextUtils;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.UserHeadCacheProxy;
import com.quavivik.ralnotor.utils.VOConvertUtil;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.vo.UserInfoVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserHeadCacheProxyImpl implements UserHeadCacheProxy {
	
	/**
	 * Size used whenever a caller passes 0.
	 */
	private static final int DEFAULT_USER_HEAD = 200;
	
	private static final int SMALL_USER_HEAD = 96;

	private static final String TAG = UserHeadCacheProxyImpl.class
			.getSimpleName();
	
	/**
	 * `checkCacheCapacity` clears the whole map, rather than evicting entries, once its size
	 * passes this value.
	 */
	private static final int CACHE_MAX_SIZE = 10000;

	private static byte[] lock = new byte[0];

	private static volatile UserHeadCacheProxyImpl instance = null;
	
	private UserHeadCacheProxyImpl() {
		// A `ConcurrentHashMap` lets entries be read here and written from network callbacks on
		// other threads.
		cacheUserHeadMap = new ConcurrentHashMap<String, UserHeadInfoVo>();
	}

	public static UserHeadCacheProxyImpl getInstance() {
		if (null == instance) {
			synchronized (lock) {
				if (null == instance) {
					instance = new UserHeadCacheProxyImpl();
				}
			}
		}

		return instance;
	}


	@Override
	public void getSmallUserHeadInfo(int user_id, boolean forceFromHttp,
			ProxyCallBack<UserHeadInfoVo> callBack) {
		// 以小头像尺寸获取头像信息。
		getUserHeadInfo(user_id, SMALL_USER_HEAD, forceFromHttp, callBack);
	}

	/**
	 * 从缓存map中通过用户id获取用户头像信息
	 * <p>
	 * 如果缓存中不包含头像信息，则通过网络http接口请求
	 */
	@Override
	public void getUserHeadInfo(int user_id, int user_head, final boolean forceFromHttp,
			final ProxyCallBack<UserHeadInfoVo> callBack) {
		// With 0 replaced by the default, user 42 at size 0 uses the key "42_200".
		if (user_head == 0) {
			user_head = DEFAULT_USER_HEAD;
		}

		final int user_head2 = user_head;
		
		// `forceFromHttp` skips both the memory and the local-record lookups.
		if (forceFromHttp) {
			
			getUserHeadFromHttp(user_id, user_head2, callBack);
			
		} else {
			
			final String cache_key = buildCacheKey(user_id, user_head);
			final boolean containsKey = cacheUserHeadMap.containsKey(cache_key);
			// A cached entry is returned only when there is a callback. With a null callback the
			// local and network path still runs and refreshes the cache.
			if (containsKey && callBack != null) {
				callBack.onSuccess(cacheUserHeadMap.get(cache_key));
			} else {
				// 获取用户头像时，先到本地获取用户信息，如果不包含再从网络获取。
				final UserInfoVo userInfoVo = ProxyFactory.getInstance()
						.getUserProxy().findUser(user_id);
				// A local record with an empty avatar counts as a miss, just like no record.
				if (null == userInfoVo
						|| TextUtils.isEmpty(userInfoVo.getAvatar())) {

					// 本地没有相关信息则从网络获取 http请求通过callBack回调异步返回。
					// 而且通过http请求的用户头像信息已保存到本地缓存中
					getUserHeadFromHttp(user_id, user_head2, callBack);

				} else {

					final UserHeadInfoVo userHeadInfoVo = buildUserHeadInfo(userInfoVo);

					// 放入内存缓存中
					putUserHeadInfoIntoCache(user_id, user_head2,
							userHeadInfoVo);

					if (callBack != null) {
						callBack.onSuccess(userHeadInfoVo);
					}
				}
			}
			
		}
		
	}

	@Override
	public void getSmallUserHeadInfoList(final List<Integer> user_ids,
			ProxyCallBack<List<UserHeadInfoVo>> callBack) {
		
		getUserHeadInfoList(user_ids, SMALL_USER_HEAD, callBack);
		
	}

	// 用于缓存用户头像信息
	private Map<String, UserHeadInfoVo> cacheUserHeadMap = null;

	@Override
	public void getUserHeadInfoList(final List<Integer> user_ids, int userhead,
			final ProxyCallBack<List<UserHeadInfoVo>> callBack) {

		if (userhead == 0) {
			userhead = DEFAULT_USER_HEAD;
		}
		
		// Results come in this order: memory hits, then local hits, then network results, not the
		// order of `user_ids`.
		final List<UserHeadInfoVo> userHeadVoList = new ArrayList<UserHeadInfoVo>();

		// 因为包含多个用户（所以可能包含内存中有的也可能包含没有的），
		// 如果有一些能从内存中获取，而另一些不能。那么就把不能从内存中获取的部分通过
		// 网络请求来获取。
		// 先遍历一遍，获取到从内存中缓存中能获取到的头像信息，并把其加到userHeadVoList集合中。
		// 把在内存中没有获取到的头像信息对应的userID也保存到集合中，
		// 以便后面通过网络来获取。
		final List<Integer> user2FindIDList = new ArrayList<Integer>();

		for (int i = 0; i < user_ids.size(); i++) {

			final int user_id = user_ids.get(i);
			final String cache_key = buildCacheKey(user_id, userhead);

			// 如果包含该用户信息， 则从map中获取该用户的信息，并保存到list列表中，准备返回
			if (cacheUserHeadMap.containsKey(cache_key)) {
				final UserHeadInfoVo userHeadInfoVo = cacheUserHeadMap.get(cache_key);
				userHeadVoList.add(userHeadInfoVo);
			}
			// 否则，保存到list列表中，准备从本地或网络获取
			else {
				user2FindIDList.add(user_id);
			}
		}

		// 是否需要从网络获取剩余用户头像信息
		boolean needGetUserHeadFromHttp = false;

		// 查询 user2FindIDList 中用户的本地信息，
		// 头像不为空的用户信息可以直接使用，无需从网络获取，并在集合中去除此用户id。
		// 其余用户id保留在集合中，以便通过网络来获取相关信息。
		final List<String> tempList = VOConvertUtil
				.convertUserIdList(user2FindIDList);
		
		// One batch query covers all memory misses. Ids are handed over in the form
		// `VOConvertUtil` converts them to, and the result is keyed by user id.
		final Map<Integer, UserInfoVo> userVOMap = ProxyFactory
				.getInstance().getUserProxy().queryUserList(tempList);
		
		if (userVOMap != null) {

			for (final Integer user_id : userVOMap.keySet()) {

				final UserInfoVo userInfoVo = userVOMap.get(user_id);
				if (null != userInfoVo
						&& !TextUtils.isEmpty(userInfoVo.getAvatar())) {

					final UserHeadInfoVo userHeadInfoVo = buildUserHeadInfo(userInfoVo);

					putUserHeadInfoIntoCache(userInfoVo.getUserId(), userhead, userHeadInfoVo);

					// `Integer.valueOf` selects `remove(Object)`. Without it, `remove(int)` would
					// treat an id such as 3 as an index and drop the fourth element.
					user2FindIDList.remove(Integer.valueOf(userInfoVo.getUserId()));

					// 将自己本地查询到的数据也添加到列表之中
					userHeadVoList.add(userHeadInfoVo);
				}
			}

		}

		// For example, ids [1, 2, 3] where 1 is cached and 2 has a local avatar leave [3], so the
		// network is asked for user 3 only.
		needGetUserHeadFromHttp = user2FindIDList.size() > 0;

		if (needGetUserHeadFromHttp) {
			getUserHeadListFromHttp(userHeadVoList, user2FindIDList, userhead, callBack);
		} else {
			if (null != callBack) {
				callBack.onSuccess(userHeadVoList);
			}
		}
	}
	
	// 通过网络请求获取用户头像信息
	private void getUserHeadFromHttp(final int user_id, final int user_head,
			final ProxyCallBack<UserHeadInfoVo> callBack) {

		// The result reaches `callBack` only through the anonymous callback given to the person
		// proxy.
		ProxyFactory.getInstance().getPersonProxy()
				.getUserHead(user_id, user_head, new ProxyCallBack<UserHeadInfoVo>() {

					@Override
					public void onSuccess(final UserHeadInfoVo userHeadInfoVo) {

						// A null result is passed on as it is, and nothing is cached or stored.
						if (null == userHeadInfoVo) {
							if (null != callBack) {
								callBack.onSuccess(null);
							}
							return;
						}

						// The caller is notified before the cache and the user store are written.
						if (null != callBack) {
							callBack.onSuccess(userHeadInfoVo);
						}
					
						// The cache key uses the user id from the response, not the requested
						// `user_id`.
						putUserHeadInfoIntoCache(userHeadInfoVo.getUserId(), user_head, userHeadInfoVo);

						final UserInfoVo userInfoVo = buildUserInfo(userHeadInfoVo);
						
						if( null !=userInfoVo ) {
							
							ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userInfoVo);
							
						}

					}

					@Override
					public void onFailure(final Integer resultCode,
							final String message) {
						if (callBack != null) {
							callBack.onFailure(resultCode, message);
						}
					}

				});
	}
	
	/**
	 * 
	 * @param userHeadVoList 已从内存和本地获取到的用户头像信息，会与网络返回的结果一并返回
	 * @param user2FindIDList 需要从网络获取的用户id
	 */
	private void getUserHeadListFromHttp(final List<UserHeadInfoVo> userHeadVoList, 
			final List<Integer> user2FindIDList, final int user_head, final ProxyCallBack<List<UserHeadInfoVo>> callBack) {
		
		ProxyFactory.getInstance().getPersonProxy().getUserHead(user2FindIDList, user_head, new ProxyCallBack<List<UserHeadInfoVo>>() {

			@Override
			public void onSuccess(final List<UserHeadInfoVo> userHeadInfoVoList) {

				// When earlier results exist, the caller gets a new list with those first,
				// followed by the network items.
				if (null != callBack) { 
					if( null!= userHeadVoList && userHeadVoList.size()>0 ) {
						final List<UserHeadInfoVo> allList = new ArrayList<UserHeadInfoVo>();
						allList.addAll(userHeadVoList);
						allList.addAll(userHeadInfoVoList);
						callBack.onSuccess(allList);
					}
					else {
						// When nothing was found anywhere, an empty list is returned and nothing
						// is stored.
						if( null==userHeadInfoVoList || userHeadInfoVoList.size()==0 ) {
							callBack.onSuccess(new ArrayList<UserHeadInfoVo>());
							return;
						}
						callBack.onSuccess(userHeadInfoVoList);
					}
				}
				
				// `buildUserInfoList` returns null for an empty list, so the batch store runs only
				// when records came back.
				List<UserInfoVo> userInfoVoList = buildUserInfoList(userHeadInfoVoList);
				if (null != userInfoVoList && userHeadInfoVoList.size() > 0) {
					ProxyFactory.getInstance().getUserProxy().batchInsertUserInfoVoList(userInfoVoList);
				}
				
				// 将网络返回的数据存入内存缓存。
				for (int i = 0; i < userHeadInfoVoList.size(); i++) {
					final UserHeadInfoVo userHeadInfoVo = userHeadInfoVoList.get(i);
					final String cache_key = buildCacheKey(userHeadInfoVo.getUserId(), user_head);
					
					// Network results do not overwrite entries already in the cache for the same
					// key.
					if (!cacheUserHeadMap.containsKey(cache_key)) {
						putUserHeadInfoIntoCache(userHeadInfoVo.getUserId(), user_head,
								userHeadInfoVo);
					}
						
				}

			}

			@Override
			public void onFailure(Integer resultCode, String message) {
				if (callBack != null) {
					// If anything was already found in memory or locally, the failure is reported
					// as a success carrying that partial list, and the error code is dropped.
					if( null!= userHeadVoList && userHeadVoList.size()>0 ) {
						callBack.onSuccess(userHeadVoList);
					}
					else {
						callBack.onFailure(resultCode, message);
					}
				}
			}
		});
	}
	
	private List<UserInfoVo> buildUserInfoList(final List<UserHeadInfoVo> userHeadInfoVoList) {
		
		// An empty or null input gives null rather than an empty list.
		if( null== userHeadInfoVoList || userHeadInfoVoList.size()==0 ) {
			return null;
		}
		
		final List<UserInfoVo> userInfoVoList = new ArrayList<UserInfoVo>();
		
		for (UserHeadInfoVo item : userHeadInfoVoList) {
			
			final UserInfoVo userInfoVo = new UserInfoVo();
			userInfoVo.setUserId(item.getUserId());
			userInfoVo.setAvatar(item.getAvatarUrl());
			userInfoVoList.add(userInfoVo);
		}
		
		return userInfoVoList;
	}

	private UserInfoVo buildUserInfo(final UserHeadInfoVo userHeadInfoVo) {
		// Null in, null out; the result carries only user id and avatar.
		if (userHeadInfoVo == null) {
			return null;
		}
		
		final UserInfoVo userInfoVo = new UserInfoVo();
		userInfoVo.setUserId(userHeadInfoVo.getUserId());
		userInfoVo.setAvatar(userHeadInfoVo.getAvatarUrl());
		
		return userInfoVo;
	}
	
	private UserHeadInfoVo buildUserHeadInfo(final UserInfoVo userInfoVo) {

		// Null in, null out; the built info holds only user id and avatar URL.
		if( null==userInfoVo) {
			return null;
		}

		final UserHeadInfoVo userHeadInfoVo = new UserHeadInfoVo();
		userHeadInfoVo.setUserId(userInfoVo.getUserId());
		userHeadInfoVo.setAvatarUrl(userInfoVo.getAvatar());

		return userHeadInfoVo;
	}
	
	

	@Override
	public void setUserHeadInfo(int user_id, int user_head,
			UserHeadInfoVo userHeadInfoVo) {
		if (user_head == 0) {
			user_head = DEFAULT_USER_HEAD;
		}
		
		// Writes both the memory map and the local user record, so later local lookups find this
		// avatar too.
		putUserHeadInfoIntoCache(user_id, user_head, userHeadInfoVo);
		
		final UserInfoVo userInfoVo = buildUserInfo(userHeadInfoVo);
		if( null != userInfoVo) {
			
			ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userInfoVo);
			
		}
		
	}

	@Override
	public UserHeadInfoVo getUserHeadInfoFromCache(final int user_id,
			int user_head) {

		if (user_head == 0) {
			user_head = DEFAULT_USER_HEAD;
		}

		final String cache_key = buildCacheKey(user_id, user_head);
		if (cacheUserHeadMap.containsKey(cache_key)) {
			return cacheUserHeadMap.get(cache_key);
		}

		// Falls back to the default-size entry. A request for (42, 96) that misses "42_96" returns
		// "42_200" if present, and null when neither exists.
		if (user_head != DEFAULT_USER_HEAD) {
			final String cache_default_key = buildCacheKey(user_id, DEFAULT_USER_HEAD);
			if (cacheUserHeadMap.containsKey(cache_default_key)) {
				return cacheUserHeadMap.get(cache_default_key);
			}
		}

		return null;
	}

	private void checkCacheCapacity() {
		
		// Runs before each put, so the map can hold 10001 entries: a put at size 10000 passes the
		// check, and the next put clears the map and leaves one entry.
		if (cacheUserHeadMap.size() > CACHE_MAX_SIZE) {
			
			cacheUserHeadMap.clear();
			
		}

	}
	
	private String buildCacheKey(final int user_id, final int user_head){
		// Each size for the same user is a separate entry, for example "42_96" and "42_200".
		final String result = user_id + "_" + user_head;
		return result;
	}

	private void putUserHeadInfoIntoCache(final int user_id,
			final int user_head, final UserHeadInfoVo userHeadInfoVo) {

		// 检查缓存容量，超过设置的最大值的时候，清理之前缓存的数据。
		checkCacheCapacity();
		
		final String cache_key = buildCacheKey(user_id, user_head);

		cacheUserHeadMap.put(cache_key, userHeadInfoVo);

	}

}
