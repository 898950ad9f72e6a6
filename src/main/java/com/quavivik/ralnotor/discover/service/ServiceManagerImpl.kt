/*
 * Keeps one process-wide ArrayMap from Class to service, written by register and read by
 * getService.
 */
package com.quavivik.ralnotor.discover.service

import androidx.collection.ArrayMap

object ServiceManagerImpl : IServiceManager {

    private val mServices = ArrayMap<Class<*>, Any?>()

    override fun <T> register(type: Class<T>, service: T) {
        this.mServices[type] = type.cast(service)
    }

    override fun <T> getService(type: Class<T>): T? {
        // Unregistered types and types registered with null both return null.
        val o = mServices[type]?:return null
        return type.cast(o)
    }
}
