/*
 * Lets one network request fill several image views: each view passed to addNotifyView receives
 * every success and failure from this view's request. The base callback asks getNotifyCallback for
 * a callback at response time. That callback makes each registered view's own callback under this
 * view's id, so each registered view loads the first image, logs its own events and falls back to
 * the cache on its own. Views must be registered before the response arrives, and
 * setLoadNetworkData must be called before init to stop the request.
 */
package com.quavivik.dsp.views.image;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自带通知的图片View(单个播放)
 * <p>
 * 其他通过{@link #addNotifyView(DSPImageTypeView)}方法添加进来的会通知给他们该view的onSuccess和onFail方法。
 */
public class ImageSupportNotifyView extends DSPImageTypeView {

    /**
     * 相关其他需要通知到的DSP view，当请求成功或者失败的时候，会通知他们onSuccess和onFail方法。
     */
    private List<DSPImageTypeView> mNotifyImageViews = new ArrayList<>();
    /**
     * Read by init and reloadData through isLoadNetworkData; true means this view runs the
     * request.
     */
    private boolean mLoadNetworkData = true;

    public ImageSupportNotifyView(Context context) {
        super(context);
    }

    public ImageSupportNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加需要通知给其他的view，相当于一个群发。当请求成功或者失败的时候，他们会受到消息。
     */
    public void addNotifyView(DSPImageTypeView imageTypeView) {
        if (imageTypeView != null) {
            mNotifyImageViews.add(imageTypeView);
        }
    }

    @Override
    protected RestVolleyCallback getNotifyCallback() {
        // With no registered views the base callback sees null and skips notification.
        if (mNotifyImageViews.size() == 0) {
            return null;
        }

        return new RestVolleyCallback() {
            @Override
            public void onSuccess(int statusCode, Object response, Map headers, boolean fromCache, long exeTime, String path) {
                for (DSPImageTypeView view : mNotifyImageViews) {
                    // Uses the registered view's one-argument callback, so its cache fallback is
                    // on, and this view's id rather than the registered view's.
                    RestVolleyCallback callback = view.createRestVolleyCallback(getDspId());
                    callback.onSuccess(statusCode, response, headers, fromCache, exeTime, path);
                }
            }

            @Override
            public void onFail(int statusCode, Object response, Map headers, boolean fromCache, long exeTime, String path) {
                for (DSPImageTypeView view : mNotifyImageViews) {
                    RestVolleyCallback callback = view.createRestVolleyCallback(getDspId());
                    callback.onFail(statusCode, response, headers, fromCache, exeTime, path);
                }
            }
        };
    }

    @Override
    protected boolean isLoadNetworkData() {
        return mLoadNetworkData;
    }

    public void setLoadNetworkData(boolean loadNetworkData) {
        mLoadNetworkData = loadNetworkData;
    }
}
