/*
 * One no-argument method that listeners implement to handle leaving local playback.
 */
package com.quavivik.ralnotor.module.tgroup.titlebar.listener;

/**
 * 点击退出本地视频播放
 **/
public interface OnExitLocalVideoListener
{
    void onExitLocalVideo();
}
