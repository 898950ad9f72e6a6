/*
 * Keeps weakly referenced listeners without duplicates and passes an action code, two typed
 * parameters and extra varargs to each live one through the subclass's onActionNotified. Register,
 * unregister, clear and both notify methods lock on the instance. notifyAllListener calls
 * listeners at once on the caller's thread, while postAllListener queues one call per listener on
 * the main looper.
 */
package com.quavivik.interfaces.common

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * 监听器管理类，提供向所有监听器发送通知的方法，并且提供如何通知的方式，在{@link onActionNotified}方法中指定如何通知，
 * 子类需要覆盖此方法并增加自己的数据类型。
 */

abstract class AbsListenerManger<T,P,M> : IListenerManager<T> {


    /**
     * Weak references let a listener be collected without unregistering; cleared entries stay here
     * and are skipped when notifying.
     */
    private var mWRListenerList = mutableListOf<WeakReference<T>>()
    private val mHandler = Handler(Looper.getMainLooper())

    @Synchronized
    override fun registerListener(listener: T) {
        // A null listener makes the call return silently instead of throwing.
        checkNotNull(listener ?: return)
        // Matching is by identity, so registering the same object twice keeps a single entry.
        mWRListenerList.forEach {
            if (listener === it.get()) {
                return
            }
        }
        val wrListener = WeakReference<T>(listener)
        mWRListenerList.add(wrListener)
    }

    @Synchronized
    override fun unRegisterListener(listener: T) {
        checkNotNull(listener ?: return)
        for (wrListener in mWRListenerList) {
            if (listener === wrListener.get()) {
                // Returning right after remove ends the loop before the changed list is iterated
                // again.
                mWRListenerList.remove(wrListener)
                return
            }
        }
    }

    @Synchronized
    @JvmOverloads
    protected fun notifyAllListener(actionType: Int, param1: P? = null, param2: M? = null, vararg parameters: Any?) {
        val wrlistenerCopy = mutableListOf<WeakReference<T>>().apply {
            for (wr in mWRListenerList) {
                if (wr.get() != null) {
                    add(wr)
                }
            }
        }
        for (wrlistener in wrlistenerCopy) {
            val listener = wrlistener.get() ?: continue
            onActionNotified(listener, actionType, param1, param2, *parameters)
        }
    }

    @Synchronized
    @JvmOverloads
    protected fun postAllListener(actionType: Int, param1: P? = null, param2: M? = null, vararg parameters: Any?) {
        val wrlistenerCopy = mutableListOf<WeakReference<T>>().apply {
            for (wr in mWRListenerList) {
                if (wr.get() != null) {
                    add(wr)
                }
            }
        }
        val self = this
        for (wrlistener in wrlistenerCopy) {
            mHandler.post { 
                val listener = wrlistener.get()
                // The listener may be collected before the posted block runs; it is then skipped.
                checkNotNull(listener ?: return@post)
                self.onActionNotified(listener, actionType, param1, param2, *parameters) 
            }
        }
    }


    /**
     * 自己制定的通知方法，子类必须实现此方法
     *     <pre>
     *         taskListener.startTask(mContext, (Task) param1, this);
     *     <pre/>
     * @param listener 监听器
     * @param actionType 动作类型
     * @param param1 一般是指定数据对象，可选项
     * @param param2 一般是指定数据对象，可选项
     * @param parameters 一般不需要指定数据对象，可选项
     */

    protected abstract fun onActionNotified(listener: T, actionType: Int, param1: P?, param2: M?, vararg parameters: Any?)

    @Synchronized
    override fun clearAllListener() {
        mWRListenerList.clear()
    }

}
