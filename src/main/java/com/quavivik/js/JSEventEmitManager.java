/*
 * Fans JavaScript event emissions out to every registered observer, in registration order, through
 * a lazily created singleton. Observers are held strongly and stay registered until
 * unRegisterJSEmitEventObserver removes them.
 */
package com.quavivik.js;

import com.quavivik.js.model.EventEmitResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件触发的管理类
 */
public class JSEventEmitManager {

    private static volatile JSEventEmitManager sInstance;
    private JSEventEmitObserver mJSEventEmitObserver;

    public static JSEventEmitManager getInstance() {
        if (sInstance == null) {
            synchronized (JSEventEmitManager.class) {
                if (sInstance == null) {
                    sInstance = new JSEventEmitManager();
                }
            }
        }
        return sInstance;
    }

    private JSEventEmitManager() {
    }

    private List<JSEventEmitObserver> mJSEventEmitObservers = new ArrayList<>();

    public void registerJSEmitEventObserver(JSEventEmitObserver observer) {
        // contains compares with equals, so an observer already in the list is not added a second
        // time.
        if (mJSEventEmitObservers != null && !mJSEventEmitObservers.contains(observer)) {
            mJSEventEmitObservers.add(observer);
        }
    }

    public void unRegisterJSEmitEventObserver(JSEventEmitObserver observer) {
        mJSEventEmitObservers.remove(observer);
    }

    public void onJSEventEmit(EventEmitResult result,String eventName, JSCallback callback){
        // Each observer receives the same result, event name and callback object.
        for(JSEventEmitObserver observer : mJSEventEmitObservers){
            observer.onJSEmitEvent(result,eventName,callback);
        }
    }

    public interface JSEventEmitObserver{
        void onJSEmitEvent(EventEmitResult result,String eventName, JSCallback callback);
    }
}
