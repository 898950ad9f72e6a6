package com.quavivik.ralnotor.wxapi.service.remote

import java.io.Serializable

/**
 * The bind status of WXRemoteApi.checkBindWechat: whether the user has bound WeChat, and whether
 * the user follows the public account.
 */
class WXBindModel : Serializable {
    val isBind: Boolean = false
    val isFollowed: Boolean = false
}
