/*
 * Hosts one React screen inside a FrameLayout that shows exactly one of three children at a time:
 * the React root view, a loading view or a retry view. The show methods can be called from any
 * thread. Off the main thread they post the swap to this view's message queue, and showView
 * replaces whatever child is present. Tapping the retry view switches to loading and then notifies
 * the RetryListener, so a reload starts from the loading state.
 */
package com.quavivik.lamar.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.ReactRootView;

import com.facebook.react.ReactInstanceManager;

public class LamarView extends FrameLayout {
    /**
     * Called on the main thread from the retry view's click handler, after the loading view is
     * already showing.
     */
    public interface RetryListener {
        void onRetry();
    }

    private ReactRootView reactRootView;
    private View loadingView;
    private View retryView;

    private RetryListener retryListener;

    private LayoutInflater layoutInflater;

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public LamarView(Context context) {
        // Uses the library's default loading and retry layouts.
        this(context, R.layout.lamar_view_loading, R.layout.lamar_view_retry);
    }

    public LamarView(Context context, @LayoutRes int loadingLayoutResId, @LayoutRes int retryLayoutResId) {
        super(context);

        layoutInflater = LayoutInflater.from(context);

        reactRootView = new ReactRootView(context);
        // Inflated without a parent, so their root layout params are ignored; showView supplies
        // match-parent params when attaching them.
        loadingView = layoutInflater.inflate(loadingLayoutResId, null, false);
        retryView = layoutInflater.inflate(retryLayoutResId, null, false);

        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the retry view stays on screen.
                if (retryListener != null) {

                    showLoadingView();

                    retryListener.onRetry();
                }
            }
        });
    }

    /**
     * 停止ReactApplication
     */
    public void unmountReactView() {
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
        }
    }

    /**
     * 启动ReactApplication
     */
    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle launchOptions) {

        if (reactRootView != null) {
            reactRootView.startReactApplication(reactInstanceManager, moduleName, launchOptions);
        }
    }

    /**
     * 显示ReactView
     */
    public void showReactView() {

        if (isMainThread()) {
            showView(reactRootView);
        } else {
            // View.post queues the swap for the main thread, since changes to the view hierarchy
            // must happen there.
            post(new Runnable() {
                @Override
                public void run() {
                    showView(reactRootView);
                }
            });
        }
    }

    /**
     * 显示加载中
     */
    public void showLoadingView() {
        if (isMainThread()) {
            showView(loadingView);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showView(loadingView);
                }
            });
        }
    }

    /**
     * 显示重试
     */
    public void showRetryView() {
        if (isMainThread()) {
            showView(retryView);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showView(retryView);
                }
            });
        }
    }

    private void showView(View childView) {
        if (childView == null) {
            return;
        }

        // Clearing first keeps at most one child attached, so the three views never stack.
        removeAllViews();

        childView.setVisibility(VISIBLE);

        addView(childView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private boolean isMainThread() {
        // A thread without a looper gets null here, which never matches, so callers take the post
        // path.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
