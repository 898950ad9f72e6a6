/*
 * Holds one cached notification with two counts: originNum, the count it was created with or
 * accumulated, and badgeNum, its share of the launcher badge, which ShortcutBadgerManager may
 * raise or lower separately.
 */
package com.quavivik.ralnotor.shortcutbadger;

import android.app.Notification;

public class CCNotification {
    private int originNum;
    private int badgeNum;
    private Notification notification;

    public int getOriginNum() {
        return originNum;
    }

    public void setOriginNum(int originNum) {
        this.originNum = originNum;
    }

    public int getBadgeNum() {
        return badgeNum;
    }

    public void setBadgeNum(int badgeNum) {
        this.badgeNum = badgeNum;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}
