package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.ocs.jscallback.OCSFeedbackJsCallback;

/**
 * A web page over the player (the lesson's satisfaction survey, the feedback page) with a close
 * button. The page talks to the player through OCSFeedbackJsCallback, as "HJApp" like the app's
 * other pages.
 */
public class OCSFeedBackDialog extends OCSFullScreenDialog {

    /**
     * What the page reports: its form sent, a request to close, the survey's result (JSON).
     */
    public interface FeedBackCompleteListener {
        void onComple();

        void close();

        void jsCallBack(String result);
    }

    private final FrameLayout mRoot;
    private final X5HJWebView mWebView;
    private final ImageView mBackButton;

    /**
     * The feedback page. Its address is not part of the player; a host that offers feedback gives
     * it with the other constructor.
     */
    public OCSFeedBackDialog(Context context) {
        this(context, null, null);
    }

    public OCSFeedBackDialog(Context context, String url, FeedBackCompleteListener listener) {
        super(context);
        mRoot = new FrameLayout(context);
        mWebView = new X5HJWebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new OCSFeedbackJsCallback(mWebView, listener), "HJApp");
        mRoot.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mBackButton = new ImageView(context);
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        mRoot.addView(mBackButton, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mRoot);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    public void setBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
        mWebView.setBackgroundColor(color);
    }

    public void setBackButtonImage(int resId) {
        mBackButton.setImageResource(resId);
    }
}
