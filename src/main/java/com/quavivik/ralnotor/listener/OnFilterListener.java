package com.quavivik.ralnotor.listener;

/**
 * Told the text that an input filter rejected (InputFilterMinMax): the listener of
 * {@link com.quavivik.ralnotor.group.listener.OnFilterListener}.
 */
public interface OnFilterListener extends com.quavivik.ralnotor.group.listener.OnFilterListener {
}
