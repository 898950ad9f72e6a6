package com.quavivik.ralnotor.richtext.business.base.vo

import java.io.Serializable

/**
 * An image of a post's brief: its address (the editor's image src) and its size in pixels.
 */
class BriefImageItemVO(filePath: String, val width: Int, val height: Int) : Serializable {
    val src: String = filePath
}
