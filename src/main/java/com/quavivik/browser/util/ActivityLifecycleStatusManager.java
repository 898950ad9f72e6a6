package com.quavivik.browser.util;

import android.app.Activity;

import java.util.LinkedHashMap;

/**
 * The browser's pages that are alive: each web activity (or the activity of a web fragment) is
 * added when it is created, with a status text, and removed when it is destroyed.
 */
public class ActivityLifecycleStatusManager {

    private static final ActivityLifecycleStatusManager INSTANCE = new ActivityLifecycleStatusManager();

    private final LinkedHashMap<Activity, String> mActivities = new LinkedHashMap<>();

    public static ActivityLifecycleStatusManager getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity, String status) {
        if (activity != null) {
            mActivities.put(activity, status);
        }
    }

    public void remove(Activity activity) {
        mActivities.remove(activity);
    }
}
