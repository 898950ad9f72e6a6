/*
 * Mutable holder of playback settings for a courseware video, where ocsStatus drives the
 * isOCSAvailable check.
 */
package com.quavivik.ralnotor.content.ui.content.vo

/**
 * isOCSAvailable compares ocsStatus with this value, so a status of 0, which is the default, reads
 * as available and any other number does not.
 */
private const val OCS_STATUS_SUCCESS = 0

/**
 * description:课件直播对象（包括录播、视频、星空视频）
 *
 */
class CourseWarePlayVo {
    var videoId: Long = 0 //视频id
    var userSign: String? = null //用户签名
    var lang: String? = null //语言？
    var tenantId: Long = 0 //租户id
    var ocsStatus = 0 //OCS状态，0代表正常(星空视频)
    var hlsUrl: String? = null //hls的url
    var videoUrl: String? = null //视频的url
    var videoType //视频的类型
            : String? = null
    var videoDesc //视频的描述
            : String? = null

    var showMsgEntrance = false

    var coursewareId: Long = 0
    var videoCut: Long = 0

    var totalSize: Long = 0

    /**
     * 判断ocs状态，0可用
     */
    val isOCSAvailable: Boolean
        get() = ocsStatus == OCS_STATUS_SUCCESS
}
