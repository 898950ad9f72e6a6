package com.quavivik.ocs.playv5.observer;

/**
 * 观察者View接口类
 *
 */
public interface IObservableView {
    /**
     * 注册Observer
     */
    void registerObserver();

    /**
     * 移除Observer注册
     */
    void unRegisterObserver();
}
