/*
 * Callback contract that receives each DataChangeModel notification of changed data.
 */
package com.quavivik.ralnotor.bridge.service.reserve

/**
 * 数据变更通知接口
 */
interface CCDataChangeListener {

    public fun onDataChange(changeModel: DataChangeModel)
}
