/*
 * Single no-argument callback that the evaluate action invokes on its listener.
 */
package com.quavivik.ralnotor.module.tgroup.titlebar.listener;

/**
 * 课后评价
 **/
public interface EvaluateActionListener
{
    void onEvaluateAction();
}
