/*
 * Keeps weakly referenced listeners and hands each action to the subclass's onActionNotified.
 * Every method synchronizes on the instance. notifyAllListener calls listeners at once on the
 * caller's thread, while postAllListener queues one call per listener on the main thread.
 */
package com.quavivik.hsinterface.base

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * 线程安全的观察者模式
 */
abstract class AbsListenerMangerPro<T, P, M> : IListenerManager<T> {

    /**
     * Weak references mean registering does not keep a listener alive; entries whose listener was
     * collected are skipped on dispatch.
     */
    private var mWRListenerList: MutableList<WeakReference<T>> = ArrayList()
    private val mHandler = Handler(Looper.getMainLooper())

    @Synchronized
    override fun registerListener(listener: T) {
        if (listener == null)
            return
        // This is an identity check: if the same object is already registered, it returns early,
        // so each listener is stored at most once.
        mWRListenerList
                .filter { listener === it.get() }
                .forEach { return }
        val wr = WeakReference<T>(listener)
        mWRListenerList.add(wr)
    }

    @Synchronized
    override fun unRegisterListener(listener: T) {
        if (listener == null)
            return
        // filter copies the matches first, so removing from mWRListenerList inside forEach does
        // not change the list being iterated; only the first match is removed.
        mWRListenerList
                .filter { listener === it.get() }
                .forEach { mWRListenerList.remove(it); return }
    }

    @Synchronized
    protected fun notifyAllListener(actionType: Int) {
        notifyAllListener(actionType, null)
    }

    @Synchronized
    protected fun notifyAllListener(actionType: Int, param1: P?) {
        notifyAllListener(actionType, param1, null)
    }

    @Synchronized
    protected fun notifyAllListener(actionType: Int, param1: P?, param2: M?, vararg parameters: Any?) {
        // The snapshot lets a listener register or unregister from inside onActionNotified; the
        // lock is reentrant, so that call would otherwise change the list being iterated.
        val temp = ArrayList<WeakReference<T>>().apply {
            mWRListenerList.forEach {
                if (it.get() != null)
                    this.add(it)
            }
        }

        temp.forEach {
            val target = it.get() ?: return@forEach
            onActionNotified(target, actionType, param1, param2, *parameters)
        }
    }

    @Synchronized
    protected fun postAllListener(actionType: Int) {
        postAllListener(actionType, null)
    }

    @Synchronized
    protected fun postAllListener(actionType: Int, param1: P?) {
        postAllListener(actionType, param1, null)
    }

    @Synchronized
    protected fun postAllListener(actionType: Int, param1: P?, param2: M?, vararg parameters: Any?) {
        val temp = ArrayList<WeakReference<T>>().apply {
            mWRListenerList.forEach {
                if (it.get() != null)
                    this.add(it)
            }
        }
        for (param in temp) {
            // Each runnable runs later, outside the lock, and reads the reference again, so a
            // listener collected after posting is skipped.
            mHandler.post {
                if (param.get() != null) {
                    @Suppress("UNCHECKED_CAST")
                    onActionNotified(param.get() as T, actionType, param1, param2, *parameters)
                }
            }
        }
    }


    @Synchronized
    override fun clearAllListener() {
        mWRListenerList.clear()
    }

    protected abstract fun onActionNotified(listener: T, actionType: Int, param1: P?, param2: M?, vararg parameters: Any?)

}
