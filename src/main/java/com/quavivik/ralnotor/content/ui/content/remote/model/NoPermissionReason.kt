package com.quavivik.ralnotor.content.ui.content.remote.model

import java.io.Serializable

/**
 * 服务端给出的没有观看权限的原因，显示在节目页的异常提示上
 */
class NoPermissionReason : Serializable {
    var reason: String? = null
}
