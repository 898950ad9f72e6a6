package com.quavivik.ralnotor.bridge.service.evaluate;

import android.content.Context;

import com.quavivik.ralnotor.bridge.service.evaluate.listeners.OnCheckRatingConditionListener;
import com.quavivik.ralnotor.bridge.service.evaluate.listeners.OnUpdateEvaluateFragmentFinishListener;
import com.quavivik.ralnotor.bridge.service.evaluate.listeners.OnUpdateEvaluateFragmentListener;

/**
 * 描述：评价模块提供的服务
 */
public interface CCEvaluateService {

    /**
     * UpdateEvaluateFragment 监听注册
     * @param lessionId
     * @param listener
     */
    public void registerUpdateEvaluateFragmentListener(long lessionId, OnUpdateEvaluateFragmentListener listener);

    /**
     * UpdateEvaluateFragment 监听注销
     * @param lessionId
     */
    public void unregisterUpdateEvaluateFragmentListener(long lessionId);

    /**
     * UpdateEvaluateFragment 通知更新评价UI
     * @param lessionId
     * @param enable
     * @param showStars
     * @param isFirstSend
     */
    public void notifyUpdateEvaluateFragment(long lessionId, boolean enable, boolean showStars, boolean isFirstSend);

    /**
     * 新增 EvaluateFragment 页面更新完毕 监听
     * @param target
     * @param listener
     */
    public void addOnUpdateEvaluateFragmentFinishListener(long target, OnUpdateEvaluateFragmentFinishListener listener);

    /**
     * Counterpart of addOnUpdateEvaluateFragmentFinishListener: pass the same target and the same
     * listener instance that were added. Unregistering the update listener needs only a lesson id,
     * but removing a finish listener also names the listener, so the removal must identify both.
     * Listeners get an argument named lessionId, while these service methods call the same long
     * value target.
     */
    public void removeOnUpdateEvaluateFragmentFinishListener(long target, OnUpdateEvaluateFragmentFinishListener listener);

    /**
     * 触发 EvaluateFragment 页面更新完毕 监听事件
     * @param target
     */
    public void notifyOnUpdateEvaluateFragmentFinish(long target);

    /**
     * 新增 检查评价限制 监听
     * @param type
     * @param token
     * @param listener
     */
    public void addOnCheckRatingConditionListener(int type, String token, OnCheckRatingConditionListener listener);

    /**
     * 移除 检查评价限制 监听
     * @param type
     * @param token
     * @param listener
     */
    public void removeOnCheckRatingConditionListener(int type, String token, OnCheckRatingConditionListener listener);

    /**
     * 触发 检查评价限制 监听
     * @param context
     * @param type
     * @param token
     */
    public boolean dispatchOnCheckRatingCondition(Context context, int type, String token);
}
