/*
 * Hands out one StickyLiveData per event name and counts the calls to with() for that name, so the
 * entry can be dropped when the last observing lifecycle is destroyed. Each StickyLiveData keeps a
 * version that every setValue bumps, plus the last sticky payload. Each observer is wrapped in a
 * StickyObserver, which records the version at subscription. LiveData replays its current value to
 * a newly active observer. The wrapper treats that replay as stale and forwards only the stored
 * sticky data, and only to sticky observers.
 */
package com.quavivik.ralnotor.core.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap

/**
 * 自定义一个支持eventName的事件分发器
 */
object ClassXDataBus {

    /**
     * Maps each event name to its shared instance and a reference count, which starts at 1 on
     * creation.
     */
    private val eventMap: ConcurrentHashMap<String, Pair<StickyLiveData<*>, Int>> = ConcurrentHashMap()

    fun <T> with(eventName: String): StickyLiveData<T> {
        // The read and the write are held together, so two callers share one instance and count.
        synchronized(eventMap) {
            val pair = eventMap[eventName]
            return if (pair == null) {
                val newPair = Pair(StickyLiveData<T>(eventName), 1)
                eventMap[eventName] = newPair
                newPair.first
            } else {
                val newPair = pair.copy(second = pair.second + 1)
                eventMap[eventName] = newPair
                pair.first as StickyLiveData<T>
            }
        }
    }

    class StickyLiveData<T>(private val eventName: String) : LiveData<T>() {
        internal var mStickyData: T? = null //粘性数据
        /**
         * Bumped by setValue; postValue also ends in setValue on the main thread, so posted data
         * bumps it too.
         */
        internal var mVersion = 0

        fun setStickyData(stickyData: T) {
            mStickyData = stickyData
            setValue(stickyData)
        }

        fun postStickyData(stickyData: T) {
            mStickyData = stickyData
            super.postValue(stickyData)
        }

        override fun setValue(value: T) {
            mVersion++
            super.setValue(value)
        }

        public override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            observerSticky(owner, false, observer)
        }

        fun observerSticky(owner: LifecycleOwner, sticky: Boolean, observer: Observer<in T>) {
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    val pair = eventMap[eventName]
                    if (pair != null) {
                        // Example: a count of 2 becomes 1; at 1 the entry is removed, and the
                        // lambda returns before any assignment.
                        eventMap[eventName] = if (pair.second > 1) {
                            pair.copy(second = pair.second - 1)
                        } else {
                            eventMap.remove(eventName)
                            return@LifecycleEventObserver
                        }
                    }
                }
            })
            super.observe(owner, StickyObserver(this, sticky, observer))
        }
    }

    //将ObserverWrapper替换为StickyObserver内类
    class StickyObserver<T>(
        val stickyLiveData: StickyLiveData<T>,
        val sticky: Boolean,
        val observer: Observer<in T>

    ) : Observer<T> {
        private var lastVersion = stickyLiveData.mVersion

        override fun onChanged(t: T) {
            // A version no newer than the last one seen means a replay, not a new value.
            if (lastVersion >= stickyLiveData.mVersion) {
                //数据没有更新，判断是否需要发送粘性事件
                val stickyData = stickyLiveData.mStickyData
                if (sticky && stickyData != null) {
                    observer.onChanged(stickyData)
                }
                return
            }
            lastVersion = stickyLiveData.mVersion
            observer.onChanged(t)
        }
    }
}
