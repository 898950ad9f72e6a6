/*
 * Process-wide holder for the Application, the app version name and two optional processors. init
 * stores both values and hands the Application to LogicDataManager, so it must run before that
 * class touches preferences.
 */
package com.quavivik.ralnotor.business;

import android.app.Application;

/**
 * 业务逻辑上下文
 */
public class LogicContext {

    private Application application;

    private String appVersionName;

    private OnNotificationProcessor notificationProcessor;

    private OnEmojiProcessor emojiProcessor;

    private LogicContext() {}

    /**
     * Holder is initialised on the first getInstance call, and JVM class initialisation is
     * thread-safe, so no locking is needed.
     */
    private static class Holder {
        public static final LogicContext instance = new LogicContext();
    }

    public static LogicContext getInstance() {
        return Holder.instance;
    }

    /**
     * 初始化业务逻辑
     */
    public void init(Application application, String appVersionName) {
        this.application = application;
        this.appVersionName = appVersionName;
        LogicDataManager.getInstance().init(application);
    }

    public Application getContext() {
        return application;
    }

    public String getAppVersion() {
        return appVersionName;
    }

    /**
     * Null until setNotificationProcessor runs; the emoji processor behaves the same way.
     */
    public OnNotificationProcessor getNotificationProcessor() {
        return notificationProcessor;
    }

    public void setNotificationProcessor(OnNotificationProcessor notificationProcessor) {
        this.notificationProcessor = notificationProcessor;
    }

    public OnEmojiProcessor getEmojiProcessor() {
        return emojiProcessor;
    }

    public void setEmojiProcessor(OnEmojiProcessor emojiProcessor) {
        this.emojiProcessor = emojiProcessor;
    }
}
