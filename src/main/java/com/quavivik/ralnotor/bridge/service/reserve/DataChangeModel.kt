package com.quavivik.ralnotor.bridge.service.reserve

/**
 * 变化内容
 * @property uuid 通知方 组件唯一目标
 * @property changeId 被通知方 组件指定uuid
 * @property observeChangeObject 观察的目标数据
 * @property source 更新的目标数据
 */
data class DataChangeModel(val uuid: String, val changeId:String, val observeChangeObject:Any, val source:String = "")
