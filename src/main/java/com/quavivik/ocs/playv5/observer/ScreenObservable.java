/*
 * Forwards an orientation int and a parameterless size-change signal to each registered
 * ScreenObserver in registration order, through one shared instance created on first request.
 */
package com.quavivik.ocs.playv5.observer;

/**
 * 横竖屏界面状态管理被观察类
 *
 */
public class ScreenObservable extends OCSObservable<ScreenObserver> {
    private static ScreenObservable mInstance;

    public static ScreenObservable getInstance() {
        if (mInstance == null) {
            mInstance = new ScreenObservable();
        }

        return mInstance;
    }

    /**
     * 当用户改变屏幕方向时调用
     *
     * @param orientation 屏幕方向
     */
    public void notifyOrientationChanged(int orientation) {
        // The orientation value is passed through as given; this class does not check which values
        // are meaningful.
        for (ScreenObserver observr : observers) {
            observr.onOrientationChanged(orientation);
        }
    }

    /**
     * 当父容器发生变化时，通知各界面更新大小
     */
    public void notifySizeChanged() {
        for (ScreenObserver observr : observers) {
            observr.onSizeChanged();
        }
    }

}
