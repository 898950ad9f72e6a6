package com.quavivik.ralnotor.emoticon.core.listener;

/**
 * Told of each tap on the emoticon grid: the emoticon tapped (null for the delete key and the
 * settings item) and what the tap means.
 */
public interface EmoticonClickListener<T> {

    void onEmoticonClick(T emoticon, EmoticonClickActionType actionType);
}
