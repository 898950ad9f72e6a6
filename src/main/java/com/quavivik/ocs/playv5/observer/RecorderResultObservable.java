/*
 * Calls onResultViewClosed on each registered RecorderResultObserver, in registration order,
 * whenever notifyViewClose runs, through one shared instance created on first request.
 */
package com.quavivik.ocs.playv5.observer;

public class RecorderResultObservable extends OCSObservable<RecorderResultObserver> {
    private static RecorderResultObservable mInstance;

    public static RecorderResultObservable getInstance() {
        if (mInstance == null) {
            mInstance = new RecorderResultObservable();
        }

        return mInstance;
    }

    public void notifyViewClose() {
        for (RecorderResultObserver observr : observers) {
            observr.onResultViewClosed();
        }
    }
}
