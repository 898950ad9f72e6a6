/*
 * Serializable preview data for a card: text, image and audio lists, and their total counts; the
 * displayContent overloads remove marker strings from the text for display.
 */
package com.quavivik.ralnotor.richtext.business.base.vo

import android.text.TextUtils
import java.io.Serializable

/**
 * 卡片、内容预览简短内容
 */
data class BriefVO(
    val text: String,
    val images: List<BriefImageItemVO>,
    val audios: List<BriefAudioItemVO>,
    val imageTotalCount: Int,
    val audioTotalCount: Int,
    var hasMore: Boolean
) : Serializable {

    constructor() : this("", listOf(), listOf(), 0, 0, false)

    /**
     * 基础文本
     */
    fun displayContent(imageRegStr: String): String {
        return when {
            TextUtils.isEmpty(text) -> ""
            // Literal replacement, not a regex, and done only when images exist.
            images.isNotEmpty() -> text.replace(imageRegStr, "")
            else -> text
        }
    }

    private var lazyDisplayText: String? = null
    fun displayContent(vararg anyRegStr: String): String {
        return lazyDisplayText ?: text.takeIf { it.isNotEmpty() }?.let { str ->
            if (images.isNotEmpty() || audios.isNotEmpty()) {
                // Each marker is removed in turn, e.g. "a[i]b" with "[i]" becomes "ab"; zero-width
                // spaces are then dropped and the result trimmed.
                anyRegStr.fold(str) { target, regStr -> target.replace(regStr, "") }
            } else {
                str
            }.replace("\u200B", "").trim()
        } ?: ""
    }
}
