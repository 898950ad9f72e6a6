package com.quavivik.ralnotor.api.dynamic.vo

import java.io.Serializable

/**
 * 创建动态
 */
class PublishDynamicVo: Serializable {
    /**
     * 是否发布成功 bool值
     */
    var isSuccess // 是否成功
            = false

    /**
     * 剩余次数
     */
    var leftCount = 0
}
