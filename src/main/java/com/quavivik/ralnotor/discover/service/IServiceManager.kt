/*
 * Declares a registry that maps each Class key to one service.
 */
package com.quavivik.ralnotor.discover.service

interface IServiceManager {

    fun <T> register(type:Class<T>,service:T)

    fun <T> getService(type: Class<T>): T?
}
