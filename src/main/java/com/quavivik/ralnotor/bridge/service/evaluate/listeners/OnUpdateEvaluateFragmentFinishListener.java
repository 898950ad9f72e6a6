/*
 * Callback told, by lesson id, that the evaluate fragment finished updating.
 */
package com.quavivik.ralnotor.bridge.service.evaluate.listeners;

/**
 * 描述：评价 UpdateEvaluateFragment 页面更新完毕 监听
 */
public interface OnUpdateEvaluateFragmentFinishListener {

    public void onUpdateEvaluateFragmentFinish(long lessionId);
}
