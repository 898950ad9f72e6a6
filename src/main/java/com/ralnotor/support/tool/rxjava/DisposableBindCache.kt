/*
 * Ties RxJava disposables to an activity's lifetime and disposes them when that activity is
 * destroyed. Lifecycle callbacks mark an activity as tracked when it is created and clear its
 * composite when it is destroyed. tryAddDisposable accepts disposables only for tracked,
 * unfinished activities. Entries are keyed by the activity's hashCode, and all access locks the
 * map.
 */
package com.ralnotor.support.tool.rxjava

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

internal object DisposableBindCache: Application.ActivityLifecycleCallbacks{
    /**
     * A present key with a null value marks a tracked activity with nothing bound yet.
     */
    private val disposableCache = HashMap<Int?, CompositeDisposable?>()

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityStarted(activity: Activity?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
        synchronized(disposableCache){
            val disposable = disposableCache[activity?.hashCode()]
            // clear() disposes every bound disposable but leaves the composite reusable.
            disposable?.clear()
            disposableCache.remove(activity?.hashCode())
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        synchronized(disposableCache){
            disposableCache[activity?.hashCode()] = null
        }
    }

    override fun onActivityStopped(activity: Activity?) {
    }

    fun tryAddDisposable(activity: Activity?, disposable: Disposable?): AddDisposableResult{
        synchronized(disposableCache){
            if(activity == null || activity.isFinishing){
                return AddDisposableResult.FAIL_ACTIVITY_DESTROYED
            }

            if(disposable == null){
                return AddDisposableResult.FAIL_DISPOSABLE_NULL
            }

            if(!disposableCache.containsKey(activity.hashCode())){
                // Not tracked: created before the callbacks were registered, or already destroyed
                return AddDisposableResult.FAIL_ACTIVITY_DESTROYED
            }

            var caches = disposableCache[activity.hashCode()]
            // Created lazily on first bind.
            if(caches == null){
                caches = CompositeDisposable()
                disposableCache[activity.hashCode()] = caches
            }

            // add returns false if the composite was disposed, and then disposes the given
            // disposable itself.
            if(!caches.add(disposable)){
                return AddDisposableResult.FAIL_RX
            }

            return AddDisposableResult.SUCCESS
        }
    }

    fun clean(){
        synchronized(disposableCache){
            // Drops all entries without disposing what they hold.
            disposableCache.clear()
        }
    }
}
