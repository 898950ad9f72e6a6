package com.quavivik.browser.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavivik.js.JSSDK;
import com.quavivik.js.model.HJWebViewLog;

/**
 * The web page's debug panel (the options' debug panel; shown by three taps on the page): the
 * page's and the app's debug lines (JSSDK's debug listener) while it is on screen.
 */
public class HJWebViewDebugPanel extends ScrollView implements JSSDK.OnDebugInfoListener {

    private final TextView mLogView;

    public HJWebViewDebugPanel(Context context) {
        this(context, null);
    }

    public HJWebViewDebugPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xCC000000);
        mLogView = new TextView(context);
        mLogView.setTextColor(Color.GREEN);
        mLogView.setTextSize(11);
        addView(mLogView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        JSSDK.getInstance().setOnDebugInfoListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (JSSDK.getInstance().getOnDebugInfoListener() == this) {
            JSSDK.getInstance().setOnDebugInfoListener(null);
        }
    }

    @Override
    public void sendDebugInfo(final HJWebViewLog log) {
        post(new Runnable() {
            @Override
            public void run() {
                mLogView.append(log + "\n");
                fullScroll(FOCUS_DOWN);
            }
        });
    }
}
