/*
 * Single no-argument callback invoked by RecorderResultObservable.notifyViewClose.
 */
package com.quavivik.ocs.playv5.observer;

/**
 * 该接口为录音回放状态管理观察类
 */
public interface RecorderResultObserver {
    void onResultViewClosed();
}
