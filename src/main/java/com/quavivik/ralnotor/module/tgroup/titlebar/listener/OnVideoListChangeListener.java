/*
 * Callback told whether the video list should now be visible.
 */
package com.quavivik.ralnotor.module.tgroup.titlebar.listener;

/**
 * 是否展示视频列表
 **/
public interface OnVideoListChangeListener
{
    void onVideoListVisibleChange(boolean visibility);
}
