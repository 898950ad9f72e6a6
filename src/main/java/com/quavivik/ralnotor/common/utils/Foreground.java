package com.quavivik.ralnotor.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quavivik.framework.app.RunTimeManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the app is in the foreground, from the activities' lifecycle: the app comes to the
 * foreground when its first activity starts and goes to the background when its last started
 * activity stops; listeners hear both changes. It also knows the activity on top (the one last
 * resumed). The first get(context) registers it with the application.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static Foreground sInstance;

    private final Application mApplication;
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private int mStartedCount;
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);

    private Foreground(Application application) {
        mApplication = application;
    }

    public static synchronized Foreground get(Context context) {
        if (sInstance == null) {
            Application application = (Application) context.getApplicationContext();
            sInstance = new Foreground(application);
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    /** The instance, registered with the application that the runtime holds if none is yet. */
    public static synchronized Foreground get() {
        return sInstance != null ? sInstance : get(RunTimeManager.instance().getApplication());
    }

    public Application getApplication() {
        return mApplication;
    }

    public boolean isForeground() {
        return mStartedCount > 0;
    }

    public boolean isBackground() {
        return !isForeground();
    }

    public boolean isApplicationInBackground() {
        return isBackground();
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity.get();
    }

    /** Whether the activity on top of the app is of the given class and the app is in front. */
    public boolean isAppTopActivity(String className) {
        Activity top = getCurrentActivity();
        return isForeground() && top != null && top.getClass().getName().equals(className);
    }

    public void addListener(Listener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStartedCount++ == 0) {
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount > 0 && --mStartedCount == 0) {
            for (Listener listener : mListeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mCurrentActivity.get() == activity) {
            mCurrentActivity = new WeakReference<>(null);
        }
    }
}
