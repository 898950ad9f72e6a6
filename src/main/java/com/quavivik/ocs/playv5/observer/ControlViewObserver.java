package com.quavivik.ocs.playv5.observer;

import com.quavivik.ocs.player.entity.OCSPageTime;

/** 
 * 该接口为操作条状态管理观察类
 * 
 */ 
public interface ControlViewObserver {
    /**
     * 当前页码发生变化时调用
     * 
     * @param index 当前页码
     */
    void onPageChanged(int index);

    /**
     * Seek Bar发生拖动时调用
     * 
     * @param progressTime 拖动进度，单位: 毫秒
     */
    void onSeekProgress(long progressTime);

    /**
     * 点击答题规则时调用
     */
    void onRuleClick(OCSPageTime time);
}
