/*
 * Bus contract: listeners register per type, and messages post as a scheme string or as type,
 * action and params.
 */
package com.quavivik.hsinterface.eventbus

interface IHSEventBus {
    fun register(type: String, listener: HSEventBusListener)
    fun unregister(type: String, listener: HSEventBusListener)
    fun post(scheme: String)
    fun post(type: String, action: String, paramsMap: Map<String, String>)
}
