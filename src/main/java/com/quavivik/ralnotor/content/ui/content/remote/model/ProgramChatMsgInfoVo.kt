/*
 * Chat record result for a live room, with isValid as the check before using it.
 */
package com.quavivik.ralnotor.content.ui.content.remote.model

import android.text.TextUtils

import java.io.Serializable

/**
 * 直播间的聊天记录返回结果
 */
class ProgramChatMsgInfoVo : Serializable {
    /**
     * 需要重新下载的标识
     */
    var needReDownload = false
    /**
     * 增量消息压缩包下载地址
     */
    var msgUrl = ""
    /**
     * CC视频版本号
     */
    var version = -1
    /**
     * 视频开始时间戳
     */
    var videoStartDate = ""
    /**
     * 视频结束时间戳
     */
    var videoEndDate = ""
    /**
     * 下载的聊天消息文件路径
     */
    var filePath = ""

    /**
     * Needs a non-negative version and a non-empty msgUrl, so the defaults (-1 and "") are
     * invalid, while version 0 with a url passes.
     */
    val isValid: Boolean
        get() = version >= 0 && !TextUtils.isEmpty(msgUrl)
}
