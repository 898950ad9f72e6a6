/*
 * No-argument callback signalling that a visibility state has changed.
 */
package com.quavivik.ralnotor.module.tgroup.titlebar.listener;

public interface OnVisibleChangedListener
{
    void onVisibleChanged();
}
