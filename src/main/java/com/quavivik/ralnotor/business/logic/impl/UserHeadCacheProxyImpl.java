/*
 * Keeps an in-memory cache of user avatar info keyed by user id and width, and falls back first to
 * the locally stored user record and then to a remote fetch. Single lookups share one remote
 * request per user id by queuing every waiting callback in userHeadRequestCallback and answering
 * them all when the response arrives. List lookups split the ids three ways: ids already cached,
 * ids whose local record has an avatar, and the rest, which are fetched together in one remote
 * batch. Avatar URLs registered through replaceUserAvatar take the place of the stored or fetched
 * ones on most paths. Remote results are written into the cache and persisted to the local store.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.UserHeadCacheProxy;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserHeadCacheProxyImpl implements UserHeadCacheProxy {

    private static final String TAG = "UserHeadCacheProxyImpl";

    /**
     * volatile makes a fully constructed instance visible to threads that read it outside the
     * synchronized block in getInstance.
     */
    private static volatile UserHeadCacheProxyImpl instance;

    /**
     * The zero-length array is used only as a monitor for creating the singleton.
     */
    private static byte[] lock = new byte[0];

    /**
     * Once the cache holds more than this many entries, the whole map is cleared before the next
     * insert; there is no per-entry eviction.
     */
    private static final int CACHE_MAX_SIZE = 10000;
    /**
     * A width of 0 is replaced by this default everywhere, and entries stored at this width are
     * also copied under the small-width key.
     */
    private static final int DEFAULT_USER_HEAD = 200;
    private static final int SMALL_USER_HEAD = 96;

    // 缓存内存中用户头像
    private Map<String, UserHeadInfoVo> cacheUserHeadMap = new ConcurrentHashMap<String, UserHeadInfoVo>();

    // 当正在请求用户头像信息时回调
    private Map<Integer, CopyOnWriteArrayList<ProxyCallBack<UserHeadInfoVo>>> userHeadRequestCallback = new ConcurrentHashMap<Integer, CopyOnWriteArrayList<ProxyCallBack<UserHeadInfoVo>>>();

    // 替换用户头像，key为userId，value为url
    private Map<Integer, String> replaceAvatarMap = new ConcurrentHashMap<Integer, String>();

    private UserHeadCacheProxyImpl() {

    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static UserHeadCacheProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserHeadCacheProxyImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void getSmallUserHeadInfo(int userId, boolean isHttp, final ProxyCallBack<UserHeadInfoVo> callBack) {
        getUserHeadInfo(userId, SMALL_USER_HEAD, isHttp, callBack);
    }

    @Override
    public void getUserHeadInfo(int userId, int width, boolean isHttp, final ProxyCallBack<UserHeadInfoVo> callBack) {
        // With width 0, user 7 is looked up under the key "7_200".
        if (width == 0) {
            width = DEFAULT_USER_HEAD;
        }

        if (isHttp) {
            // 需要从远端获取
            getUserHeadFromHttp(userId, width, callBack);
        } else {
            String cacheKey = buildCacheKey(userId, width);
            // When callBack is null, a cached entry is not returned; the call goes on to the
            // local-store lookup below.
            if (cacheUserHeadMap.containsKey(cacheKey) && callBack != null) {
                callBack.onSuccess(cacheUserHeadMap.get(cacheKey));
            } else {
                // The local record is used only when its avatar is non-empty; otherwise the avatar
                // is requested remotely.
                UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser(userId);
                if (userInfoVo != null && !TextUtils.isEmpty(userInfoVo.getAvatar())) {
                    UserHeadInfoVo userHeadInfoVo = buildUserHeadInfo(userInfoVo);
                    putUserHeadInfoIntoCache(userId, width, userHeadInfoVo);
                    if (callBack != null) {
                        callBack.onSuccess(userHeadInfoVo);
                    }
                } else {
                    getUserHeadFromHttp(userId, width, callBack);
                }
            }
        }
    }

    @Override
    public void getSmallUserHeadInfoList(List<Integer> userIds, final ProxyCallBack<List<UserHeadInfoVo>> callBack) {
        // 96 is the same value as SMALL_USER_HEAD.
        getUserHeadInfoList(userIds, 96, callBack);
    }

    @Override
    public void getUserHeadInfoList(List<Integer> userIds, int width, final ProxyCallBack<List<UserHeadInfoVo>> callBack) {
        if (width == 0) {
            width = DEFAULT_USER_HEAD;
        }

        List<UserHeadInfoVo> userHeadInfoVoList = new ArrayList<UserHeadInfoVo>();
        List<Integer> requestUserIds = new ArrayList<Integer>();
        // Each id either adds its cached entry to the result list or is kept in requestUserIds for
        // the database and remote stages.
        for (int index = 0; index < userIds.size(); index++) {
            // 获取缓存
            int userId = userIds.get(index);
            String cacheKey = buildCacheKey(userId, width);
            if (cacheUserHeadMap.containsKey(cacheKey)) {
                UserHeadInfoVo userHeadInfoVo = cacheUserHeadMap.get(cacheKey);
                if (userHeadInfoVo != null) {
                    // The override is written into the cached object itself, so the cache keeps
                    // the replaced URL for later reads.
                    if (replaceAvatarMap.containsKey(userHeadInfoVo.getUserId())) {
                        userHeadInfoVo.setAvatarUrl(replaceAvatarMap.get(userHeadInfoVo.getUserId()));
                    }
                }
                userHeadInfoVoList.add(cacheUserHeadMap.get(cacheKey));
            } else {
                requestUserIds.add(userIds.get(index));
            }
        }

        // 获取数据库
        List<String> dbUserIds = LogicVoConvertUtils.convertUserIdList(requestUserIds);
        // The ids are converted to strings for the query, but the result map is keyed by Integer
        // user id.
        Map<Integer, UserInfoVo> userInfoVoMap = ProxyFactory.getInstance().getUserProxy().queryUserList(dbUserIds);
        if (userInfoVoMap != null && userInfoVoMap.size() > 0) {
            for (Integer userId : userInfoVoMap.keySet()) {
                UserInfoVo userInfoVo = userInfoVoMap.get(userId);
                if (userInfoVo != null && !TextUtils.isEmpty(userInfoVo.getAvatar())) {
                    UserHeadInfoVo userHeadInfoVo = buildUserHeadInfo(userInfoVo);
                    putUserHeadInfoIntoCache(userInfoVo.getUserId(), width, userHeadInfoVo);
                    // The cast selects remove(Object), which removes the id value; with a plain
                    // int, an id of 5 would instead remove the element at index 5.
                    requestUserIds.remove((Integer) userInfoVo.getUserId());
                    userHeadInfoVoList.add(userHeadInfoVo);
                }
            }
        }

        // Ids still unresolved go to one remote batch, and the entries found so far are passed
        // along so the callback receives the combined list.
        if (requestUserIds.size() > 0) {
        	getUserHeadListFromHttp(userHeadInfoVoList, requestUserIds, width, callBack);
        } else if (callBack != null) {
            callBack.onSuccess(userHeadInfoVoList);
        }
    }

    private void getUserHeadFromHttp(final int userId, final int width, final ProxyCallBack<UserHeadInfoVo> callBack) {
        boolean requesting;
        // Checking and registering under one lock makes sure only the first caller for a user id
        // starts a request; later callers only append their callback.
        synchronized (userHeadRequestCallback) {
            requesting = userHeadRequestCallback.containsKey(userId);
            if (requesting) {
                // 正在请求中，不需要做重复操作
                userHeadRequestCallback.get(userId).add(callBack);
            } else {
                // The key was just found absent under the lock, so this get returns null and a new
                // list is created.
                CopyOnWriteArrayList<ProxyCallBack<UserHeadInfoVo>> callBackList = userHeadRequestCallback.get(userId);
                if (callBackList == null) {
                    callBackList = new CopyOnWriteArrayList<ProxyCallBack<UserHeadInfoVo>>();
                }
                callBackList.add(callBack);
                userHeadRequestCallback.put(userId, callBackList);
            }
        }
        // The remote call is made outside the lock, so callers queuing more callbacks are not
        // blocked by the request.
        if (!requesting) {
            // 不在请求状态，走请求逻辑
            ProxyFactory.getInstance().getPersonProxy().getUserHead(userId, width, new ProxyCallBack<UserHeadInfoVo>() {
                @Override
                public void onSuccess(UserHeadInfoVo userHeadInfoVo) {
                    // A null result is sent as null to every queued callback, and nothing is
                    // cached or persisted.
                    if (userHeadInfoVo == null) {
                        CopyOnWriteArrayList<ProxyCallBack<UserHeadInfoVo>> pendingList;
                        synchronized (userHeadRequestCallback) {
                            pendingList = userHeadRequestCallback.remove(userId);
                        }
                        if (pendingList != null) {
                            for (ProxyCallBack<UserHeadInfoVo> proxyCallback : pendingList) {
                                if (proxyCallback != null) {
                                    proxyCallback.onSuccess(null);
                                }
                            }
                        }
                        return;
                    }

                    // The override is applied before caching, so both the cache and the callbacks
                    // see the replaced URL.
                    if (replaceAvatarMap.containsKey(userHeadInfoVo.getUserId())) {
                        userHeadInfoVo.setAvatarUrl(replaceAvatarMap.get(userHeadInfoVo.getUserId()));
                    }
                    // The cache entry uses the user id from the response, while the pending
                    // callbacks are looked up by the requested userId.
                    putUserHeadInfoIntoCache(userHeadInfoVo.getUserId(), width, userHeadInfoVo);
                    CopyOnWriteArrayList<ProxyCallBack<UserHeadInfoVo>> callBackList;
                    // Taking and removing the list under the lock means a callback added after
                    // this point starts a fresh request instead of being lost in a drained list.
                    synchronized (userHeadRequestCallback) {
                        callBackList = userHeadRequestCallback.get(userId);
                        userHeadRequestCallback.remove(userId);
                    }
                    if (callBackList != null) {
                        int size = callBackList.size();
                        for (int index = 0; index < size; index++) {
                            ProxyCallBack<UserHeadInfoVo> proxyCallback = callBackList.get(index);
                            if (proxyCallback != null) {
                                proxyCallback.onSuccess(userHeadInfoVo);
                            }
                        }
                    }
                    // The avatar is persisted so a later lookup that does not force HTTP can find
                    // it in the local store.
                    UserInfoVo userInfoVo = buildUserInfo(userHeadInfoVo);
                    if (userInfoVo != null) {
                        ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userInfoVo);
                    }
                }

                @Override
                public void onFailure(Integer code, String msg) {
                    // Removing the entry lets the next call for this user retry the remote
                    // request; every queued callback gets the same code and message.
                    CopyOnWriteArrayList<ProxyCallBack<UserHeadInfoVo>> callBackList;
                    synchronized (userHeadRequestCallback) {
                        callBackList = userHeadRequestCallback.get(userId);
                        userHeadRequestCallback.remove(userId);
                    }
                    if (callBackList != null) {
                        int size = callBackList.size();
                        for (int index = 0; index < size; index++) {
                            ProxyCallBack<UserHeadInfoVo> proxyCallback = callBackList.get(index);
                            if (proxyCallback != null) {
                                proxyCallback.onFailure(code, msg);
                            }
                        }
                    }
                }
            });
        }
    }

    private void getUserHeadListFromHttp(final List<UserHeadInfoVo> requestSuccessList, final List<Integer> requestUserIds, final int width, final ProxyCallBack<List<UserHeadInfoVo>> callBack) {
        ProxyFactory.getInstance().getPersonProxy().getUserHead(requestUserIds, width, new ProxyCallBack<List<UserHeadInfoVo>>() {
            @Override
            public void onSuccess(List<UserHeadInfoVo> userHeadInfoVos) {
                // Overrides are applied to the remote results before they are delivered, persisted
                // or cached.
                for (UserHeadInfoVo userHeadInfoVo : userHeadInfoVos) {
                    if (userHeadInfoVo == null) {
                        continue;
                    }

                    if (replaceAvatarMap.containsKey(userHeadInfoVo.getUserId())) {
                        userHeadInfoVo.setAvatarUrl(replaceAvatarMap.get(userHeadInfoVo.getUserId()));
                    }
                }

                if (callBack != null) {
                    // In the merged list, cached and database entries come first, followed by the
                    // remote ones in response order.
                    if (requestSuccessList != null && requestSuccessList.size() > 0) {
                        List<UserHeadInfoVo> currentFinalList = new ArrayList<UserHeadInfoVo>();
                        currentFinalList.addAll(requestSuccessList);
                        currentFinalList.addAll(userHeadInfoVos);
                        callBack.onSuccess(currentFinalList);
                    } else {
                        callBack.onSuccess(userHeadInfoVos);
                    }
                }

                List<UserInfoVo> userInfoVoList = buildUserInfoList(userHeadInfoVos);
                if (userInfoVoList != null && userInfoVoList.size() > 0) {
                    ProxyFactory.getInstance().getUserProxy().batchInsertUserInfoVoList(userInfoVoList);
                }

                // Only missing keys are filled, so an entry already cached for that user and
                // width, for example by a concurrent single lookup, is kept.
                for (int index = 0; index < userHeadInfoVos.size(); index++) {
                    UserHeadInfoVo userHeadInfoVo = userHeadInfoVos.get(index);
                    if (userHeadInfoVo == null) {
                        continue;
                    }
                    String cacheKey = buildCacheKey(userHeadInfoVo.getUserId(), width);
                    if (!cacheUserHeadMap.containsKey(cacheKey)) {
                        putUserHeadInfoIntoCache(userHeadInfoVo.getUserId(), width, userHeadInfoVo);
                    }
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                if (callBack != null) {
                    // When some entries were found locally, a remote failure still ends in
                    // onSuccess with those entries; onFailure is used only when nothing was found.
                    if (requestSuccessList != null && requestSuccessList.size() > 0) {
                        callBack.onSuccess(requestSuccessList);
                    } else {
                        callBack.onFailure(code, msg);
                    }
                }
            }
        });
    }

    /**
     * Returns null for null or empty input and skips null elements, so the result can be shorter
     * than the input.
     */
    private List<UserInfoVo> buildUserInfoList(List<UserHeadInfoVo> userHeadInfoVos) {
        if (userHeadInfoVos == null || userHeadInfoVos.size() == 0) {
            return null;
        }

        List<UserInfoVo> userInfoVoList = new ArrayList<UserInfoVo>();
        for (UserHeadInfoVo userHeadInfoVo : userHeadInfoVos) {
            if (userHeadInfoVo == null) {
                continue;
            }
            UserInfoVo userInfoVo = new UserInfoVo();
            userInfoVo.setUserId(userHeadInfoVo.getUserId());
            userInfoVo.setAvatar(userHeadInfoVo.getAvatarUrl());
            userInfoVoList.add(userInfoVo);
        }
        return userInfoVoList;
    }

    private UserInfoVo buildUserInfo(UserHeadInfoVo userHeadInfoVo) {
        if (userHeadInfoVo == null) {
            return null;
        }
        
        UserInfoVo userInfoVo = new UserInfoVo();
        userInfoVo.setUserId(userHeadInfoVo.getUserId());
        userInfoVo.setAvatar(userHeadInfoVo.getAvatarUrl());
        return userInfoVo;
    }

    /**
     * A registered override takes precedence over the avatar stored in the user record.
     */
    private UserHeadInfoVo buildUserHeadInfo(UserInfoVo userInfoVo) {
        if (userInfoVo == null) {
            return null;
        }

        UserHeadInfoVo userHeadInfoVo = new UserHeadInfoVo();
        userHeadInfoVo.setUserId(userInfoVo.getUserId());
        if (replaceAvatarMap.containsKey(userInfoVo.getUserId())) {
            userHeadInfoVo.setAvatarUrl(replaceAvatarMap.get(userInfoVo.getUserId()));
        } else {
            userHeadInfoVo.setAvatarUrl(userInfoVo.getAvatar());
        }
        return userHeadInfoVo;
    }

    @Override
    public void setUserHeadInfo(int userId, int width, UserHeadInfoVo userHeadInfoVo) {
        if (width == 0) {
            width = DEFAULT_USER_HEAD;
        }
        putUserHeadInfoIntoCache(userId, width, userHeadInfoVo);
        UserInfoVo userInfoVo = buildUserInfo(userHeadInfoVo);
        if (userInfoVo != null) {
            ProxyFactory.getInstance().getUserProxy().insertOrUpdateUser(userInfoVo);
        }
    }

    @Override
    public UserHeadInfoVo getUserHeadInfoFromCache(int userId, int width) {
        if (width == 0) {
            width = DEFAULT_USER_HEAD;
        }
        String cacheKey = buildCacheKey(userId, width);
        if (cacheUserHeadMap.containsKey(cacheKey)) {
            return cacheUserHeadMap.get(cacheKey);
        }

        if (width != DEFAULT_USER_HEAD) {
            String defaultCacheKey = buildCacheKey(userId, DEFAULT_USER_HEAD);
            if (cacheUserHeadMap.containsKey(defaultCacheKey)) {
                return cacheUserHeadMap.get(defaultCacheKey);
            }
        }
        return null;
    }

    @Override
    public void replaceUserAvatar(int userId, String avatarUrl) {
        // An empty URL is ignored and leaves any override already stored in place.
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }

        replaceAvatarMap.put(userId, avatarUrl);
    }

    @Override
    public void syncUserHeadInfoIntoCache(int userId, int width, String avatarUrl) {
        // Builds a minimal record and delegates to setUserHeadInfo, which applies the width-0
        // default and persists it.
        UserHeadInfoVo userHeadInfoVo = new UserHeadInfoVo();
        userHeadInfoVo.setAvatarUrl(avatarUrl);
        userHeadInfoVo.setUserId(userId);
        setUserHeadInfo(userId, width, userHeadInfoVo);
    }

    private void checkCacheCapacity() {
    	// The map is emptied completely, so every user's entry must be loaded again afterwards.
    	if (cacheUserHeadMap.size() > CACHE_MAX_SIZE) {
            cacheUserHeadMap.clear();
        }
    }

    private String buildCacheKey(int userId, int width) {
        // User 42 at width 96 gives the key "42_96".
        return userId + "_" + width;
    }

    private void putUserHeadInfoIntoCache(int userId, int width, UserHeadInfoVo userHeadInfoVo) {
        // The capacity check runs before the insert, so a clear never removes the entry being
        // added.
        checkCacheCapacity();
        String cacheKey = buildCacheKey(userId, width);
        cacheUserHeadMap.put(cacheKey, userHeadInfoVo);
        // A default-size entry also serves small-size lookups, but a small entry is not copied up
        // to the default key.
        if (width == DEFAULT_USER_HEAD) {
            String smallCacheKey = buildCacheKey(userId, SMALL_USER_HEAD);
            cacheUserHeadMap.put(smallCacheKey, userHeadInfoVo);
        }
    }
}
