package com.quavivik.htmlparse;

import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.widget.TextView;

import com.quavivik.ocs.playv5.listener.TextLoadedCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sets a text view's HTML text: the shared spanner (whose font resolver holds the lesson's fonts)
 * turns the HTML into styled text on one background thread, in the order asked, and the text goes
 * to the view, or to the caller's callback instead, on the main thread.
 */
public class HtmlSpannerHelper {
    private static HtmlSpannerHelper sInstance;

    private final HtmlSpanner mSpanner = new HtmlSpanner();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HtmlSpannerHelper getInstance() {
        if (sInstance == null) {
            sInstance = new HtmlSpannerHelper();
        }
        return sInstance;
    }

    public HtmlSpanner getSpanner() {
        return mSpanner;
    }

    public void setText(TextView view, String html) {
        setText(view, html, null);
    }

    /**
     * With a callback the styled text goes to the callback, which sets it; without one it is set
     * on the view.
     */
    public void setText(final TextView view, final String html, final TextLoadedCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Spannable text = mSpanner.fromHtml(html);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoadComplete(text);
                        } else {
                            view.setText(text, TextView.BufferType.SPANNABLE);
                        }
                    }
                });
            }
        });
    }
}
