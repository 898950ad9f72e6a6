package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The view the player shows over the lesson when it cannot play it: a message, a retry button and
 * a way back. The host can put its own in its place (OCSPlayerView.setErrorView).
 */
public abstract class AbstractOCSPlayerErrorView extends RelativeLayout {

    public AbstractOCSPlayerErrorView(Context context) {
        super(context);
    }

    public AbstractOCSPlayerErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractOCSPlayerErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbstractOCSPlayerErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public abstract void show(String errorMsg, String retryMsg, boolean showRetryBtn);

    public abstract void showLoading();

    public abstract void hide();

    public abstract void hideBackView();

    public abstract void setOCSPlayErrorListener(OCSPlayErrorListener listener);
}
