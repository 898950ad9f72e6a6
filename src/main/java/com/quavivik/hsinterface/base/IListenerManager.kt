/*
 * Registers, unregisters and clears listeners; T is only taken as input, hence declared in.
 */
package com.quavivik.hsinterface.base

/**
 * 线程安全的观察者模式
 */
interface IListenerManager<in T> {

    fun registerListener(listener: T)

    fun unRegisterListener(listener: T)

    fun clearAllListener()
}
