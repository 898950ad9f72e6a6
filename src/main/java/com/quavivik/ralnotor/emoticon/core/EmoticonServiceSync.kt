package com.quavivik.ralnotor.emoticon.core

/**
 * What a sync of the favourite emoticons with the server found: the list changed (CHANGE, with
 * the new list), it is the same (SAME), or the sync failed (ERROR).
 */
enum class EmoticonServiceSync {
    CHANGE,
    SAME,
    ERROR
}
