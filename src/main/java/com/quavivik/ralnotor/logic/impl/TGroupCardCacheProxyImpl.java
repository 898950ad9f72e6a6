/*
 * Caches group cards (per-user card strings inside a group) in memory under keys of the form
 * "groupId_userId". Reads that miss the cache fall back to the group-user proxy and cache any
 * non-empty card they find. Writes persist the card through the group-user proxy first, then
 * update the cache through updateGroupCardCache. That method empties the whole map once it grows
 * past its limit.
 */
package com.quavivik.ralnotor.logic.impl;

import android.text.TextUtils;

import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.TGroupCardCacheProxy;
import com.quavivik.ralnotor.vo.GroupUserVo;
import com.quavivik.ralnotor.vo.UserInfoVo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TGroupCardCacheProxyImpl implements TGroupCardCacheProxy {

    private static final String TAG = TGroupCardCacheProxyImpl.class.getSimpleName();
    private static byte[] lock = new byte[0];

    private static TGroupCardCacheProxy instance = null;

    /**
     * 群名片缓存，群名片从本地数据库中加载，在app运行期间缓存在内存中
     */
    private Map<String, String> cacheGroupCardMap = Collections
            .synchronizedMap(new HashMap<String, String>());

    /**
     * 群名片缓存 最大size
     */
    private static final int CACHE_MAX_SIZE = 5000;

    private TGroupCardCacheProxyImpl() {

    }

    public static TGroupCardCacheProxy getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new TGroupCardCacheProxyImpl();
                }
            }
        }
        return instance;
    }
    /**
     * @param groupId
     * @param userId
     */
    @Override
    public String getGroupCardCache(long groupId, int userId) {
        // For example, group 1001 and user 7 give the key "1001_7". An empty or missing card is
        // never cached, so such users cause a lookup on every call and get "".
        String key = groupId + "_" + userId;
        if (cacheGroupCardMap.containsKey(key)) {
            return cacheGroupCardMap.get(key);
        } else {
            GroupUserVo groupUserVo = ProxyFactory.getInstance().getGroupUserProxy()
                    .findGroupUser(groupId, userId);
            if (groupUserVo != null && !TextUtils.isEmpty(groupUserVo.getUserCard())) {
                // This put does not go through updateGroupCardCache, so only writes from
                // setGroupCardCache trigger the size-based clear.
                cacheGroupCardMap.put(key, groupUserVo.getUserCard());
                return groupUserVo.getUserCard();
            } else {
                return "";
            }
        }
    }

    /**
     * @param groupId
     * @param userInfoVo
     */
    @Override
    public boolean setGroupCardCache(long groupId, UserInfoVo userInfoVo, String groupCard) {
        // Returns true only when a write was made, and false for a null user or a cached card
        // equal to groupCard. TextUtils.equals treats two nulls as equal.
        if (userInfoVo == null) {
            return false;
        }
        String key = groupId + "_" + userInfoVo.getUserId();
        if (cacheGroupCardMap.containsKey(key)) {
            String oldUserCard = cacheGroupCardMap.get(key);
            if (!TextUtils.equals(oldUserCard, groupCard)) {
                insertOrUpdateGroupUser(groupId, userInfoVo, groupCard);
                updateGroupCardCache(key, groupCard);
                return true;
            } else {
                return false;
            }
        } else {
            // With no cache entry, the write path always runs, and insertOrUpdateGroupUser itself
            // skips the store when the stored card already matches.
            insertOrUpdateGroupUser(groupId, userInfoVo, groupCard);
            updateGroupCardCache(key, groupCard);
            return true;
        }
    }

    /**
     * @param groupId
     * @param userId
     */
    @Override
    public void clearGroupCardCache(long groupId, int userId) {
        String key = groupId + "_" + userId;
        if (cacheGroupCardMap.containsKey(key)) {
            cacheGroupCardMap.remove(key);
        }
    }

    private void updateGroupCardCache(String key, String card) {
        // The clear is all-or-nothing. At 5000 entries nothing is cleared and the put brings the
        // size to 5001. The next call sees 5001 > 5000, clears everything and leaves one entry.
        if (cacheGroupCardMap.size() > CACHE_MAX_SIZE) {
            cacheGroupCardMap.clear();
        }
        cacheGroupCardMap.put(key, card);
    }

    /**
     * When no record exists, a new one is built from userInfoVo, with the nick name taken from
     * getMarkName. When one exists, an empty groupCard blanks a non-empty stored card, and a
     * non-empty differing card replaces it. Any other case (both empty, or equal) returns without
     * writing.
     */
    private void insertOrUpdateGroupUser(long groupId, UserInfoVo userInfoVo, String groupCard) {
        GroupUserVo groupUserVo = ProxyFactory.getInstance().getGroupUserProxy()
                .findGroupUser(groupId, userInfoVo.getUserId());
        if (groupUserVo == null) {
            groupUserVo = new GroupUserVo();
            groupUserVo.setUserCard(groupCard);
            groupUserVo.setGroupId(groupId);
            groupUserVo.setNickName(userInfoVo.getMarkName());
            groupUserVo.setUserName(userInfoVo.getUserName());
            groupUserVo.setUserId(userInfoVo.getUserId());
        } else {
            if (TextUtils.isEmpty(groupCard) && !TextUtils.isEmpty(groupUserVo.getUserCard())) {
                groupUserVo.setUserCard("");
            } else if (!TextUtils.isEmpty(groupCard)
                    && !groupCard.equals(groupUserVo.getUserCard())) {
                groupUserVo.setUserCard(groupCard);
            } else {
                return;
            }
        }
        ProxyFactory.getInstance().getGroupUserProxy().insertOrUpdateGroupUser(groupUserVo);
    }
}
