package com.quavivik.ocs.playv5.observer;

/**
 * 横竖屏界面状态管理观察类
 *
 */
public interface ScreenObserver {

    /**
     * 当用户改变屏幕方向时调用
     *
     * @param orientation
     */
    void onOrientationChanged(int orientation);

    /**
     * 当父容器发生变化时，通知各界面更新大小
     */
    void onSizeChanged();
}
