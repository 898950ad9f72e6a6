package com.quavivik.hsinterface.http

/**
 * Description: api URL管理接口
 */
interface IApiUrl {
    /**
     * 获取API url
     * @param type 不同的key,映射不同的url
     */
    fun getApiUrl(type: String): String?
}
