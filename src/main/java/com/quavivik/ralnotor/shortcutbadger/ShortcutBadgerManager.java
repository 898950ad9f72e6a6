/*
 * Keeps the launcher icon badge in line with an unread total. On most devices setBadger passes the
 * number straight to ShortcutBadger. For the one manufacturer matched through Build.MANUFACTURER,
 * the badge rides on posted notifications instead: the handle methods cache each notification by
 * id with its badge share, and setBadger adds any gap between the new total and the summed shares
 * to one cached notification and reposts it. clearNotification empties the cache and re-arms the
 * rule that the first new notification is cached without being reposted.
 */
package com.quavivik.ralnotor.shortcutbadger;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.quavivik.ralnotor.manager.ChatNotificationManager;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

public class ShortcutBadgerManager {

    //角标计数
    private int badgerCount = 0;

    /**
     * Above this total the generic path applies the count only until one call succeeds.
     */
    private static final int MAX_BADGER_COUNT = 100;

    private static ShortcutBadgerManager instance;

    private static byte[] lock = new byte[0];

    /**
     * Maps notification id to cached notification; as a ConcurrentHashMap its iterator has no
     * defined order, so the entry treated as first is not fixed.
     */
    private Map<Integer, CCNotification> mCacheNotificationMap = new ConcurrentHashMap<>();

    /**
     * True until the first new id is cached after construction or clearNotification; that first
     * entry is stored without reposting.
     */
    private boolean isFirstNotification = true;

    /**
     * Takes the result of applyCount for totals over MAX_BADGER_COUNT; nothing here resets it, so
     * after one success larger totals are no longer applied.
     */
    private boolean hasShowBadger = false;

