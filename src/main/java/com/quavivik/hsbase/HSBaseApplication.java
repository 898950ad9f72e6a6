/*
 * Keeps an application-wide list of live activities and a foreground flag. Lifecycle callbacks add
 * each created or resumed activity as a weak reference, skipping ones already listed, and remove
 * it when it is destroyed; getTopActivity reads the last entry. The flag turns true when an
 * activity whose short class name lacks "SchemeActivity" is created or resumed. It turns false on
 * TRIM_MEMORY_UI_HIDDEN or when the screen goes off. The static instance and the list exist only
 * after onCreate runs.
 */
package com.quavivik.hsbase;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import common.Logger2;

public class HSBaseApplication extends Application {

    private static final String TAG = "HSBaseApplication";

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static HSBaseApplication instance;

    /**
     * Weak references, so the list does not keep activities alive; entries stay in the order they
     * were first added.
     */
    private List<WeakReference<Activity>> activityStack;

    private boolean foreground;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        activityStack = new ArrayList<WeakReference<Activity>>();
        // Screen-off broadcasts reach only receivers registered at runtime, so this one is
        // registered in code.
        registerReceiver(new ScreenOffReceiver(), new IntentFilter(Intent.ACTION_SCREEN_OFF));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Logger2.debug(TAG, "onActivityCreated");
                addActivity(activity);
                // Only creation of a non-SchemeActivity activity switches back to foreground.
                // Resuming an existing activity does too (see onActivityResumed).
                if (!foreground && activity.getComponentName().getShortClassName().contains("SchemeActivity") == false) {
                    HSBaseApplication.this.onGoToForeground();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Logger2.debug(TAG, "onActivityStarted");

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger2.debug(TAG, "onActivityResumed");
                addActivity(activity);
                if (!foreground && activity.getComponentName().getShortClassName().contains("SchemeActivity") == false) {
                    HSBaseApplication.this.onGoToForeground();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger2.debug(TAG, "onActivityPaused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Logger2.debug(TAG, "onActivityStopped");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger2.debug(TAG, "onActivityDestroyed");
                removeActivity(activity);
            }
        });
    }

    /**
     * 获取{@link HSBaseApplication}实例
     *
     * @return {@link HSBaseApplication}实例
     */
    public static HSBaseApplication getInstance() {
        return instance;
    }

    /**
     * Returns the last listed activity, removing finishing ones and retrying until a live top or
     * an empty list remains. An empty list, or a top reference whose activity has been collected,
     * yields null. Because addActivity skips duplicates, the last entry is the most recently added
     * new activity, not necessarily the most recently resumed one.
     */
    public Activity getTopActivity() {
        Logger2.debug(TAG, "mActivityStartList = ");
        Activity activity = null;
        if (activityStack.size() > 0) {
            activity = activityStack.get(activityStack.size() - 1).get();
        }
        if (activity != null && activity.isFinishing()) {
            removeActivity(activity);
            return getTopActivity();
        }
        return activity;
    }

    /**
     * 添加打开新的Activity至缓存
     *
     * @param activity 新打开的Activity
     */
    public void addActivity(Activity activity) {
        Logger2.debug(TAG, "onStartActivity = ");
        // Duplicates are matched by identity, so an activity that is resumed many times is stored
        // once.
        for (WeakReference<Activity> activityWeakReference : activityStack) {
            if (activityWeakReference != null && activityWeakReference.get() == activity) {
                return;
            }
        }
        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);
        activityStack.add(activityWeakReference);
    }

    /**
     * 移除在缓存中销毁的Activity
     *
     * @param activity 销毁的Activity
     */
    public void removeActivity(Activity activity) {
        Logger2.debug(TAG, "onDestoryActivity = ");
        for (WeakReference<Activity> activityWeakReference : activityStack) {
            if (activityWeakReference != null && activityWeakReference.get() == activity) {
                activityStack.remove(activityWeakReference);
                // Leaving the loop right after the removal avoids the
                // ConcurrentModificationException the for-each iterator would throw on its next
                // step.
                break;
            }
        }
    }

    /**
     * 获取Activity打开/销毁的缓存队列
     *
     * @return Activity打开/销毁的缓存队列
     */
    public List<WeakReference<Activity>> getActivityStack() {
        return activityStack;
    }

    /**
     * 判断当前Activity的栈是否为空
     *
     * @return 当前Activity的栈是否为空
     */
    public boolean isActivityStackEmpty() {
        // True before onCreate, when the list is still null, or when no entries remain; cleared
        // weak references still count as entries.
        return !(activityStack != null && activityStack.size() != 0);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI is hidden, and this is taken as
        // going to the background.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            onGoToBackground();
        }
    }

    public void onGoToBackground() {
        foreground = false;
        Logger2.debug(TAG, "willGoToBackGround");
    }

    public void onGoToForeground() {
        foreground = true;
        Logger2.debug(TAG, "willGoToForeGround");
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Inner class, so that onReceive can call the outer onGoToBackground; it is only created and
     * registered in onCreate.
     */
    class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onGoToBackground();
        }
    }
}
