package com.quavivik.ralnotor.richtext.business.base.vo

import java.io.Serializable

/**
 * An audio of a post's brief: its address, its length and its mime type.
 */
class BriefAudioItemVO(val src: String, val duration: Long, val type: String) : Serializable
