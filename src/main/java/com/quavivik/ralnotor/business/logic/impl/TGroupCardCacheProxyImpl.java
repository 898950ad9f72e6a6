/*
 * Keeps an in-memory map from a "groupId_userId" key to that user's card string, in front of the
 * group-user proxy from ProxyFactory. Reads fill the map from that proxy on a miss. Single-user
 * writes update the stored group user first and then the map. List writes update the map entry by
 * entry, then store the whole list in one call. The map is a synchronized HashMap held by the
 * single instance, and it is emptied completely once it grows past CACHE_MAX_SIZE.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupCardCacheProxy;
import com.quavivik.ralnotor.model.business.GroupUserVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TGroupCardCacheProxyImpl implements TGroupCardCacheProxy
{
    private static final String TAG = "TGroupCardCacheProxyImpl";

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile TGroupCardCacheProxy instance = null;
    private static final int CACHE_MAX_SIZE = 5000;
    private static byte[] lock = new byte[0];
    /**
     * The synchronized wrapper makes each single get, put or remove atomic. A containsKey followed
     * by get or put is still two separate steps.
     */
    private Map<String, String> cacheGroupCardMap = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * 构造
     */
    private TGroupCardCacheProxyImpl()
    {

    }

    /**
     * 获取实例
     *
     * @return TGroupCardCacheProxy
     */
    public static TGroupCardCacheProxy getInstance()
    {
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new TGroupCardCacheProxyImpl();
                }
            }
        }

        return instance;
    }

    @Override
    public String getGroupCardCache(long groupId, int userId)
    {
        // Example key: group 12 and user 7 give "12_7". Every method here builds the key this same
        // way, so lookups and writes stay aligned.
        String cacheKey = groupId + "_" + userId;
        if (cacheGroupCardMap.containsKey(cacheKey))
        {
            return cacheGroupCardMap.get(cacheKey);
        }
        else
        {
            GroupUserVo userVo = ProxyFactory.getInstance().getGroupUserProxy().findGroupUser(groupId, userId);
            // Only a non-empty card is cached. A missing user or an empty card returns "" without
            // caching, so the next call for that key asks the group-user proxy again.
            if (userVo != null && !TextUtils.isEmpty(userVo.getUserCard()))
            {
                // This put goes straight to the map, without the size check in putGroupCardCache.
                cacheGroupCardMap.put(cacheKey, userVo.getUserCard());
                return userVo.getUserCard();
            }
            else
            {
                return "";
            }
        }
    }

    @Override
    public boolean setGroupCardCache(long groupId, UserInfoVo user, String tGroupCard)
    {
        if (user == null)
        {
            return false;
        }
        // Returns true when the key was absent or the cached card differs. An equal cached value,
        // compared null-safely by TextUtils.equals, leaves both the store and the map untouched.
        boolean isUpdate = false;
        String cacheKey = groupId + "_" + user.getUserId();
        if (cacheGroupCardMap.containsKey(cacheKey))
        {
            String cacheNickName = cacheGroupCardMap.get(cacheKey);
            if (!TextUtils.equals(cacheNickName, tGroupCard))
            {
                isUpdate = true;
                // The store is written before the map. insertOrUpdateGroupUser may still skip its
                // write when the stored card already matches.
                insertOrUpdateGroupUser(groupId, user, tGroupCard);
                putGroupCardCache(cacheKey, tGroupCard);
            }
        }
        else
        {
            isUpdate = true;
            insertOrUpdateGroupUser(groupId, user, tGroupCard);
            putGroupCardCache(cacheKey, tGroupCard);
        }

        return isUpdate;
    }

    @Override
    public void setGroupCardCache(List<GroupUserVo> groupUserList)
    {
        if (groupUserList == null || groupUserList.size() == 0)
        {
            return;
        }

        for (int i = 0, count = groupUserList.size(); i < count; i++)
        {
            GroupUserVo userVo = groupUserList.get(i);
            // userId is narrowed from long to int so the key has the same form as in the other
            // methods.
            updateGroupCardCache(userVo.getGroupId(), (int) userVo.getUserId(), userVo.getUserCard());
        }

        // The whole list is persisted in one call after the map is updated, with no per-entry
        // comparison against stored values.
        ProxyFactory.getInstance().getGroupUserProxy().insertOrUpdateGroupUser(groupUserList);
    }

    private void updateGroupCardCache(long groupId, int userId, String card)
    {
        String cacheKey = groupId + "_" + userId;
        if (cacheGroupCardMap.containsKey(cacheKey))
        {
            String cacheNickName = cacheGroupCardMap.get(cacheKey);
            if (!TextUtils.equals(cacheNickName, card))
            {
                putGroupCardCache(cacheKey, card);
            }
        }
        else
        {
            putGroupCardCache(cacheKey, card);
        }
    }

    @Override
    public void clearGroupCardCache(long groupId, int userId)
    {
        String cacheKey = groupId + "_" + userId;
        if (cacheGroupCardMap.containsKey(cacheKey))
        {
            // Only the map entry goes. The stored group user keeps its card, so the next
            // getGroupCardCache reloads it from the proxy.
            cacheGroupCardMap.remove(cacheKey);
        }
    }

    private void putGroupCardCache(String key, String tGroupCard)
    {
        // Clearing happens only when size exceeds 5000. At 5000 entries a put makes 5001; the next
        // put empties the map and leaves one entry.
        if (cacheGroupCardMap.size() > CACHE_MAX_SIZE)
        {
            cacheGroupCardMap.clear();
        }

        cacheGroupCardMap.put(key, tGroupCard);
    }

    private void insertOrUpdateGroupUser(long groupId, UserInfoVo user, String tGroupCard)
    {
        // 比较数据库中此人名片
        GroupUserVo groupUserVo = ProxyFactory.getInstance().getGroupUserProxy().findGroupUser(groupId, user.getUserId());
        // With no stored record, a new one is built from the user's fields and the card, with
        // groupId narrowed to int.
        if (groupUserVo == null)
        {
            groupUserVo = new GroupUserVo();
            groupUserVo.setUserCard(tGroupCard);
            groupUserVo.setGroupId((int) groupId);
            groupUserVo.setNickName(user.getMarkName());
            groupUserVo.setUserName(user.getUserName());
            groupUserVo.setUserId(user.getUserId());
        }
        else
        {
            // For an existing record, an empty new card clears a non-empty stored card, and a
            // non-empty different card replaces it. Otherwise (both empty, or equal) the method
            // returns without writing.
            if (TextUtils.isEmpty(tGroupCard) && !TextUtils.isEmpty(groupUserVo.getUserCard()))
            {
                groupUserVo.setUserCard("");
            }
            else
            {
                if (!TextUtils.isEmpty(tGroupCard) && !tGroupCard.equals(groupUserVo.getUserCard()))
                {
                    groupUserVo.setUserCard(tGroupCard);
                }
                else
                {
                    return;
                }
            }
        }

        ProxyFactory.getInstance().getGroupUserProxy().insertOrUpdateGroupUser(groupUserVo);
    }
}
