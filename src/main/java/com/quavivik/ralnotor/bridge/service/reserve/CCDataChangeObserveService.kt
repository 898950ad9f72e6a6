package com.quavivik.ralnotor.bridge.service.reserve

/**
 * 数据变化监听服务
 */
interface CCDataChangeObserveService {

    /**
     * 注册数据变化监听
     */
    public fun registerListener(uuid: String, listener: CCDataChangeListener)

    /**
     * 取消数据变化监听
     */
    public fun unregisterListener(uuid: String, listener: CCDataChangeListener)

    /**
     * 通知数据变化
     */
    public fun notifyDataChange(changeModel: DataChangeModel)

}
