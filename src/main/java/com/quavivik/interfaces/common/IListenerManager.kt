package com.quavivik.interfaces.common

/**
 * 提供注册，取消注册，清空所有注册的接口
 */

interface IListenerManager<T> {

    /**
     * 注册监听接口
     * @param listener 监听接口
     */
    fun registerListener(listener: T)

    /**
     * 取消已经注册的监听接口
     * @param listener 监听接口
     */
    fun unRegisterListener(listener: T)

    /**
     * 清空所有的监听接口
     */
    fun clearAllListener()

}
