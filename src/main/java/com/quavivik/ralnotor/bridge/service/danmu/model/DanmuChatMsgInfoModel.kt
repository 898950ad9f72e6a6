/*
 * Serializable per-video danmu message info: message URL, version, local file path, replay dates,
 * subtitle list and a re-download flag.
 */
package com.quavivik.ralnotor.bridge.service.danmu.model

import android.text.TextUtils

import java.io.Serializable

class DanmuChatMsgInfoModel : Serializable{

    /**
     * 字幕文件下载地址
     */
    var videoSrtList:ArrayList<VideoSrtModel>? = null

    var avSwitch:Boolean? = null

    var msgUrl = ""

    var version = -1

    var filePath = ""

    var videoStartDate: String = ""

    var videoEndDate: String = ""

    var needReDownload = false

    fun isValid():Boolean{
        // The default version -1 fails this check, so a new instance is invalid until set. For
        // example, version 0 with a non-empty URL passes.
        return version >= 0 && !TextUtils.isEmpty(msgUrl)
    }

    class VideoSrtModel: Serializable {

        var language = ""//语言

        var format = ""//格式

        var subtitleUrl = ""

        var translateLanguage = ""

    }
}
