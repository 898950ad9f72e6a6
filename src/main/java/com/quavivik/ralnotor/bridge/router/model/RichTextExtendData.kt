package com.quavivik.ralnotor.bridge.router.model

import java.io.Serializable

/**
 * The extra data a rich text editor's content carries for the page that opened the editor (e.g.
 * the notice's NoticeExtendData). Travels with the content, so it is serializable.
 */
open class RichTextExtendData : Serializable
