/*
 * Keeps process-wide in-memory caches of the contact list, buddy online states, URL mapping rules
 * and per-group board status, all reached through one lazily created instance. Contact groups are
 * read from the buddy DAO, the buddy id set is rebuilt from them, and buddies are ordered by
 * online status and pinyin before the result is cached. Online states stored with put feed that
 * ordering. URL rules are parsed from JSON strings held by SystemContext, and board status entries
 * are merged in memory and written back to SystemContext. The three cached lists share
 * mReqDataLock, and the buddy id set has its own mLock.
 */
package com.quavivik.ralnotor.logic.impl;

import android.text.TextUtils;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.CacheProxy;
import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.module.tgroup.object.TGroupBoardHistoryStatusVo;
import com.quavivik.ralnotor.module.tgroup.util.UrlToSchemaMappingUtil;
import com.quavivik.ralnotor.vo.BuddyVo;
import com.quavivik.ralnotor.vo.ContactVo;
import com.quavivik.ralnotor.vo.UrlMappingParseVo;
import com.quavivik.ralnotor.vo.UrlMappingVo;
import com.quavivik.common.util.JSONUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class CacheProxyImpl implements CacheProxy {

    /**
     * 同步锁
     */
    private static byte[] lock = new byte[0];
    /**
     * Created on the first getInstance call. The zero-length array lock serves only as the monitor
     * for that creation.
     */
    private static CacheProxyImpl instance = null;

    /**
     * 用户在线状态<br>
     * key=buddyId, value=onlineStatus
     */
    private final Map<Integer, Integer> onLineStatusPool = new ConcurrentHashMap<Integer, Integer>();

    /**
     * Holds the id of every buddy found in the last contact load. updateBuddy rebuilds it and
     * isBuddy reads it, both under mLock, because a plain HashSet is not safe for concurrent use.
     */
    private final Set<Integer> buddyIdSet = new HashSet<Integer>();

    /** 请求通讯录数据本地缓存 */
    private List<ContactVo> cacheList = null;

    /** url匹配数据缓存 */
    private List<UrlMappingParseVo> urlMappingCache = null;

    /**
     * Board status per group, loaded lazily from SystemContext and written back to it on every
     * update. Guarded by mReqDataLock.
     */
    private List<TGroupBoardHistoryStatusVo> groupBoardStatusCache = null;

    /** 好友id集合锁 */
    private ReentrantLock mLock = new ReentrantLock();

    /**
     * Guards cacheList, urlMappingCache and groupBoardStatusCache. The lock is reentrant, so the
     * from-cache getters can call the loading methods, which lock it again, without deadlocking.
     */
    private ReentrantLock mReqDataLock = new ReentrantLock();

    /**
     * 私有 构造方法
     */
    private CacheProxyImpl() {
        super();
    }

    /**
     * 单例
     * 
     * @return
     */
    public static CacheProxyImpl getInstance() {
        // The second null check inside the synchronized block stops two racing first callers from
        // each building an instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CacheProxyImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    @Override
    public void put(final int buddyId, final int onlineStatus) {
        onLineStatusPool.put(buddyId, onlineStatus);
    }

    @Override
    public int get(final int buddyId, final int defaultOnlineStatus) {
        // For example, with no entry for buddy 7, get(7, 1) returns the caller's 1, and after
        // put(7, 10) it returns 10.
        if (onLineStatusPool.containsKey(buddyId)) {
            return onLineStatusPool.get(buddyId);
        }
        return defaultOnlineStatus;
    }

    /**
     * 获取通讯录数据
     * 
     * @param callback
     * @return
     */
    @Override
    public List<ContactVo> getContactList(final ProxyCallBack<List<ContactVo>> callback) {
        // 直接从本地数据库中读取
        List<ContactVo> contactList = DaoFactoryUtils.getBuddyDao().queryBuddyGroup();
        // A null DAO result leaves cacheList unchanged and reports null to the callback, so the
        // next cache read queries the database again.
        if (contactList == null) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return null;
        }

        // 更新buddyIdSet
        updateBuddy(contactList);

        // 为上面将要处理的ContactVo列表按拼音排序
        List<ContactVo> loContactList = sortContactListByPinyin(contactList);

        // The DAO read and the sort run before the lock is taken, and only the swap of the cached
        // reference is guarded.
        mReqDataLock.lock();
        try {
            cacheList = loContactList;
        } finally {
            mReqDataLock.unlock();
        }

        if (callback != null) {
            callback.onSuccess(loContactList);
        }
        return loContactList;
    }

    @Override
    public List<ContactVo> getContactListFromCache(final ProxyCallBack<List<ContactVo>> callback) {
        List<ContactVo> loContactList = null;
        mReqDataLock.lock();
        try {
            if (cacheList == null) {
                // On first use this loads from the database. The nested lock inside getContactList
                // succeeds because this thread already holds the lock.
                loContactList = getContactList(callback);
            } else {
                // 将本地缓存列表复制一份出来处理
                loContactList = sortContactListByPinyin(cacheList);
                // The callback runs while the lock is held, so it should not wait on another
                // thread that needs this cache.
                if (callback != null) {
                    callback.onSuccess(loContactList);
                }
            }
        } finally {
            mReqDataLock.unlock();
        }
        return loContactList;
    }

    @Override
    public List<UrlMappingParseVo> updateUrlMappingListCacheFromPreference(final ProxyCallBack<List<UrlMappingParseVo>> callback) {

        final List<UrlMappingParseVo> lo = loadLocalUrlMapping();
        // An empty parse result is treated like no result: the cache stays unset, so
        // getUrlMappingListFromCache retries the load on every call until at least one rule
        // parses.
        if (lo == null || lo.size() == 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return null;
        }

        mReqDataLock.lock();
        try {
            urlMappingCache = lo;
        } finally {
            mReqDataLock.unlock();
        }

        if (callback != null) {
            callback.onSuccess(urlMappingCache);
        }
        return urlMappingCache;
    }

    @Override
    public List<UrlMappingParseVo> getUrlMappingListFromCache(final ProxyCallBack<List<UrlMappingParseVo>> callback) {
        mReqDataLock.lock();
        try {
            if (urlMappingCache == null) {
                return updateUrlMappingListCacheFromPreference(callback);
            } else {
                if (callback != null) {
                    callback.onSuccess(urlMappingCache);
                }
                return urlMappingCache;
            }
        } finally {
            mReqDataLock.unlock();
        }
    }

    @Override
    public void updateGroupBoardStatusCache(final TGroupBoardHistoryStatusVo vo) {
        if (vo == null) {
            return;
        }
        mReqDataLock.lock();

        try {

            // Entries are matched by groupId. A match takes the new video id and board flag, so
            // this method never adds a second entry for a groupId that is already present.
            if (groupBoardStatusCache != null && groupBoardStatusCache.size() > 0) {
                boolean flag = true;
                for (TGroupBoardHistoryStatusVo vo2 : groupBoardStatusCache) {
                    if (vo2.getGroupId().equals(vo.getGroupId())) {
                        flag = false;
                        vo2.setHistoryVideoId(vo.getHistoryVideoId());
                        vo2.setBoardOpen(vo.isBoardOpen());
                        // The list is persisted here because the return below skips the save at
                        // the end of the try block.
                        SystemContext.getInstance().setGroupBoardStatusList(groupBoardStatusCache);
                        break;
                    }
                }
                if (!flag) {
                    return;
                }
                groupBoardStatusCache.add(vo);
            } else {
                // This branch runs when the cache is empty or not yet loaded. In the not-loaded
                // case, the list saved in SystemContext is replaced by this single entry unless
                // loadAllGroupBoardStatusCache ran first.
                groupBoardStatusCache = new ArrayList<TGroupBoardHistoryStatusVo>();
                groupBoardStatusCache.add(vo);
            }

            SystemContext.getInstance().setGroupBoardStatusList(groupBoardStatusCache);
        } finally {
            mReqDataLock.unlock();
        }
    }

    @Override
    public List<TGroupBoardHistoryStatusVo> loadAllGroupBoardStatusCache() {
        mReqDataLock.lock();
        try {
            // SystemContext is read only while nothing is cached. Later calls return the same
            // in-memory list, including entries added by updateGroupBoardStatusCache.
            if (groupBoardStatusCache == null) {
                groupBoardStatusCache = SystemContext.getInstance().getGroupBoardStatusList();
            }
        } finally {
            mReqDataLock.unlock();
        }

        return groupBoardStatusCache;
    }

    @Override
    public TGroupBoardHistoryStatusVo getGroupBoardStatus(final String groupId) {
        // Falls back to a new, empty vo when the cache is unset or has no matching groupId, so
        // callers get a non-null result.
        TGroupBoardHistoryStatusVo vo = new TGroupBoardHistoryStatusVo();
        mReqDataLock.lock();
        try {

            if (groupBoardStatusCache != null) {
                for (TGroupBoardHistoryStatusVo vo2 : groupBoardStatusCache) {
                    if (vo2.getGroupId().equals(groupId)) {
                        vo = vo2;
                        break;
                    }
                }
            }
        } finally {
            mReqDataLock.unlock();
        }

        return vo;

    }

    @Override
    public boolean isBuddy(int buddyId) {
        mLock.lock();
        try {
            return buddyIdSet.contains(buddyId);
        } finally {
            mLock.unlock();
        }
    }

    /**
     * 更新好友列表中的userinfo对象
     * 
     * @param listGroupUser
     */
    private void updateBuddy(final List<ContactVo> listGroupUser) {
        mLock.lock();
        try {
            // The set is cleared first so that buddies removed since the last load stop counting
            // for isBuddy. One DAO query per group then refills it.
            buddyIdSet.clear();
            for (ContactVo contactVo : listGroupUser) {
                List<BuddyVo> loBuddyVoList = DaoFactoryUtils.getBuddyDao().queryBuddy(contactVo.getGroupId());
                // A group whose buddy query returns null keeps its previous list and count and
                // adds no ids.
                if (loBuddyVoList != null) {
                    contactVo.setGroupNumber(loBuddyVoList.size());
                    contactVo.setList(loBuddyVoList);

                    for (BuddyVo buddyVo : loBuddyVoList) {
                        buddyIdSet.add(buddyVo.getBuddyId());
                    }
                }
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * 将loContactList里边的数据按照拼音的顺序进行排列
     * 
     * @param loContactList
     * @return
     */
    private List<ContactVo> sortContactListByPinyin(final List<ContactVo> loContactList) {
        // 检验集合是否为空
        if (loContactList == null) {
            return null;
        }

        // 结果集合
        List<ContactVo> loContactListAll = new ArrayList<ContactVo>();

        for (ContactVo contactVo : loContactList) {
            List<BuddyVo> loBuddyVoList = contactVo.getList();
            // Groups with a null or empty buddy list pass through unchanged, and their online
            // count is not touched.
            if (loBuddyVoList == null) {
                loContactListAll.add(contactVo);
            } else if (loBuddyVoList.size() == 0) {
                loContactListAll.add(contactVo);
            } else if (loBuddyVoList.size() == 1) {
                // A single buddy needs no sort, but its status is still refreshed from
                // onLineStatusPool so that the online count of 1 or 0 is current.
                final BuddyVo buddyVo = loBuddyVoList.get(0);
                buddyVo.setOnLineStatus(get(buddyVo.getBuddyId(), buddyVo.getOnLineStatus()));
                if (isOnLine(buddyVo.getOnLineStatus())) {
                    contactVo.setOnLineNumber(1);
                } else {
                    contactVo.setOnLineNumber(0);
                }
                loContactListAll.add(contactVo);
            } else {
                // Through the comparator, sorting also writes the pooled status into the BuddyVo
                // objects it compares, and the online count below reads those statuses. If the
                // sort fails, the error is printed and the list keeps whatever order it was left
                // in.
                try {
                    Collections.sort(loBuddyVoList, new ContactComparator());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<BuddyVo> loBuddyVoOnLineList = new ArrayList<BuddyVo>();
                final int count = loBuddyVoList.size();
                for (int i = 0; i < count; i++) {
                    BuddyVo buddyVo = loBuddyVoList.get(i);
                    if (isOnLine(buddyVo.getOnLineStatus())) {
                        loBuddyVoOnLineList.add(buddyVo);
                    }
                }
                contactVo.setOnLineNumber(loBuddyVoOnLineList.size());
                contactVo.setList(loBuddyVoList);
                loContactListAll.add(contactVo);
            }
        }

        return loContactListAll;
    }

    /**
     * 按在线状态和拼音将BuddyVo对象进行比较的类
     */
    private class ContactComparator implements Comparator<BuddyVo> {
        @Override
        public int compare(final BuddyVo buddyLeft, final BuddyVo buddyRight) {

            // Both sides first take the pooled status, so the order reflects put calls made after
            // the buddies were loaded.
            buddyLeft.setOnLineStatus(get(buddyLeft.getBuddyId(), buddyLeft.getOnLineStatus()));
            buddyRight.setOnLineStatus(get(buddyRight.getBuddyId(), buddyRight.getOnLineStatus()));
            // 状态10排在最前
            if (buddyLeft.getOnLineStatus() == 10
                    && buddyRight.getOnLineStatus() != 10) {
                return -1;
            }

            if (buddyLeft.getOnLineStatus() != 10
                    && buddyRight.getOnLineStatus() == 10) {
                return 1;
            }
            // Status 10 ranks ahead of every other value, and other statuses follow in ascending
            // order. For example, statuses 2, 10 and 0 sort as 10, 0, 2.
            int compared = buddyLeft.getOnLineStatus() - buddyRight.getOnLineStatus();
            if (compared == 0) {

                // Ties fall back to pinyin, with an empty or null pinyin placed after any
                // non-empty one. For example, two status-0 buddies with pinyin b and a sort as a,
                // then b.
                if (TextUtils.isEmpty(buddyLeft.getPinyin()) && TextUtils.isEmpty(buddyRight.getPinyin())) {
                    compared = 0;
                } else if (TextUtils.isEmpty(buddyLeft.getPinyin())) {
                    compared = 1;
                } else if (TextUtils.isEmpty(buddyRight.getPinyin())) {
                    compared = -1;
                } else {
                    compared = buddyLeft.getPinyin().compareTo(buddyRight.getPinyin());
                }
            }
            return compared;
        }
    }

    /**
     * 是否在线
     * 
     * @param onlineStatus
     * @return
     */
    private boolean isOnLine(final int onlineStatus) {
        // Only these five status values count toward a group's online number, and any other value
        // counts as offline.
        return onlineStatus == 0 || onlineStatus == 2
                || onlineStatus == 3 || onlineStatus == 4
                || onlineStatus == 10;
    }

    /**
     * 从sp中获取url可匹配配置
     * 
     * @return
     */
    private List<UrlMappingParseVo> loadLocalUrlMapping() {
        List<UrlMappingParseVo> loResult = new ArrayList<UrlMappingParseVo>();
        // Each stored JSON string becomes one UrlMappingVo, and a second pass parses the rules
        // from their web URLs.
        final List<String> urlMappingJSONList = SystemContext.getInstance().getUrlMappingList();
        List<UrlMappingVo> loUrlMappingVoList = new ArrayList<UrlMappingVo>();
        for (String jsonEntity : urlMappingJSONList) {
            UrlMappingVo jsonVo = JSONUtils.fromJsonString(jsonEntity, UrlMappingVo.class);
            loUrlMappingVoList.add(jsonVo);
        }

        // 对各个参数进行解析
        for (UrlMappingVo urlMappingVo : loUrlMappingVoList) {
            UrlMappingParseVo loUrlMappingParseVo = UrlToSchemaMappingUtil.parseUrlMappingRule(urlMappingVo.getWebUrl());
            // Rules the parser cannot handle are dropped rather than failing the whole load.
            if (loUrlMappingParseVo == null) {
                continue;
            }
            loUrlMappingParseVo.setUrlMappingVo(urlMappingVo);
            loResult.add(loUrlMappingParseVo);
        }

        return loResult;
    }

}
