/*
 * Video-change notice adding nullable video_list and operatorid to DiscussNtfVo.
 */
package com.quavivik.ralnotor.business.discuss.vo

/**
 * 讨论区视频变化通知 Vo
 */
class DiscussVideoNtfVo : DiscussNtfVo() {
    var video_list: List<Int>? = null

    var operatorid: Int? = null
}
