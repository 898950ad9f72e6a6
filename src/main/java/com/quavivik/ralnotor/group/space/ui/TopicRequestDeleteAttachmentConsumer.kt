/*
 * Handles responses to attachment-delete requests made while editing a topic, using
 * RemoteCommonConsumer with the "ralnotor_group_space" tag and an onFail that returns false.
 */
package com.quavivik.ralnotor.group.space.ui

import android.content.Context

import com.quavivik.ralnotor.http.rxjava.functions.RemoteCommonConsumer

/**
 * 编辑话题时，删除编辑器中的附件请求所使用的返回处理。
 */
class TopicRequestDeleteAttachmentConsumer(context: Context) : RemoteCommonConsumer(context, "ralnotor_group_space") {
    override fun onFail(errorCode: Int, message: String?): Boolean {
        // 无论错误码如何都直接返回 false
        return false
    }
}
