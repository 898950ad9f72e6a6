package com.quavivik.interfaces.http

/**
 * http请求返回类， 这里的泛型T，为实体类，在解析的时候后被赋值
 */
class APIResponse<T> @JvmOverloads constructor(var statusCode: Int,
                                               var headers: Map<String, String>? = null,
                                               var data: T? = null,
                                               var notModified: Boolean = false,
                                               var networkTimeMs: Long = 0,
                                               var message: String? = null,
                                               var e: Exception? = null)
