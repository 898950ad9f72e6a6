/*
 * Adds a private-comment flag, false by default, to rich-text server extend data.
 */
package com.quavivik.ralnotor.bridge.router.model

data class RichTextOutputCommentExtendData(
        var commentPrivate: Boolean = false) : RichTextOutputServerExtendData()
