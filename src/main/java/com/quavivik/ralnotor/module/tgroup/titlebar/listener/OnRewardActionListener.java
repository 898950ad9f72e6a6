/*
 * No-argument callback that fires when the reward action is triggered.
 */
package com.quavivik.ralnotor.module.tgroup.titlebar.listener;

/**
 * 点击打赏
 **/
public interface OnRewardActionListener
{
    void onRewardAction();
}
