package com.quavivik.ralnotor.emoticon.core.listener

import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon

/**
 * listener for emoticon options
 **/
interface EmoticonViewListener {

    /**
     * triggered when user taps sticker
     **/
    fun onEmoticonItemClick(emoticon: Emoticon)
}
