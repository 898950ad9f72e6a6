/*
 * No-argument callback invoked when the user leaves the live room.
 */
package com.quavivik.ralnotor.module.tgroup.titlebar.listener;

/**
 * 退出直播间
 **/
public interface OnTGroupExitListener
{
    void onExitLive();
}
