/*
 * Forwards each bus call to the implementation set by inject; while mBus is null, every register,
 * unregister and post silently does nothing.
 */
package com.quavivik.hsinterface.eventbus

object HSEventBusHammer : IHSEventBus {
    var mBus: IHSEventBus? = null
    override fun post(scheme: String) {
        mBus?.post(scheme)
    }

    override fun post(type: String, action: String, paramsMap: Map<String, String>) {
        mBus?.post(type,action,paramsMap)
    }


    fun inject(bus: IHSEventBus) {
        mBus = bus
    }

    override fun register(type: String, listener: HSEventBusListener) {
            mBus?.register(type, listener)
    }

    override fun unregister(type: String, listener: HSEventBusListener) {
            mBus?.unregister(type, listener)
    }
}
