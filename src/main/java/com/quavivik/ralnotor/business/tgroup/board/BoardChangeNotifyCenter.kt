/*
 * Keeps one lazily created CommonChangeObservable for board changes and forwards observer adds and
 * removals to it, so every caller shares the same observable.
 */
package com.quavivik.ralnotor.business.tgroup.board

import com.quavivik.ralnotor.business.CommonChangeObservable

import java.util.Observer

object BoardChangeNotifyCenter {

    private var sChangeObservable: CommonChangeObservable? = null

    private val lock = ByteArray(0)

    val changeObservable: CommonChangeObservable?
        get() {
            synchronized(lock) {
                // The null check runs inside the lock, so concurrent first calls build only one
                // instance.
                if (sChangeObservable == null) {
                    // 6: business type of the board notifications
                    sChangeObservable = CommonChangeObservable(6)
                }
                return sChangeObservable
            }
        }

    fun addObserver(observer: Observer) {
        val observable = changeObservable
        observable?.addObserver(observer)
    }

    fun deleteObserver(observer: Observer) {
        val observable = changeObservable
        observable?.deleteObserver(observer)
    }
}
