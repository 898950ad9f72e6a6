/*
 * Represents a failed discussion-message operation as an RxException, and adds errType (default
 * ERROR_TYPE_SEND_MSG) and cacheMsgId, which callers may reassign after construction.
 */
package com.quavivik.ralnotor.module.discuss.util

import com.quavivik.ralnotor.common.rxjava.exception.RxException

class DiscussMsgRxError(result: Int, resultMsg: String) :
    RxException(result, resultMsg) {
    var errType = ERROR_TYPE_SEND_MSG
    var cacheMsgId = ""

    companion object {
        const val ERROR_TYPE_UPLOAD_IMAGE = 1
        const val ERROR_TYPE_SEND_MSG = 2
        const val ERROR_UPLOAD_IMAGE_NULL = 3
    }
}
