/*
 * Holds shared template settings: a debug flag, an optional image loader and a focused-text
 * drawable.
 */
package com.quavivik.ralnotor.fission.template

import androidx.annotation.DrawableRes

/**
 * 营销工单配置文件
 */
class TemplateOptions {
    var debug = false

    var displayTemplateImage: OnDisplayTemplateImage? = null

    @DrawableRes
    var focusTextDrawable: Int = R.drawable.cc_template_text_focused
}
