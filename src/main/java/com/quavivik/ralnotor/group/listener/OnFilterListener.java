/*
 * Callback that receives the full text an input filter refused.
 */
package com.quavivik.ralnotor.group.listener;

/**
 * Description: 过滤器设置监听
 */
public interface OnFilterListener {
    void onFilterListener(String content);
}
