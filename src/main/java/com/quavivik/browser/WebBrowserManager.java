package com.quavivik.browser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reaches the open web pages from outside them: closeWindow closes every registered page (the
 * login page closes the web page that asked for it).
 */
public class WebBrowserManager {

    private static final WebBrowserManager INSTANCE = new WebBrowserManager();

    private final List<WebBrowserManagerListener> mListeners = new ArrayList<>();

    public static WebBrowserManager getInstance() {
        return INSTANCE;
    }

    public void registerWebBrowserManagerListener(WebBrowserManagerListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterWebBrowserManagerListener(WebBrowserManagerListener listener) {
        mListeners.remove(listener);
    }

    public void closeWindow() {
        for (WebBrowserManagerListener listener : new ArrayList<>(mListeners)) {
            listener.onNeedCloseWindow();
        }
    }

    /**
     * A web page that can be closed from outside.
     */
    public interface WebBrowserManagerListener {
        void onNeedCloseWindow();
    }

    /**
     * A web page's activity, whose action bar and background the page's script sets.
     */
    public interface WebBrowserManagerListenerExt extends WebBrowserManagerListener {
        void onSetActionBarVisible(boolean isVisible);

        void onSetBackgroundTransparent(boolean isTransparent);
    }
}
