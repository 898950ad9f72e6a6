/*
 * Mic-change notice extending DiscussNtfVo with an integer mic_list, null until set.
 */
package com.quavivik.ralnotor.business.discuss.vo

/**
 * 以课习讨论区麦上观众变化的通知vo
 */
class DiscussMicNtfVo : DiscussNtfVo() {
    var mic_list: List<Int>? = null
}
