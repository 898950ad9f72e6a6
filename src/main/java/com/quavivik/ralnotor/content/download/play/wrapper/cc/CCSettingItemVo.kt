/*
 * Describes one selectable setting row: its label, reported index and mutable selection flag.
 */
package com.quavivik.ralnotor.content.download.play.wrapper.cc

data class CCSettingItemVo (
    val name:String,
    val index:Int,
    var isSelect:Boolean

)
