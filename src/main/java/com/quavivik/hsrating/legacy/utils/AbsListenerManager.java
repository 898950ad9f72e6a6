/*
 * Keeps weak references to listeners of type T and sends each event to them on the Handler's
 * thread. Subclasses implement notifyAction to map an action type to the matching listener method.
 * Registration, removal and the notify loop share one lock on the manager, but the callbacks run
 * later, outside that lock. A listener the caller no longer holds can be collected, so callers
 * must keep their own strong reference.
 */
package com.quavivik.hsrating.legacy.utils;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 一个方便注册、通知监听回调的父类
 */
public abstract class AbsListenerManager<T> {
    /**
     * The no-arg Handler binds to the Looper of the thread that constructs the manager, so
     * construction needs a Looper thread, and every notifyAction runs on that thread.
     */
    Handler mHandler = new Handler();
    /**
     * 监听器列表
     */
    protected List<WeakReference<T>> mWRListenerList = new ArrayList<WeakReference<T>>();

    //////////////////////////////////////////////////////////////////////////////
    // 监听器注册部分 start
    //////////////////////////////////////////////////////////////////////////////

    /**
     * 注册监听
     *
     * @param listener 注册的监听器
     */
    public synchronized void registerListener(T listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are found by identity, so registering the same object twice keeps a single
        // entry.
        for (WeakReference<T> wrListener : mWRListenerList) {
            if (wrListener != null && listener == wrListener.get()) {
                return;
            }
        }
        WeakReference<T> wrListener = new WeakReference<T>(listener);
        mWRListenerList.add(wrListener);
    }


    /**
     * 反注册监听
     *
     * @param listener 注册的监听器
     */
    public synchronized void unRegisterListener(T listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<T> wrListener : mWRListenerList) {
            if (wrListener != null && listener == wrListener.get()) {
                // Returning right after remove stops the for-each on a modified list, which would
                // otherwise throw ConcurrentModificationException.
                mWRListenerList.remove(wrListener);
                return;
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // 监听器注册部分 end
    //////////////////////////////////////////////////////////////////////////////
    /**
     * 通知所有的监听器
     *
     * @param actionType 动作类型ID
     * @param parameters 额外参数
     */
    public synchronized void notifyAllListener(final int actionType, final Object... parameters) {
        for (final WeakReference<T> itemWeakListener : mWRListenerList) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The reference is read when the task runs, not when it is posted, so a
                    // listener collected in between is skipped, while one unregistered in between
                    // is still notified.
                    if (itemWeakListener != null && itemWeakListener.get() != null) {
                        notifyAction(itemWeakListener.get(), actionType, parameters);
                    }
                }
            });
        }
    }

    /**
     * 清空所有监听器
     */
    public synchronized void clearAllListener() {
        if (null != mWRListenerList) {
            mWRListenerList.clear();
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // 完成具体监听器对应方法的控制
    //////////////////////////////////////////////////////////////////////////////

    /**
     * 单个监听器的通知回调
     *
     * @param listener   通知的监听器
     * @param actionType 通知的动作ID
     * @param parameters 额外参数
     */
    public abstract void notifyAction(T listener, int actionType, Object... parameters);
}
