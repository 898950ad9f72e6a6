package com.quavivik.ralnotor.widget;

import android.webkit.JavascriptInterface;

import com.quavivik.ralnotor.listener.OnScriptCallbackListener;

/**
 * The object the app's web pages see as "mobile" (addJavascriptInterface): a page's calls to
 * callClient and callBack go to the screen that shows it now (the last listener set). The calls
 * arrive on the web view's own thread; the listeners move to the main thread where they need to.
 */
public class ScriptInterfaceAPI {

    private static ScriptInterfaceAPI instance;

    private OnScriptCallbackListener onScriptCallbackListener;

    private ScriptInterfaceAPI() {
    }

    public static synchronized ScriptInterfaceAPI getInstance() {
        if (instance == null) {
            instance = new ScriptInterfaceAPI();
        }
        return instance;
    }

    public void setOnScriptCallbackListener(OnScriptCallbackListener listener) {
        onScriptCallbackListener = listener;
    }

    @JavascriptInterface
    public void callClient(String callback, String data) {
        OnScriptCallbackListener listener = onScriptCallbackListener;
        if (listener != null) {
            listener.callClient(callback, data);
        }
    }

    @JavascriptInterface
    public void callBack(String callback, String data) {
        OnScriptCallbackListener listener = onScriptCallbackListener;
        if (listener != null) {
            listener.callBack(callback, data);
        }
    }
}
