/*
 * Callback receiving a lesson id plus enable, star-display and first-send flags for refreshing the
 * evaluation UI.
 */
package com.quavivik.ralnotor.bridge.service.evaluate.listeners;

/**
 * 描述：UpdateEvaluateFragment的回调函数
 */
public interface OnUpdateEvaluateFragmentListener {

    public void onEvaluateFragmentUpdate(long lessionId, boolean enable, boolean showStars, boolean isFirstSend);
}
