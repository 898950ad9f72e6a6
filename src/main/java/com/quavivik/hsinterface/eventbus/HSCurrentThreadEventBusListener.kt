package com.quavivik.hsinterface.eventbus

/**
 * 同一线程 EventBus 接口
 * 接口和HSEventBusListener一样,只是为了声明可以多一层规范
 */
interface HSCurrentThreadEventBusListener: HSEventBusListener
