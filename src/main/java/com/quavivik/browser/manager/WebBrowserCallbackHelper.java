/*
 * Fans login and logout events out to registered observers that are held through weak references,
 * so registering does not keep an observer alive. A lazily created singleton owns the list.
 * onLogin and onLogout walk that list and skip entries whose referent has been collected.
 * registerObserver and unRegisterObserver match observers by reference identity, not equals.
 */
package com.quavivik.browser.manager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WebBrowserCallbackHelper {

    private static volatile WebBrowserCallbackHelper sInstance;

    private List<WeakReference<LoginObserver>> mCommentObservers = new ArrayList<WeakReference<LoginObserver>>();

    public static WebBrowserCallbackHelper instance() {
        if (null == sInstance) {
            synchronized (WebBrowserCallbackHelper.class) {
                if (null == sInstance) {
                    sInstance = new WebBrowserCallbackHelper();
                }
            }
        }
        return sInstance;
    }

    public interface LoginObserver {

        public void onLogin2();

        public void onLogout2();
    }

    public void onLogin() {
        for (WeakReference<LoginObserver> wr : mCommentObservers) {
            if (wr.get() != null) {
                wr.get().onLogin2();
            }
        }
    }

    public void onLogout() {
        for (WeakReference<LoginObserver> wr : mCommentObservers) {
            if (wr.get() != null) {
                wr.get().onLogout2();
            }
        }
    }

    /**
     * Ignores null and an observer whose reference is already in the list, so each live observer
     * gets each event at most once.
     */
    public void registerObserver(LoginObserver observer) {
        if (observer == null) {
            return;
        }
        for (WeakReference<LoginObserver> wr : mCommentObservers) {
            if (wr != null && observer == wr.get()) {
                return;
            }
        }
        WeakReference<LoginObserver> moduleCallback = new WeakReference<LoginObserver>(observer);
        mCommentObservers.add(moduleCallback);
    }

    public void unRegisterObserver(LoginObserver observer) {
        if (observer == null) {
            return;
        }
        for (WeakReference<LoginObserver> wr : mCommentObservers) {
            if (wr != null && observer == wr.get()) {
                // Returning right after the removal stops the for-each loop before its iterator
                // advances again, which could otherwise throw ConcurrentModificationException.
                mCommentObservers.remove(wr);
                return;
            }
        }
    }
}
