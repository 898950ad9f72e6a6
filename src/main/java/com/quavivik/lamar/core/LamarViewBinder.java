/*
 * Thin wrapper that holds one LamarView and forwards view-state and React start calls to it.
 * bindView must be called before any other method, since each one calls straight into the stored
 * view.
 */
package com.quavivik.lamar.core;

import com.facebook.react.ReactInstanceManager;

public class LamarViewBinder {

    private LamarView lamarView;

    public LamarViewBinder() {

    }

    public void bindView(LamarView lamarView) {
        this.lamarView = lamarView;
    }

    public LamarView getLamarView() {
        return lamarView;
    }

    void clear() {
        lamarView.unmountReactView();
    }

    public void setRetryListener(LamarView.RetryListener retryListener) {
        lamarView.setRetryListener(retryListener);
    }

    void startReactApplication(ReactInstanceManager reactInstanceManager, LamarConfigure configure) {
        // Starts the configure's module with its options on the given manager.
        lamarView.startReactApplication(reactInstanceManager, configure.moduleName, configure.options);
    }

    void showContent() {
        lamarView.showReactView();
    }

    void showLoading() {
        lamarView.showLoadingView();
    }

    void showRetry() {
        lamarView.showRetryView();
    }

}
