/*
 * Caches buddy remark names in memory, keyed by buddy id, and fills them lazily from the user
 * table. setBuddyList fixes which ids are known and seeds each with an empty remark.
 * getBuddyRemark answers only for known ids and reads the stored mark name on first use.
 * setBuddyRemark, removeBuddy and clear change the map directly. One instance is shared through
 * getInstance.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.text.TextUtils;

import com.quavivik.ralnotor.business.logic.BuddyRemarkCacheProxy;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.model.business.UserInfoVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuddyRemarkCacheProxyImpl implements BuddyRemarkCacheProxy
{
    private static volatile BuddyRemarkCacheProxy instance = null;

    private static byte[] lock = new byte[0];

    private Map<Integer, String> buddyRemarkMap = new HashMap<Integer, String>();

    private BuddyRemarkCacheProxyImpl()
    {}

    /**
     * Uses double-checked locking on lock. Once set, the volatile instance is read without
     * locking, and the second null check stops two threads that both saw null from creating two
     * instances.
     */
    public static BuddyRemarkCacheProxy getInstance()
    {
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new BuddyRemarkCacheProxyImpl();
                }
            }
        }

        return instance;
    }

    @Override
    public String getBuddyRemark(int buddyId)
    {
        String remark = null;
        // Ids never seeded by setBuddyList or setBuddyRemark return null without a database read.
        if (!buddyRemarkMap.keySet().contains(buddyId))
        {
            return remark;
        }

        remark = buddyRemarkMap.get(buddyId);
        // An empty remark, such as the seed from setBuddyList, triggers a lookup of the user's
        // mark name. If that is also empty it is stored as is and looked up again on the next
        // call. If no user row exists, the empty string is returned.
        if (TextUtils.isEmpty(remark))
        {
            UserInfoVo userInfoVo = DaoFactoryUtils.getUserDao().findUser(buddyId);
            if (userInfoVo != null)
            {
                remark = userInfoVo.getMarkName();
                buddyRemarkMap.put(buddyId, remark);
            }
        }

        return remark;
    }

    @Override
    public void setBuddyList(List<Integer> buddyList)
    {
        buddyRemarkMap.clear();
        if (buddyList == null || buddyList.size() <= 0)
        {
            return;
        }

        int size = buddyList.size();
        for (int i = 0; i < size; i++)
        {
            buddyRemarkMap.put(buddyList.get(i), "");
        }
    }

    @Override
    public void removeBuddy(int buddyId)
    {
        if (buddyRemarkMap.keySet().contains(buddyId))
        {
            buddyRemarkMap.remove(buddyId);
        }
    }

    @Override
    public void setBuddyRemark(int buddyId, String remark)
    {
        buddyRemarkMap.put(buddyId, remark);
    }

    @Override
    public void clear()
    {
        buddyRemarkMap.clear();
    }

}
