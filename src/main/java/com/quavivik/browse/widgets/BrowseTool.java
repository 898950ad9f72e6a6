package com.quavivik.browse.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavivik.browse.R;
import com.quavivik.browse.model.ShareModel;

/**
 * The browser's tool bar under a web page: back, forward, and refresh (stop while the page loads).
 * Each tap tells the listener its type: TYPE_BACK, TYPE_FORWARD or TYPE_REFRESH.
 */
public class BrowseTool extends LinearLayout implements View.OnClickListener {
    public static final int TYPE_BACK = 1;
    public static final int TYPE_FORWARD = 2;
    public static final int TYPE_REFRESH = 3;

    private final ImageView mBack;
    private final ImageView mForward;
    private final ImageView mRefresh;
    private WebView mWebView;
    private OnToolActionListener mListener;
    private boolean mLoading;
    private ShareModel mShareModel;

    public interface OnToolActionListener {
        void getOnclickType(int type);
    }

    public BrowseTool(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.browse_tool_layout, this);
        mBack = findViewById(R.id.browse_tool_back);
        mForward = findViewById(R.id.browse_tool_forward);
        mRefresh = findViewById(R.id.browse_tool_refresh);
        mBack.setOnClickListener(this);
        mForward.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
    }

    public void setBrowseToolListener(OnToolActionListener listener) {
        mListener = listener;
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
        update();
    }

    public void setShareData(ShareModel shareModel) {
        mShareModel = shareModel;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        mRefresh.setImageResource(loading ? R.drawable.browse_tool_stop : R.drawable.browse_tool_refresh);
    }

    /**
     * Back and forward are enabled as far as the page's history goes.
     */
    public void update() {
        mBack.setEnabled(mWebView != null && mWebView.canGoBack());
        mForward.setEnabled(mWebView != null && mWebView.canGoForward());
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (mWebView == null) {
            return;
        }
        int type;
        if (v == mBack) {
            type = TYPE_BACK;
            mWebView.goBack();
        } else if (v == mForward) {
            type = TYPE_FORWARD;
            mWebView.goForward();
        } else {
            type = TYPE_REFRESH;
            if (mLoading) {
                mWebView.stopLoading();
            } else {
                mWebView.reload();
            }
        }
        if (mListener != null) {
            mListener.getOnclickType(type);
        }
    }
}
