/*
 * Entry point for the WebView JavaScript bridge. The singleton stores a listener that receives JS
 * events for web-view activities, a shared map of callback strings, and a listener for debug logs.
 * The static init only prepares the image loader. registerWebViewJSEvent instead attaches an event
 * object directly to a given WebView.
 */
package com.quavivik.js;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.quavivik.imagerequest.HJImageLoader;
import com.quavivik.js.model.HJLogType;
import com.quavivik.js.model.HJWebViewLog;

import java.util.HashMap;

public class JSSDK {

    private static volatile JSSDK sInstance;
    private OnJSEventAddListener mOnJSEventAddListener;
    private HashMap<String, String> mCallbackMaps = new HashMap<>();
    OnDebugInfoListener mOnDebugInfoListener;

    private JSSDK() {
    }

    public static JSSDK getInstance() {
        if (sInstance == null) {
            synchronized (JSSDK.class) {
                if (sInstance == null) {
                    sInstance = new JSSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * JSSDK初始化
     */
    public static void init(final Context context) {
        HJImageLoader.initImageLoader(context);
    }

    public void setOnJSEventAddListener(OnJSEventAddListener listener) {
        this.mOnJSEventAddListener = listener;
    }


    /**
     * open debug mode
     *
     * @param debug
     */
    public void setDebug(boolean debug) {
        // KITKAT is where WebView.setWebContentsDebuggingEnabled first exists. On older
        // versions the flag is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(debug);
        }
    }

    public <T extends JSEvent> void registerWebViewActivityJSEvent(T jsEvent) {
        // With no listener set through setOnJSEventAddListener the event is dropped, so the
        // listener must be installed before registering.
        if (mOnJSEventAddListener == null || jsEvent == null) {
            return;
        }

        mOnJSEventAddListener.onJSEventAdd(jsEvent);
    }

    /**
     * 以 "HJApp" 为名添加JSEvent
     *
     * @param webView
     * @param jsEvent
     * @param <T>
     */
    public <T extends JSEvent> void registerWebViewJSEvent(WebView webView, T jsEvent) {

        if (jsEvent == null) {
            return;
        }

        // Page scripts reach the object under the global name "HJApp", and it becomes visible only
        // after the page next loads. webView must not be null.
        webView.addJavascriptInterface(jsEvent, "HJApp");
    }

    public HashMap<String, String> getCallbackMaps() {
        // Returns the stored map itself, so changes made by a caller are seen by every other user
        // of the singleton.
        return mCallbackMaps;
    }

    public void setCallbackMaps(HashMap<String, String> callbackMaps) {
        // Replaces the whole map; callers still holding the previous map no longer share state
        // with the singleton.
        this.mCallbackMaps = callbackMaps;
    }

    public interface OnJSEventAddListener {
        <T extends JSEvent> void onJSEventAdd(T jsEvent);
    }

    public interface OnCloseWindowListener{
        void closeWindow();
    }


    public interface OnDebugInfoListener {
        void sendDebugInfo(HJWebViewLog HJWebViewLog);
    }

    public OnDebugInfoListener getOnDebugInfoListener() {
        return mOnDebugInfoListener;
    }

    public void setOnDebugInfoListener(OnDebugInfoListener onDebugInfoListener) {
        mOnDebugInfoListener = onDebugInfoListener;
    }

    public void sendCommonDebugInfoFromNative(String nativeInfo){
        // Native text is wrapped as a LOG-type HJWebViewLog and dropped when no debug listener is
        // set.
        if(null != mOnDebugInfoListener){
            mOnDebugInfoListener.sendDebugInfo(new HJWebViewLog(nativeInfo, HJLogType.LOG,1));
        }
    }

}