    public static ShortcutBadgerManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ShortcutBadgerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: totals 3 then 3 again apply once; 0 or less resets the stored total and removes the
     * badge on every device.
     */
    public void setBadger(Context context, int num) {
        if (num > 0) {
            if (getBadgerCount() != num) {
                setBadgerCount(num);
                if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                    handleBadger(context, num);
                } else {
                    // 可兼容大部分设备
                    if (num <= MAX_BADGER_COUNT) {
                        ShortcutBadger.applyCount(context.getApplicationContext(), num);
                    } else {
                        if (!hasShowBadger) {
                            hasShowBadger = ShortcutBadger.applyCount(context.getApplicationContext(), num);
                        }
                    }
                }
            }
        } else {
            setBadgerCount(num);
            ShortcutBadger.removeCount(context.getApplicationContext());
        }
    }

    /**
     * Example: a total of 5 with cached shares 2 and 1 sums to 3, so the first entry from the
     * iterator gains 2 and is reposted; if the shares already reach the total or the cache is
     * empty, nothing changes.
     */
    private void handleBadger(Context context, int badgerCount) {
        //仅适用于Xiaomi
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            int sumBadge = 0;
            for (CCNotification mCacheNotification : mCacheNotificationMap.values()) {
                sumBadge = sumBadge + mCacheNotification.getBadgeNum();
            }
            int handleBadgerNum = badgerCount - sumBadge;
            if (handleBadgerNum > 0) {
                Iterator<Map.Entry<Integer, CCNotification>> iterator = mCacheNotificationMap.entrySet().iterator();
                if (iterator.hasNext()) {
                    Map.Entry<Integer, CCNotification> entry = iterator.next();
                    CCNotification ccNotification = entry.getValue();
                    ccNotification.setBadgeNum(ccNotification.getBadgeNum() + handleBadgerNum);
                    setBadgerForMiui(context, ccNotification.getNotification(), entry.getKey(), ccNotification.getBadgeNum());
                }
            }
        }
    }

    /**
     * Attaches the count to the notification through ShortcutBadger, then reposts it under the
     * same id so it replaces the shown one; a null NotificationManager skips the repost.
     */
    private void setBadgerForMiui(Context context, Notification notification, int notifyId, int badgerNum) {
        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        ShortcutBadger.applyNotification(context.getApplicationContext(), notification, badgerNum);
        if (manager != null) {
            manager.notify(notifyId, notification);
        }
    }

    /**
     * Example: id 7 first seen with 3 is cached with share 3, and if it is the first new id since
     * clearNotification it is not posted here; a later call for id 7 with 2 raises both counts to
     * 5 and reposts.
     */
    public void handleNotification(Context context, int notifyId, Notification curNotification, int originNum) {
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            if (mCacheNotificationMap.containsKey(notifyId)) {
                CCNotification cacheNotification = mCacheNotificationMap.get(notifyId);
                cacheNotification.setOriginNum(cacheNotification.getOriginNum() + originNum);
                cacheNotification.setBadgeNum(cacheNotification.getBadgeNum() + originNum);
                cacheNotification.setNotification(curNotification);
                setBadgerForMiui(context, curNotification, notifyId, cacheNotification.getBadgeNum());
            } else {
                CCNotification mCacheNotification = new CCNotification();
                mCacheNotification.setOriginNum(originNum);
                mCacheNotification.setBadgeNum(originNum);
                mCacheNotification.setNotification(curNotification);
                mCacheNotificationMap.put(notifyId, mCacheNotification);
                if (!isFirstNotification) {
                    setBadgerForMiui(context, curNotification, notifyId, originNum);
                } else {
                    isFirstNotification = false;
                }
            }
        }
    }

    /**
     * An id already cached is reposted with its unchanged share.
     */
    public void handleNonChatNotification(Context context, int notifyId, Notification curNotification) {
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            if (mCacheNotificationMap.containsKey(notifyId)) {
                CCNotification cacheNotification = mCacheNotificationMap.get(notifyId);
                cacheNotification.setOriginNum(cacheNotification.getOriginNum());
                cacheNotification.setBadgeNum(cacheNotification.getBadgeNum());
                cacheNotification.setNotification(curNotification);
                setBadgerForMiui(context, curNotification, notifyId, cacheNotification.getBadgeNum());
            } else {
                //当前登录状态如果并没保存以前的通知栏，比如重新登录后没有以前被挤掉的通知栏
                if (mCacheNotificationMap.size() == 0) {
                    CCNotification mCacheNotification = new CCNotification();
                    mCacheNotification.setOriginNum(1);
                    mCacheNotification.setBadgeNum(getBadgerCount());
                    mCacheNotification.setNotification(curNotification);
                    setBadgerForMiui(context, curNotification, notifyId, mCacheNotification.getBadgeNum());
                } else {
                    // Otherwise the new notification takes a share of 1 and the first cached entry
                    // gives up 1, so the summed badge stays the same; a cached share of 5 becomes
                    // 4.
                    CCNotification mCacheNotification = new CCNotification();
                    mCacheNotification.setOriginNum(1);
                    mCacheNotification.setBadgeNum(1);
                    mCacheNotification.setNotification(curNotification);
                    setBadgerForMiui(context, curNotification, notifyId, mCacheNotification.getBadgeNum());
                    Iterator<Map.Entry<Integer, CCNotification>> iterator = mCacheNotificationMap.entrySet().iterator();
                    if (iterator.hasNext()) {
                        Map.Entry<Integer, CCNotification> entry = iterator.next();
                        CCNotification ccNotification = entry.getValue();
                        int cacheBadgeNum = ccNotification.getBadgeNum() - 1;
                        ccNotification.setBadgeNum(cacheBadgeNum);
                        setBadgerForMiui(context, ccNotification.getNotification(), entry.getKey(), cacheBadgeNum);
                    }
                }
            }
        }
    }

    /**
     * Caches the notification with a share of 1 without posting it, replacing any entry already
     * under that id.
     */
    public void handleKickOffNotification(Context context, int notifyId, Notification curNotification) {
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            CCNotification mCacheNotification = new CCNotification();
            mCacheNotification.setOriginNum(1);
            mCacheNotification.setBadgeNum(1);
            mCacheNotification.setNotification(curNotification);
            mCacheNotificationMap.put(notifyId, mCacheNotification);
        }

    }


    /**
     * The stored total is not reset, so a following setBadger with the same total is still
     * skipped.
     */
    public void clearNotification() {
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            ChatNotificationManager.getInstance().cancelNotification();
            mCacheNotificationMap.clear();
            isFirstNotification = true;
        }
    }

    private void setBadgerCount(int badgerCount) {
        this.badgerCount = badgerCount;
    }

    private int getBadgerCount() {
        return this.badgerCount;
    }

}
