/*
 * A process-wide singleton that records activities in creation order through weak references, so
 * tracking does not keep them in memory. Callers must report each activity from onCreate and
 * onDestroy; getCurrentActivity then returns the most recently created activity that is still
 * registered.
 */
package com.quavivik.framework.app;

import android.app.Activity;

import com.quavivik.common.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStackManager {

    private static final String TAG = ActivityStackManager.class.getSimpleName();

    private static ActivityStackManager sActivityStackManager = new ActivityStackManager();

    private Stack<WeakReference<Activity>> mActivityStack = new Stack<WeakReference<Activity>>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager instance() {
        return sActivityStackManager;
    }

    public Activity getCurrentActivity() {
        LogUtils.d(TAG, "mActivityStartList = ");
        // Returns null for an empty stack, and also when the top referent has already been
        // collected.
        return mActivityStack.isEmpty() ? null : (mActivityStack.peek()).get();
    }

    public void onCreateActivity(Activity activity) {
        LogUtils.d(TAG, "onStartActivity = ");
        mActivityStack.push(new WeakReference<Activity>(activity));
    }

    /**
     * Removes the entry of the passed activity, whatever its position in the stack.
     */
    public void onDestroyActivity(Activity activity) {
        LogUtils.d(TAG, "onDestoryActivity = ");
        // Compares by identity from the top down and removes only the first match, so an activity
        // pushed twice leaves one entry behind.
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            if (mActivityStack.get(i).get() == activity) {
                mActivityStack.remove(i);
                break;
            }
        }
    }

}
