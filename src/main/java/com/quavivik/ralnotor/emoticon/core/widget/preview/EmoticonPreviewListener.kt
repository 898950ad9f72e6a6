/*
 * Receives the emoticon whose preview a container is showing.
 */
package com.quavivik.ralnotor.emoticon.core.widget.preview

import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon

interface EmoticonPreviewListener {
    fun onEmoticonPreview(emoticon: Emoticon)
}
