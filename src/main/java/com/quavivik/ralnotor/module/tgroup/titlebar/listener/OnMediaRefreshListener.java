/*
 * No-argument callback invoked when a media refresh is requested.
 */
package com.quavivik.ralnotor.module.tgroup.titlebar.listener;

/**
 * 多媒体刷新
 **/
public interface OnMediaRefreshListener
{
    void onMediaRefreshAction();
}
