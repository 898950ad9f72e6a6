/*
 * Failure codes and a result pair passed to the enable-cache query's failure callback; unknown
 * errors use -1.
 */
package com.quavivik.ralnotor.bridge.service.download

// 请求失败原因分类
const val ENABLE_CACHE_ERROR_CODE_UNKONWN = -1
const val ENABLE_CACHE_ERROR_CODE_NETWORK = 1
const val ENABLE_CACHE_ERROR_CODE_BUSINESS = 2
const val ENABLE_CACHE_ERROR_CODE_TIMEOUT = 3

/**
 * 查询是否允许缓存的失败结果
 */
data class OCSEnableCacheResult(
    var resultCode: Int,// 结果码
    var resultMsg: String // 结果信息
)
