/*
 * Holds listeners by weak reference and delivers emoticon group changes to them on the main
 * thread. Register and unregister run under the object's lock; notify posts a task that copies the
 * list under that lock, then calls each live listener, choosing the callback and unpacking the
 * untyped parameters by action.
 */
package com.quavivik.ralnotor.emoticon.core.utils.notify

import android.os.Handler
import android.os.Looper
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonGroup
import java.lang.ref.WeakReference

object EmoticonDataChangeManager {

    /**
     * Listeners can be collected without unregistering; cleared entries stay listed and are
     * skipped at dispatch.
     */
    private val mListeners = ArrayList<WeakReference<EmoticonDataChangeListener>>()
    private val mMainHandler = Handler(Looper.getMainLooper())

    @Synchronized
    fun register(listener: EmoticonDataChangeListener) {
        // 已注册过的监听不再重复添加
        mListeners.forEach {
            // Identity, not equals, decides duplicates.
            if (listener === it?.get()) {
                return
            }
        }
        mListeners.add(WeakReference(listener))
    }

    @Synchronized
    fun unregister(listener: EmoticonDataChangeListener) {
        var reference: WeakReference<EmoticonDataChangeListener>? = null
        for (it in mListeners) {
            if (listener === it?.get()) {
                reference = it
                break
            }
        }
        reference?.let {
            mListeners.remove(it)
        }
    }

    @Synchronized
    fun notify(action: NotifyAction, vararg parameters: Any) {
        mMainHandler.post {
            // The snapshot lets a callback register or unregister without disturbing this loop.
            synchronized(this) { mListeners.toList() }.forEach { ref ->
                when (action) {
                    NotifyAction.GROUP_UPDATE -> {
                        // Expects the group id at index 0 and an optional strategy at index 1,
                        // e.g. notify(GROUP_UPDATE, id) uses FORCE_UPDATE.
                        val strategy =
                            if (parameters.size > 1) parameters[1] as EmoticonDataChangeUpdateStrategy
                            else EmoticonDataChangeUpdateStrategy.FORCE_UPDATE
                        ref?.get()
                            ?.onChangeByGroupId(parameters[0] as String, strategy)
                    }
                    NotifyAction.GROUP_ADD -> {
                        ref?.get()
                            ?.onAddGroup(*(parameters[0] as Array<EmoticonGroup>))
                    }
                    else -> {
                    }
                }
            }
        }
    }

    @Synchronized
    fun clearAllListener() {
        mListeners.clear()
    }
}
