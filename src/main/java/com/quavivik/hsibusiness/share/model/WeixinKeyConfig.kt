package com.quavivik.hsibusiness.share.model

/**
 * @describe data class to hold weixin app info.
 */

data class WeixinKeyConfig(var sWXKey: String, var sWXScope: String, var sWXSecret: String)
