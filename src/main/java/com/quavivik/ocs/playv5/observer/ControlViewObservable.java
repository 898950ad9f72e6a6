package com.quavivik.ocs.playv5.observer;

import com.quavivik.ocs.player.entity.OCSPageTime;

import java.util.concurrent.CopyOnWriteArrayList;

/** 
 * 该类为操作条状态管理被观察类
 * 
 */ 
public class ControlViewObservable extends OCSObservable<ControlViewObserver> {
        private static ControlViewObservable mInstance;

    /**
     * Created lazily on the first call; every later call returns the same instance.
     */
    public static ControlViewObservable getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new ControlViewObservable();
        }

        return mInstance;
    }

    private ControlViewObservable()
    {
        // Replaces the list the base class creates with a CopyOnWriteArrayList; observers are still notified
        // in the order they were added.
        observers = new CopyOnWriteArrayList<ControlViewObserver>();
    }

    /**
     * 当前页码发生变化时调用
     * 
     * @param index 当前页码
     */
    public void notifyPageChanged(int index)
    {
        for (ControlViewObserver observer : observers)
        {
            observer.onPageChanged(index);
        }
    }

    /**
     * Seek Bar发生拖动时调用
     * 
     * @param progressTime 拖动进度，单位: 毫秒
     */
    public void notifySeekProgress(long progressTime)
    {
        for (ControlViewObserver observer : observers)
        {
            observer.onSeekProgress(progressTime);
        }
    }

    /**
     * 点击答题规则时调用
     */
    public void notifyRuleClick(OCSPageTime time)
    {
        for (ControlViewObserver observer : observers)
        {
            observer.onRuleClick(time);
        }
    }
}
