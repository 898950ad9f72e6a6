/*
 * Serializable rich-text result: title, brief text and optional extension payload.
 */
package com.quavivik.ralnotor.bridge.router.model

import java.io.Serializable

data class RichTextOutputData(val title: String?, val simpleContent: String?, var extendData: Serializable? = null) :
        Serializable
