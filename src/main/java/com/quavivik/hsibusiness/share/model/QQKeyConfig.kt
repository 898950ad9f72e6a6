package com.quavivik.hsibusiness.share.model

/**
 * description ： qq分享数据
 */
data class QQKeyConfig(var sQQKey: String, var sQQScope: String)
