package com.quavivik.ralnotor.emoticon.core.listener;

/**
 * What a cell of the emoticon grid shows: an emoticon, the delete key or the settings item.
 */
public enum EmoticonAdapterItemType {
    EMOTICON,
    DELETE,
    SETTING
}
