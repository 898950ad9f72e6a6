package com.quavivik.ralnotor.richtext.business.base.vo

/**
 * A picked or taken picture for the editor: its file and its size in pixels.
 */
class MediaInfoVO(val filePath: String, val width: Int, val height: Int)
