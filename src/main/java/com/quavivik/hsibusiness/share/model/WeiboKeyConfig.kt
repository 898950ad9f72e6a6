package com.quavivik.hsibusiness.share.model

/**
 * @describe data class to hold weibo app info.
 */

data class WeiboKeyConfig(var sWeiboKey: String, var sWeiboScope: String, var sWeiboRedirectUrl: String)
