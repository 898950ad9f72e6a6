package com.quavivik.ui.notification;

import android.app.PendingIntent;

import junit.framework.Assert;

/**
 * Notification
 */
public class ProgressNotificationConfig extends NotificationConfig<ProgressNotificationConfig> {
    /**
     * NotificationFactory reads these public fields directly. The setters only assign, so the
     * order of chained calls does not matter.
     */
    public CharSequence title;
    public CharSequence content;
    public CharSequence progressDetailInfo;
    public CharSequence ticker;
    public int iconResId;
    /**
     * Defaults to 100 so that progress reads as a percentage when no max is given.
     */
    public int progressMax = 100;
    public int progress;
    public PendingIntent contentIntent;
    public PendingIntent deleteIntent;
    public boolean hasSound;

    /**
     * Instances come only from create().
     */
    private ProgressNotificationConfig() {
    }

    public static ProgressNotificationConfig create() {
        return new ProgressNotificationConfig();
    }

    /**
     * 设置标题，不可空
     *
     * @param title title
     * @return ProgressNotificationConfig
     */
    public ProgressNotificationConfig title(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * 设置内容，不可空
     *
     * @param content content
     * @return ProgressNotificationConfig
     */
    public ProgressNotificationConfig content(CharSequence content) {
        this.content = content;
        return this;
    }

    public ProgressNotificationConfig progressDetailInfo(CharSequence progressDetailInfo) {
        this.progressDetailInfo = progressDetailInfo;
        return this;
    }

    /**
     * 设置冒泡信息，可空
     *
     * @param ticker ticker
     * @return ProgressNotificationConfig
     */
    public ProgressNotificationConfig ticker(CharSequence ticker) {
        this.ticker = ticker;
        return this;
    }

    /**
     * 设置图标，可空
     * <p>
     * 小于等于0时使用默认图标
     *
     * @param res icon resource id
     * @return ProgressNotificationConfig
     */
    public ProgressNotificationConfig icon(int res) {
        this.iconResId = res;
        return this;
    }

    /**
     * 设置最大进度，可空
     * <p>
     * 默认100
     *
     * @param progressMax 最大进度
     * @return ProgressNotificationConfig
     */
    public ProgressNotificationConfig progressMax(int progressMax) {
        // Rejects 0 and negatives with an AssertionFailedError, keeping the percentage division in
        // NotificationFactory meaningful. This holds only when the value is set through this
        // method, not by writing the field.
        Assert.assertTrue("max should > 0", progressMax > 0);
        this.progressMax = progressMax;
        return this;
    }

    /**
     * 设置当前进度，可空
     *
     * @param progress progress
     * @return ProgressNotificationConfig
     */
    public ProgressNotificationConfig progress(int progress) {
        // There is no range check: progress 150 with max 100 is shown as "150%".
        this.progress = progress;
        return this;
    }

    /**
     * 设置点击后的Intent，可空
     * <p>
     * 如果不设置点击后无反应
     *
     * @param contentIntent contentIntent
     * @return ProgressNotificationConfig
     */
    public ProgressNotificationConfig contentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    /**
     * 设置删除的Intent，可空
     *
     * @param deleteIntent deleteIntent
     * @return ProgressNotificationConfig
     */
    public ProgressNotificationConfig deleteIntent(PendingIntent deleteIntent) {
        this.deleteIntent = deleteIntent;
        return this;
    }


    /**
     * 通知到来时是否响铃
     *
     * @param hasSound 是否响铃
     * @return ProgressNotificationConfig
     */
    public ProgressNotificationConfig hasSound(boolean hasSound) {
        this.hasSound = hasSound;
        return this;
    }

}
