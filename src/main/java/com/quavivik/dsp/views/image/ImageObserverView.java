/*
 * Keeps the image view's display but never requests data itself; another request drives it through
 * the callback it exposes, with the local cache fallback off.
 */
package com.quavivik.dsp.views.image;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

/**
 * Note:
 * 本View不请求网络，只作为通知机制。
 */
public class ImageObserverView extends DSPImageTypeView {

    public ImageObserverView(Context context) {
        super(context);
    }

    public ImageObserverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 通知view的回调
     */
    public RestVolleyCallback<DSPEntity> notifyRestVolleyCallback(String dspId) {
        // Without the cache fallback, a failure shows the default image or hides the view.
        return createRestVolleyCallback(dspId, false);
    }

    /**
     * 阻止通知类型的view去请求网络
     */
    @Override
    protected boolean isLoadNetworkData() {
        return false;
    }

}
