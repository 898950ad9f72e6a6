/*
 * Process-wide observer list that broadcasts a template refresh. Observers register once, and
 * onRefresh calls each one in registration order on the caller's thread.
 */
package com.quavivik.dsp.utils;

import java.util.ArrayList;
import java.util.List;

public class RefreshTemplateHelper {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private volatile static RefreshTemplateHelper sInstance;

    private List<RefreshTemplateObserver> mObservers = new ArrayList<>();

    public interface RefreshTemplateObserver {
        void onRefresh();
    }

    public static RefreshTemplateHelper getInstance() {
        if (sInstance == null) {
            synchronized (RefreshTemplateHelper.class) {
                if (sInstance == null) {
                    sInstance = new RefreshTemplateHelper();
                }
            }
        }
        return sInstance;
    }

    private RefreshTemplateHelper() {
    }

    public void registerObserver(RefreshTemplateObserver observer) {
        // An observer already in the list is skipped, so each is notified once per refresh.
        if (mObservers != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unRegisterObserver(RefreshTemplateObserver observer) {
        // Removing an observer that was never registered does nothing.
        mObservers.remove(observer);
    }

    public void onRefresh() {

        for (RefreshTemplateObserver o : mObservers) {
            o.onRefresh();
        }
    }

}
