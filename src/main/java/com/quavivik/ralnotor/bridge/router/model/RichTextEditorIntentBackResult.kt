package com.quavivik.ralnotor.bridge.router.model

import java.io.Serializable

/**
 * 富文本编辑器产出内容
 */
data class RichTextEditorIntentBackResult (
        /**
         * 内容
         */
        val content: RichTextEditorContent,
        /**
         * 来源
         */
        val from: RichTextEditorIntentOption.RichTextEditorIntentCategory?
): Serializable
