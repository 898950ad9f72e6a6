package com.quavivik.ralnotor.emoticon.core.bi

/**
 *notify BIEvent to bi system
 **/
interface BICallback {

    /**
     * Receives one of the BIHelper event keys with its string properties; the map may be empty.
     */
    fun onBICallback(eventKey: String, data: HashMap<String,String>)
}
