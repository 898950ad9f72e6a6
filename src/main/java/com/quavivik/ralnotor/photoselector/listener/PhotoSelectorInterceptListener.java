/*
 * Hook run before the system camera opens: true halts the flow and false lets it continue.
 */
package com.quavivik.ralnotor.photoselector.listener;

public interface PhotoSelectorInterceptListener {

    /**
     * 打开系统相机拦截处理，需要处理返回值
     *
     * @return 返回true可拦截并且不进入下一步，返回false可忽略拦截事件
     */
    boolean onOpenCameraInterceptEvent();
}
